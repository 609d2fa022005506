package synotor.myproject;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would: from its launcher, through the screens it starts. */
public final class AppDriver {
    private AppDriver() {
    }

    /**
     * The stand-in web services, started once for the whole test JVM: loaded by the system class
     * loader, so that every Robolectric sandbox talks to the same server and data.
     */
    public static void startServer() throws Exception {
        server().getMethod("start").invoke(null);
    }

    /** Every request the stand-in has served so far ("METHOD scheme://host path"). */
    @SuppressWarnings("unchecked")
    public static List<String> serverLog() throws Exception {
        List<String> log = (List<String>) server().getField("LOG").get(null);
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The service was asked for on api.example over https, and nothing went to api.example over plain http. */
    public static void askedOverHttps(String service) throws Exception {
        List<String> log = serverLog();
        assertTrue(service, log.contains("POST https://api.example /mobileappservice/IinvestService.asmx/" + service));
        assertFalse(log.toString(), log.stream().anyMatch(r -> r.contains("http://api.example")));
    }

    /** Steps a test takes while a service is down. */
    public interface Steps {
        void run() throws Exception;
    }

    /**
     * Takes the steps while the stand-in lacks one service (a method name, or a path prefix
     * starting with "/"), so that its requests fail as when that service is down; then restores it.
     */
    @SuppressWarnings("unchecked")
    public static void withoutService(String service, Steps steps) throws Exception {
        java.lang.reflect.Field field = server().getDeclaredField(service.startsWith("/") ? "PREFIXES" : "METHODS");
        field.setAccessible(true);
        java.util.Map<String, Object> services = (java.util.Map<String, Object>) field.get(null);
        Object handler = services.remove(service.toLowerCase());
        assertTrue(service, handler != null);
        try {
            steps.run();
        } finally {
            services.put(service.toLowerCase(), handler);
        }
    }

    private static Class<?> server() throws ClassNotFoundException {
        return ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer");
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

    /** Waits until {@code from} has started an activity (a background task may start it), then opens it. */
    public static Activity awaitNext(Activity from) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Types text into an edit field of the activity. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** From the start to the login screen: landing, portfolio tile, selection "existing user". */
    public static Activity openLogin() {
        Activity selection = next(clickAndGet(launch(), ResourceIds.portfolio));
        return next(clickAndGet(selection, ResourceIds.existing_user));
    }

    /** Signs a client in from the start, sets a new pattern (1-2-3-6) and returns the MenuActivity it opens. */
    public static Activity signInClient(String distributor, String user, String password) {
        Activity login = openLogin();
        type(login, ResourceIds.DistributorCode, distributor);
        type(login, ResourceIds.UserName, user);
        type(login, ResourceIds.Password, password);
        click(login, ResourceIds.Login);
        return setPattern(awaitNext(login));
    }

    /**
     * Signs a back-office user in from the start: "Back Office Login", the distributor code (its
     * user types load when the field loses focus), the user type picked from the list, user and
     * password; sets a new pattern (1-2-3-6) and returns the AdminMenuActivity it opens.
     */
    public static Activity signInAdmin(String distributor, String user, String password, String userType) {
        Activity login = openLogin();
        click(login, ResourceIds.AdminLogin);
        pickUserType(login, distributor, userType);
        type(login, ResourceIds.UserName, user);
        type(login, ResourceIds.Password, password);
        click(login, ResourceIds.Login);
        return setPattern(awaitNext(login));
    }

    /**
     * The stand-in's BSE subscriptions have all expired, so the login's due-date check hides the BSE
     * screens. Tests of those screens begin behind that check: the setting it would write is set
     * and the menu opened again, as after a login with a live subscription.
     */
    public static Activity behindBseSubscription(Activity menu) {
        menu.getSharedPreferences(menu.getString(StringResources.app_name), Context.MODE_PRIVATE)
                .edit().putBoolean("BSEMenuLogin", true).commit();
        menu.finish();
        return Robolectric.buildActivity(MenuActivity.class, menu.getIntent()).setup().get();
    }

    /** Types the distributor code, leaves the field and picks the user type from the list GetHierchy gave. */
    public static void pickUserType(Activity screen, String distributor, String userType) {
        type(screen, ResourceIds.DistributorCode, distributor);
        screen.findViewById(ResourceIds.DistributorCode).requestFocus();
        screen.findViewById(ResourceIds.UserName).requestFocus();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        click(screen, ResourceIds.UserType);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(ResourceIds.List);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains("[" + userType + "]")) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no user type " + userType + " in the list");
    }

    /** On a new pattern lock: draws 1-2-3-6 and confirms it; returns the menu the lock opens. */
    public static Activity setPattern(Activity lock) {
        drawPattern(lock, 1, 2, 3, 6);
        drawPattern(lock, 1, 2, 3, 6);
        return next(lock);
    }

    /** Drags a finger over the pattern view's dots, numbered 1 to 9 row by row. */
    public static void drawPattern(Activity lock, int... dots) {
        View pattern = lock.findViewById(ResourceIds.pattern);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = ((dots[i] - 1) % 3 + 0.5f) * pattern.getWidth() / 3;
            float y = ((dots[i] - 1) / 3 + 0.5f) * pattern.getHeight() / 3;
            pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }

    /** Whether a label is white on a dark colour: that of the nearest view, itself or up, with a background. */
    public static boolean whiteOnDark(TextView label) {
        View view = label;
        while (view.getBackground() == null) view = (View) view.getParent();
        Drawable background = view.getBackground();
        int behind = background instanceof GradientDrawable ? ((GradientDrawable) background).getColors()[0] : ((ColorDrawable) background).getColor();
        return (label.getCurrentTextColor() & 0xFFFFFF) == 0xFFFFFF && Color.luminance(behind) < 0.3;
    }

    /** The non-empty texts shown in a view and its children, each in brackets. */
    public static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().length() == 0 ? "" : "[" + ((TextView) view).getText() + "]";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.append(text(group.getChildAt(i)));
        }
        return texts.toString();
    }

    private static Activity clickAndGet(Activity activity, int id) {
        click(activity, id);
        return activity;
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
