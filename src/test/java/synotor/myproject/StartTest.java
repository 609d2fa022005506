/*
 * Checks under Robolectric that starting the server and then the launcher lands on MainActivity,
 * that the launcher stored its settings, and that each landing tile is shown and clickable. It
 * then lays the screen out at 720 by 1280, prints its visible texts and saves it as a PNG.
 */
package synotor.myproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import synotor.myproject.Activity.MainActivity;

/** The start: the launcher writes the settings and opens the landing screen with its tiles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherWritesSettingsAndOpensLandingScreen() throws Exception {
        AppDriver.startServer();
        Activity landing = AppDriver.launch();
        assertTrue(landing instanceof MainActivity);

        // The preferences file is named by the app_name string, so the launcher must write under
        // that same name; otherwise the reads below return their defaults ("" and false) and fail.
        SharedPreferences prefs = landing.getSharedPreferences(landing.getString(StringResources.app_name), Context.MODE_PRIVATE);
        assertEquals("#1565C0", prefs.getString("TitleBar_Color", ""));
        assertTrue(prefs.getBoolean("Selection", false));
        // Only the key's presence is checked, not its value.
        assertTrue(prefs.contains("PSplash"));

        for (int id : new int[]{ResourceIds.mutualFund, ResourceIds.portfolio, ResourceIds.recommendedFunds,
                ResourceIds.marketView, ResourceIds.calculators, ResourceIds.knowledgeArea, ResourceIds.locateUs,
                ResourceIds.aboutTheCompany, ResourceIds.mfasRs, ResourceIds.call, ResourceIds.message,
                ResourceIds.email, ResourceIds.linkdin, ResourceIds.share}) {
            View tile = landing.findViewById(id);
            // isShown is true only when the tile and every ancestor are visible and attached. The
            // message carries the resource id, so a failure names the tile.
            assertTrue("tile " + id, tile.isShown() && tile.hasOnClickListeners());
        }
        show(landing);
    }

    /** Prints the screen's visible texts and writes it to target/start-screen.png. */
    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // EXACTLY fixes the size to the bitmap's 720 by 1280 whatever the layout asks, and measure
        // then layout must run before draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ":" + texts);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN PNG " + png.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view ends the walk for its whole subtree.
        if (!view.isShown()) return;
        // Empty texts are skipped, so a TextView reading "Call" appends " [Call]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in index order, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
