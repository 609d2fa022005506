package synotor.myproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Drives the app as a user would: from its launcher, through the screens it starts. */
public final class AppDriver {
    private AppDriver() {
    }

    /** The stand-in web services; a server that another sandbox of this JVM started serves on. */
    public static void startServer() throws Exception {
        try {
            StubServer.start();
        } catch (BindException alreadyServing) {
            // started by a test class loaded in another Robolectric sandbox
        }
    }

    /** Starts the app from its launcher intent and returns the screen the start opens. */
    public static Activity launch() {
        Intent launcher = ApplicationProvider.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage("synotor.myproject");
        Activity start = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        return next(start);
    }

    /** The activity that {@code from} started last, created and resumed. */
    public static Activity next(Activity from) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    /** Clicks a view of the activity's layout and lets the main looper run. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) throw new AssertionError("no view " + id + " in " + activity.getClass().getSimpleName());
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks post their results). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
