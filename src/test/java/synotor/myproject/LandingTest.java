/*
 * Launches the landing screen and checks which intent each tile starts, by reading the next
 * started activity from the Robolectric shadow. Pages that open in ImageActivity are then built
 * from the captured intent, and their web view is asked which address it loaded. The offline case
 * removes the active network before building the page and checks the dialog shown instead of a
 * load.
 */
package synotor.myproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import synotor.myproject.Activity.CalculatorActivity;
import synotor.myproject.Activity.GetStartedActivity;
import synotor.myproject.Activity.ImageActivity;
import synotor.myproject.Activity.LocatUsActivity;

/** The landing screen's tiles, the information pages, locate us, and the offline dialog. */
@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    /**
     * Clicks the view, then takes the intent the click started off the shadow's queue. Each tap
     * consumes that intent, so consecutive taps on one activity check their own intents.
     */
    private static Intent tap(Activity activity, int id) {
        AppDriver.click(activity, id);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) throw new AssertionError("tap started nothing");
        return intent;
    }

    /**
     * Compares only the target class name and, when given, the "Value" extra that ImageActivity
     * uses to pick its page.
     */
    private static void assertOpens(Activity landing, int id, Class<?> screen, String value) {
        Intent intent = tap(landing, id);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (value != null) assertEquals(value, intent.getStringExtra("Value"));
    }

    /** The page address that ImageActivity's web view is asked to load for a tile. */
    private static String pageOf(Intent intent) {
        // setup() takes the page through create, start and resume, so whatever load it makes while
        // starting has already happened.
        Activity page = org.robolectric.Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        // Returns null when the page loaded nothing, which the offline test relies on.
        return shadowOf((WebView) page.findViewById(ResourceIds.webView)).getLastLoadedUrl();
    }

    @Test
    public void eachTileOpensItsScreenOrHandsOnItsIntent() {
        Activity landing = AppDriver.launch();
        // A null value skips the extra check, for screens that take no "Value".
        assertOpens(landing, ResourceIds.mutualFund, GetStartedActivity.class, null);
        assertOpens(landing, ResourceIds.recommendedFunds, ImageActivity.class, "recommendedFunds");
        assertOpens(landing, ResourceIds.marketView, ImageActivity.class, "marketView");
        assertOpens(landing, ResourceIds.knowledgeArea, ImageActivity.class, "ic_knowledge_area");
        assertOpens(landing, ResourceIds.aboutTheCompany, ImageActivity.class, "about_the_company");
        assertOpens(landing, ResourceIds.mfasRs, ImageActivity.class, "mfa_s_8rs");
        assertOpens(landing, ResourceIds.linkdin, ImageActivity.class, "linkdin");
        assertOpens(landing, ResourceIds.locateUs, LocatUsActivity.class, null);
        assertOpens(landing, ResourceIds.calculators, CalculatorActivity.class, null);

        Intent call = tap(landing, ResourceIds.call);
        // Dialling only fills in the number; it does not place a call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel: +91 9000000000", call.getData().toString());
        Intent message = tap(landing, ResourceIds.message);
        assertEquals("sms: +91 9000000000", message.getData().toString());
        assertEquals("MGLOAN", message.getStringExtra("sms_body"));
        // The email tap starts a chooser, so the actual send intent is unwrapped from its
        // EXTRA_INTENT extra.
        Intent email = tap(landing, ResourceIds.email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The recipient comes from the email string resource, so the test follows whatever that
        // resource holds.
        assertEquals(landing.getString(StringResources.email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Intent share = tap(landing, ResourceIds.share);
        // The share text only has to contain the app's package id, so its surrounding wording can
        // change freely.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=synotor.myproject"));
    }

    @Test
    public void informationPagesLoadTheirAddresses() {
        Activity landing = AppDriver.launch();
        assertEquals("https://www.schemes.example/MobileSchemeRecommendation.aspx?bid=YOUR_BROKER_ID",
                pageOf(tap(landing, ResourceIds.recommendedFunds)));
        assertEquals("https://www.linkedin.com/in/example-profile", pageOf(tap(landing, ResourceIds.linkdin)));

        // These two pages are reached through the mutual fund screen, not directly from the
        // landing screen.
        AppDriver.click(landing, ResourceIds.mutualFund);
        Activity getStarted = AppDriver.next(landing);
        assertEquals("https://m.mfservice.example/hc/newtpsch.jsp?bid=YOUR_BROKER_ID&user=YOUR_USER&password=YOUR_PASSWORD&phone=ios",
                pageOf(tap(getStarted, ResourceIds.toprated)));
        assertEquals("http://www.mfservice.example/updation/parameter/par_scheme_details.jsp",
                pageOf(tap(getStarted, ResourceIds.amc)));
        AppDriver.click(getStarted, ResourceIds.back);
        // Back on the get-started screen finishes it rather than starting another screen.
        assertTrue(getStarted.isFinishing());
    }

    @Test
    public void locateUsMapCallsMailAndWebsite() {
        Activity landing = AppDriver.launch();
        AppDriver.click(landing, ResourceIds.locateUs);
        Activity locate = AppDriver.next(landing);
        // Only the host of the map intent is checked, not its query.
        assertEquals("www.google.com", tap(locate, ResourceIds.locateusimage).getData().getHost());
        // The two call buttons must dial different numbers.
        assertEquals("tel:9000000000", tap(locate, ResourceIds.call).getData().toString());
        assertEquals("tel:9000000001", tap(locate, ResourceIds.call1).getData().toString());
        Intent mail = tap(locate, ResourceIds.email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The website opens inside the app's own page screen, not in an external browser.
        assertEquals("http://www.example.com/", pageOf(tap(locate, ResourceIds.web)));
    }

    @Test
    public void offlinePageShowsDialogWhoseOkClosesTheScreen() {
        Activity landing = AppDriver.launch();
        // The intent is captured while the network is still up; only the page built from it runs
        // offline.
        Intent page = tap(landing, ResourceIds.marketView);
        ConnectivityManager cm = (ConnectivityManager) landing.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, ImageActivity treats the device as offline when it starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity image = org.robolectric.Robolectric.buildActivity(ImageActivity.class, page).setup().get();
        // Takes the most recently created dialog, which is the one the page showed during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(image.getString(StringResources.no_internet_connection),
                ((android.widget.TextView) dialog.findViewById(ResourceIds.msg)).getText().toString());
        // No address is loaded when offline.
        assertEquals(null, shadowOf((WebView) image.findViewById(ResourceIds.webView)).getLastLoadedUrl());
        // The dialog's back button both dismisses the dialog and finishes the page.
        dialog.findViewById(ResourceIds.back).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(image.isFinishing());
    }
}
