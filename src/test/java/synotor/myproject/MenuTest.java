/*
 * Signs in as a client or as the back office and walks the menu screens. Each check goes through
 * the fragment in container_body and, for side-menu rows, the fragment in menu_frame. The test
 * code opens rows only through openRow(), which asserts that the sliding menu is closed before and
 * after each tap. Session state is checked in the shared preferences file named after the app, and
 * awaitLoading() waits out the progress dialog of each background load before the next assertion.
 */
package synotor.myproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import synotor.myproject.Admin.AdminMenuActivity;
import synotor.myproject.Admin.fragment.ClientListFragment;
import synotor.myproject.fragments.BseHomeFragment;
import synotor.myproject.fragments.CalculatorMenuFragment;
import synotor.myproject.fragments.ChangePasswordFragment;
import synotor.myproject.fragments.ContactUsFragment;
import synotor.myproject.fragments.DashboardFragment;
import synotor.myproject.fragments.FamilyFolioFragment;
import synotor.myproject.fragments.FundSnapshotFragment;
import synotor.myproject.fragments.HomeFragment;
import synotor.myproject.fragments.SegmentSummaryFragment;

/** Menu and account screens: side menu, home tiles, change password, contact us, the back office's client list. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Unlike the calculator tests, the server is started once for the whole class, so every test
     * here shares it.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void sideMenuOpensAndClosesEachRowOpensItsScreenAndBackReturnsHome() {
        // The menu used here is the one shown after a login with a live BSE subscription, so the
        // BSE row and tile are present.
        Activity menu = behindBseSubscription(signIn("D1001", "C1003", "john@1003"));
        assertTrue(screen(menu) instanceof HomeFragment);
        pathReads(menu);

        AppDriver.click(menu, ResourceIds.menu);
        // slidingMenu is static on MenuActivity, so it reflects the most recently created menu.
        assertTrue(MenuActivity.slidingMenu.isMenuShowing());
        AppDriver.click(menu, ResourceIds.menu);
        assertFalse(MenuActivity.slidingMenu.isMenuShowing());

        // Each row lists the side-menu row id, the fragment it opens and the breadcrumb text.
        // Dashboard is the only one without the "Home > " prefix.
        Object[][] rows = {
                {ResourceIds.Dashboard_layout, DashboardFragment.class, "Dashboard"},
                {ResourceIds.FamilyFolio_layout, FamilyFolioFragment.class, "Home > Family Folio"},
                {ResourceIds.Segment_layout, SegmentSummaryFragment.class, "Home > Segment"},
                {ResourceIds.FundSnapshot_layout, FundSnapshotFragment.class, "Home > Fund Snapshot"},
                {ResourceIds.BSELayout, BseHomeFragment.class, "Home > BSE"},
                {ResourceIds.ChangePassword_layout, ChangePasswordFragment.class, "Home > Change Password"},
                {ResourceIds.ContactUs_layout, ContactUsFragment.class, "Home > Contact Us"},
        };
        for (Object[] row : rows) {
            openRow(menu, (Integer) row[0]);
            assertEquals(row[1], screen(menu).getClass());
            assertEquals(row[2], ((TextView) menu.findViewById(ResourceIds.ScreenPath)).getText().toString());
            // Back from any row's screen must return to the home fragment, not to the previous
            // row's screen.
            menu.onBackPressed();
            AppDriver.idle();
            assertTrue(screen(menu) instanceof HomeFragment);
        }

        // back on the home screen asks for a second press, which leaves the app
        menu.onBackPressed();
        // The first back only shows this toast; the activity stays open.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        // The second back finishes the menu and sends the user to the launcher's home.
        assertTrue(shadowOf(menu).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        Activity menu = signIn("D1001", "C1003", "john@1003");
        openRow(menu, ResourceIds.Logout_layout);
        assertTrue(menu.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = prefs(menu);
        // The "x" default tells a missing key apart from one stored as empty. Logout must leave
        // the key present but empty.
        assertEquals("", prefs.getString("UserCode", "x"));
        assertEquals("", prefs.getString("Password", "x"));
        // The default is true, so false here means logout really stored false.
        assertFalse(prefs.getBoolean("RememberMe", true));
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        Activity menu = behindBseSubscription(signIn("D1001", "C1003", "john@1003"));
        Object[][] tiles = {
                {"Family Folio", FamilyFolioFragment.class},
                {"Segment", SegmentSummaryFragment.class},
                {"Fund Snapshot", FundSnapshotFragment.class},
                {"Calculator", CalculatorMenuFragment.class},
                {"BSE", BseHomeFragment.class},
        };
        for (int i = 0; i < tiles.length; i++) {
            // The list is looked up again each time, because going back re-creates the home
            // fragment's view.
            RecyclerView home = screen(menu).getView().findViewById(ResourceIds.HomeRView);
            // There must be exactly five tiles, matching the table above.
            assertEquals(tiles.length, home.getChildCount());
            View tile = home.getChildAt(i);
            assertEquals(tiles[i][0], text(tile, ResourceIds.Name));
            tile.performClick();
            AppDriver.idle();
            assertEquals(tiles[i][1], screen(menu).getClass());
            menu.onBackPressed();
            AppDriver.idle();
        }
    }

    @Test
    public void changePasswordSendsOldAndNewThenLogsOutAndTheNewOneSignsIn() {
        Activity menu = signIn("D1001", "C1005", "asha@1005");
        openRow(menu, ResourceIds.ChangePassword_layout);

        // a wrong old password is refused on the screen and nothing is sent
        type(menu, ResourceIds.opassword, "asha@1006");
        type(menu, ResourceIds.npassword, "asha@2024");
        type(menu, ResourceIds.cpassword, "asha@2024");
        AppDriver.click(menu, ResourceIds.cp);
        // A wrong old password shows the no-password error on the old password field, and the
        // screen stays open, with no logout.
        assertEquals(menu.getString(StringResources.err_msg_nopassword), ChangePasswordFragment.oldPasswordLayout.getError().toString());
        assertFalse(menu.isFinishing());

        type(menu, ResourceIds.opassword, "asha@1005");
        AppDriver.click(menu, ResourceIds.cp);
        // The password change runs in the background, so the test idles until the activity
        // finishes.
        AppDriver.idleUntil(menu::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // The stored password is cleared, so the next start cannot sign in with the old one.
        assertEquals("", prefs(menu).getString("Password", "x"));

        // Signing in with the new password proves that the server accepted the change.
        assertTrue(signIn("D1001", "C1005", "asha@2024") instanceof MenuActivity);
    }

    @Test
    public void contactUsShowsTheCompanyDetailsTheLoginStored() {
        Activity menu = signIn("D1001", "C1003", "john@1003");
        openRow(menu, ResourceIds.ContactUs_layout);
        View screen = screen(menu).getView();
        assertEquals("Northwind Wealth Advisors", text(screen, ResourceIds.CompanyName));
        assertEquals("12 Harbour Road", text(screen, ResourceIds.Address1));
        assertEquals("Fort", text(screen, ResourceIds.Address2));
        assertEquals("Mumbai 400001", text(screen, ResourceIds.Address3));
        assertEquals("022-40001000", text(screen, ResourceIds.Phone));
        assertEquals("9000000001", text(screen, ResourceIds.MobileNo));
        assertEquals("contact@northwind.example", text(screen, ResourceIds.Email));
        // The contact person block is hidden while the social links are shown, for the data this
        // login stored.
        assertEquals(View.GONE, screen.findViewById(ResourceIds.ContactPersonName_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.Social_layout).getVisibility());

        screen.findViewById(ResourceIds.facebook).performClick();
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.facebook.com/northwind.example", page.getDataString());
    }

    @Test
    public void backOfficeListsClientsByTypeSearchesOpensAClientAndLogsOut() {
        // The fourth argument selects the back-office login type rather than a client login.
        Activity admin = AppDriver.signInAdmin("D1001", "admin", "admin@1001", "Admin");
        assertTrue(admin instanceof AdminMenuActivity);
        pathReads(admin);
        View list = screen(admin).getView();
        assertTrue(screen(admin) instanceof ClientListFragment);
        RecyclerView clients = list.findViewById(ResourceIds.List);

        // family is the first list: one card per family, under its head
        awaitLoading();
        // The family list shows one card per family, so several clients can make up a single
        // entry.
        assertEquals(1, clients.getAdapter().getItemCount());
        // AppDriver.text() flattens the card's texts in bracketed order, so the whole card is
        // checked in one comparison.
        assertEquals("[Ravi Kumar][F1001][ABCPK1234F][ravi@1001]", AppDriver.text(clients.getChildAt(0)));

        ((RadioButton) list.findViewById(ResourceIds.Individual)).setChecked(true);
        awaitLoading();
        // Switching to individuals lists each client separately, so the count rises from 1 to 5.
        assertEquals(5, clients.getAdapter().getItemCount());

        EditText search = list.findViewById(ResourceIds.Search);
        // Leading and trailing spaces and upper case must not stop a name from matching.
        search.setText("  MEENA ");
        AppDriver.idle();
        assertEquals(1, clients.getAdapter().getItemCount());
        assertEquals("[Meena Kumar][C1002][ABCPK5678G][meena@1002]", AppDriver.text(clients.getChildAt(0)));
        search.setText("nobody");
        AppDriver.idle();
        // With no match, the list hides and the "no record found" view takes its place.
        assertEquals(View.GONE, clients.getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(ResourceIds.NoRecordFound).getVisibility());
        search.setText("john");
        AppDriver.idle();
        // A later match brings the list back.
        assertEquals(View.VISIBLE, clients.getVisibility());

        // the card opens that client's menu (Login1); back on its home returns to the back office
        Activity client = opensClientMenuAndBack(admin, clients.getChildAt(0), "C1003-John Mathew");
        // The client session opened from the back office does not store a user code, while the
        // admin's own code stays in preferences.
        assertEquals("", prefs(client).getString("UserCode", "x"));
        assertEquals("admin", prefs(admin).getString("Admin_UserCode", ""));

        // the client logs out from a folio's schemes; back on the back office, Back only hints at exiting
        clients.getChildAt(0).performClick();
        client = AppDriver.awaitNext(admin);
        awaitLoading();
        openRow(client, ResourceIds.FamilyFolio_layout);
        RecyclerView folios = screen(client).getView().findViewById(ResourceIds.list);
        // The list is measured and laid out by hand at 720 pixels wide and at most 2000 tall, so
        // it has child views to tap.
        folios.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        folios.layout(0, 0, 720, folios.getMeasuredHeight());
        folios.getChildAt(0).performClick();
        AppDriver.idle();
        // Opening a folio's schemes stores 8 as the current "menu" value.
        assertEquals(8, prefs(client).getInt("menu", 0));
        openRow(client, ResourceIds.Logout_layout);
        assertTrue(client.isFinishing());
        // The client has finished, but the test resumes the admin screen itself, as returning to
        // it would.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(admin);
        admin.onBackPressed();
        // Back on the back office after a client logout only hints at exiting; it does not finish.
        assertFalse(admin.isFinishing());
        assertEquals("admin", prefs(admin).getString("Admin_UserCode", ""));

        // a tap on the content frame keeps the back office open on its client list
        admin.findViewById(ResourceIds.frame).performClick();
        AppDriver.idle();
        assertFalse(admin.isFinishing());
        assertTrue(screen(admin) instanceof ClientListFragment);

        openRow(admin, ResourceIds.Logout_layout);
        assertTrue(admin.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        // Logging out of the back office clears the distributor code the admin login stored.
        assertEquals("", prefs(admin).getString("Admin_DistributorCode", "x"));
    }

    @Test
    public void backOfficeOfAMappingDistributorOpensAnUnmappedClientsMenu() {
        Activity admin = AppDriver.signInAdmin("D0123", "admin", "admin@0123", "Admin");
        View list = screen(admin).getView();
        awaitLoading();
        ((RadioButton) list.findViewById(ResourceIds.Individual)).setChecked(true);
        awaitLoading();
        // The second card is used, so this checks a client other than the first in that
        // distributor's list.
        opensClientMenuAndBack(admin, ((RecyclerView) list.findViewById(ResourceIds.List)).getChildAt(1), "C2002-Vikram Rao");
    }

    /** A tap on the client's card opens its menu with that title; back closes it and opens nothing else. */
    private static Activity opensClientMenuAndBack(Activity admin, View card, String title) {
        // Both callers pass a card from the list, and the tap opens that client's menu as a new
        // activity.
        card.performClick();
        Activity client = AppDriver.awaitNext(admin);
        assertTrue(client instanceof MenuActivity);
        awaitLoading();
        // The title is read from inside the toolbar, because other views may share the title id.
        assertEquals(title, text(client.findViewById(ResourceIds.toolbar), ResourceIds.title));
        client.onBackPressed();
        assertTrue(client.isFinishing());
        // Back finishes the client menu without starting any other screen, so the admin screen
        // beneath is what remains.
        assertNull(shadowOf(client).getNextStartedActivity());
        return client;
    }

    /** The breadcrumb's text colour differs from its background's, so the path reads. */
    private static void pathReads(Activity menu) {
        TextView path = menu.findViewById(ResourceIds.ScreenPath);
        // The background must be a plain ColorDrawable, or the cast throws ClassCastException.
        assertNotEquals(path.getCurrentTextColor(), ((ColorDrawable) path.getBackground()).getColor());
    }

    /** Waits until the progress dialog that a background task showed is dismissed. */
    private static void awaitLoading() {
        // This is the most recent dialog created. It may be null when no task showed one, or an
        // older dialog that is already dismissed, in which case the wait ends at once.
        Dialog loading = ShadowDialog.getLatestDialog();
        if (loading != null) AppDriver.idleUntil(() -> !loading.isShowing());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) screen(activity).getView().findViewById(id)).setText(text);
        AppDriver.idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The menu as after a login with a live BSE subscription (AppDriver.behindBseSubscription). */
    private static Activity behindBseSubscription(Activity menu) {
        // The wait follows the switch, because the menu it returns makes its own first data load.
        Activity again = AppDriver.behindBseSubscription(menu);
        awaitLoading();
        return again;
    }

    /** Signs a client in from the app's start and waits for the first data load of the menu. */
    private static Activity signIn(String distributor, String user, String password) {
        // AppDriver starts from the app's first screen, so every sign-in runs through the real
        // login flow.
        Activity menu = AppDriver.signInClient(distributor, user, password);
        awaitLoading();
        return menu;
    }

    /** Opens the side menu with the toolbar's menu icon and taps a row, which shows only while the menu is open. */
    private static void openRow(Activity menu, int row) {
        // The admin and client menus each keep their own static sliding menu, so the activity type
        // picks which one to check.
        SlidingMenu side = menu instanceof AdminMenuActivity ? AdminMenuActivity.slidingMenu : MenuActivity.slidingMenu;
        View view = fragment(menu, ResourceIds.menu_frame).getView().findViewById(row);
        // Before the tap, the menu must be closed and the row hidden, which proves the row is
        // reachable only through the menu.
        assertFalse(side.isMenuShowing() || view.isShown());
        AppDriver.click(menu, ResourceIds.menu);
        assertTrue(view.isShown());
        view.performClick();
        AppDriver.idle();
        // Tapping a row must also close the menu, so the next openRow() call starts from the
        // closed state.
        assertFalse(side.isMenuShowing());
    }

    private static Fragment screen(Activity activity) {
        return fragment(activity, ResourceIds.container_body);
    }

    private static Fragment fragment(Activity activity, int container) {
        Fragment fragment = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(container);
        // A missing fragment fails here instead of causing a NullPointerException in the caller.
        assertNotNull(fragment);
        return fragment;
    }

    private static SharedPreferences prefs(Activity activity) {
        // The client and admin screens read the same private file, named after the app's name
        // string, so session keys from both logins live together.
        return activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }
}
