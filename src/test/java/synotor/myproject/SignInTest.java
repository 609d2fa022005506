/*
 * Exercises sign-in end to end under Robolectric, driving real screens through AppDriver and
 * checking the activity each step starts, the errors and dialogs shown, and what ends up in the
 * app's shared preferences. Each test opens its own screens, while the helpers at the bottom chain
 * the usual steps. login fills the client form and returns the pattern lock screen. reply waits
 * for the alert a button produces, and prefs reads the preferences file named after the app.
 * Several tests depend on state earlier steps leave in preferences, such as a saved pattern or a
 * remembered user.
 */
package synotor.myproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import synotor.myproject.AddClient.AddClientActivity;
import synotor.myproject.Admin.AdminMenuActivity;

/** Sign-in from the app's start: selection, client and admin login, pattern lock, remembered session, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * JUnit runs this once before every test in the class, so all sign-in calls below can reach
     * the server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void selectionOpensLoginOrAddClient() {
        // The portfolio tile on the launch screen leads to the selection screen, and tap returns
        // the same activity so next can read what it started.
        Activity selection = AppDriver.next(tap(AppDriver.launch(), ResourceIds.portfolio));
        assertTrue(AppDriver.next(tap(selection, ResourceIds.existing_user)) instanceof LoginActivity);

        // A new selection screen is used for the second path so the started activity checked below
        // comes only from the new_user tap.
        selection = AppDriver.next(tap(AppDriver.launch(), ResourceIds.portfolio));
        AppDriver.click(selection, ResourceIds.new_user);
        // Only the started intent's target is compared, so the add-client screen is never actually
        // created.
        assertEquals(AddClientActivity.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clientLoginWithMappedCodeSetsPatternAndOpensMenu() {
        // The client types C2001 under D0123, yet the stored UserCode is SG2001, so login saves a
        // mapped code rather than the typed one.
        Activity menu = AppDriver.signInClient("D0123", "C2001", "anita@2001");
        assertTrue(menu instanceof MenuActivity);
        SharedPreferences prefs = prefs(menu);
        assertEquals("SG2001", prefs.getString("UserCode", ""));
        assertEquals("Southgate Fund Distributors", prefs.getString("CompanyName", ""));
        assertEquals("Anita Iyer", prefs.getString("ClientName", ""));
    }

    @Test
    public void clientLoginRefusesEmptyFieldWrongPasswordAndUnknownUser() {
        Activity login = AppDriver.openLogin();
        AppDriver.type(login, ResourceIds.UserName, "C1003");
        AppDriver.type(login, ResourceIds.Password, "john@1003");
        AppDriver.click(login, ResourceIds.Login);
        // With the distributor field empty, the form shows an inline error instead of a service
        // reply; String.valueOf turns a missing error into "null" so the assertion fails readably.
        assertEquals(login.getString(StringResources.err_msg_DistributorCode),
                String.valueOf(((EditText) login.findViewById(ResourceIds.DistributorCode)).getError()));

        AppDriver.type(login, ResourceIds.DistributorCode, "D1001");
        AppDriver.type(login, ResourceIds.Password, "john@9999");
        assertEquals("Please enter correct Password", reply(login, ResourceIds.Login));

        // An unknown user starts no activity and leaves UserCode unset, which the default ""
        // stands for.
        AppDriver.type(login, ResourceIds.UserName, "C9999");
        assertEquals("Invalid User Name", reply(login, ResourceIds.Login));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs(login).getString("UserCode", ""));
    }

    @Test
    public void adminLoginPicksUserTypeFromFilteredListAndOpensAdminMenu() {
        Activity login = AppDriver.openLogin();
        AppDriver.click(login, ResourceIds.AdminLogin);
        AppDriver.type(login, ResourceIds.DistributorCode, "D1001");
        // Moving focus from the distributor field to the user name field starts the user-type
        // load, and the test waits for its loading dialog to close.
        login.findViewById(ResourceIds.DistributorCode).requestFocus();
        login.findViewById(ResourceIds.UserName).requestFocus();
        Dialog loading = ShadowDialog.getLatestDialog();
        AppDriver.idleUntil(() -> !loading.isShowing());
        AppDriver.type(login, ResourceIds.UserName, "RM01");
        AppDriver.type(login, ResourceIds.Password, "rm@01");
        AppDriver.click(login, ResourceIds.Login);
        // Admin login with no user type chosen flags the UserType field.
        assertEquals(login.getString(StringResources.err_msg_user_type),
                String.valueOf(((EditText) login.findViewById(ResourceIds.UserType)).getError()));

        AppDriver.click(login, ResourceIds.UserType);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("[Admin][Branch][Relationship Manager]", AppDriver.text(picker.findViewById(ResourceIds.List)));
        ((EditText) picker.findViewById(ResourceIds.Search)).setText("MAN");
        AppDriver.idle();
        android.view.View row = ((android.view.ViewGroup) picker.findViewById(ResourceIds.List)).getChildAt(0);
        assertEquals("[Relationship Manager]", AppDriver.text(picker.findViewById(ResourceIds.List)));
        row.performClick();
        AppDriver.idle();
        assertEquals("Relationship Manager", ((EditText) login.findViewById(ResourceIds.UserType)).getText().toString());

        AppDriver.click(login, ResourceIds.Login);
        // Admin login also goes through pattern setup before the admin menu opens.
        Activity menu = AppDriver.setPattern(AppDriver.awaitNext(login));
        assertTrue(menu instanceof AdminMenuActivity);
        // Admin sign-in stores its code under Admin_UserCode, a key separate from the client's
        // UserCode.
        assertEquals("RM01", prefs(menu).getString("Admin_UserCode", ""));
    }

    @Test
    public void patternIsSetConfirmedUnlocksRefusesWrongAndForgotGoesToLogin() {
        Activity lock = login("D1001", "C1003", "john@1003", false);
        // The first login with no saved pattern asks the user to create one.
        assertEquals("Create pattern", message(lock));
        AppDriver.drawPattern(lock, 1, 2);
        // Two dots are rejected and the prompt asks for at least four.
        assertEquals("Connect at least four dots", message(lock));
        AppDriver.drawPattern(lock, 1, 2, 3, 6);
        assertEquals("Confirm pattern", message(lock));
        AppDriver.drawPattern(lock, 1, 5, 9, 8);
        // A confirmation that differs from the first pattern keeps the user on the lock screen.
        assertNull(shadowOf(lock).getNextStartedActivity());
        AppDriver.drawPattern(lock, 1, 2, 3, 6);
        assertTrue(AppDriver.next(lock) instanceof MenuActivity);

        lock = login("D1001", "C1003", "john@1003", false);
        // Signing in again shows the unlock prompt, so the pattern outlives the login even with
        // Remember Me off.
        assertEquals("Draw pattern to unlock:", message(lock));
        AppDriver.drawPattern(lock, 7, 8, 9, 6);
        // A wrong pattern starts nothing, and the saved one still unlocks.
        assertNull(shadowOf(lock).getNextStartedActivity());
        AppDriver.drawPattern(lock, 1, 2, 3, 6);
        assertTrue(AppDriver.next(lock) instanceof MenuActivity);

        lock = login("D1001", "C1003", "john@1003", false);
        AppDriver.click(lock, ResourceIds.ForgotPattern);
        assertTrue(AppDriver.next(lock) instanceof LoginActivity);
        // Forgot pattern clears both the saved pattern and the user code, which forces a full
        // login next time.
        assertEquals("", prefs(lock).getString("Pattern", ""));
        assertEquals("", prefs(lock).getString("UserCode", ""));
    }

    @Test
    public void rememberedClientIsSignedInAgainFromLandingTileUnderItsMappedCode() {
        // Remember Me on lets the landing tile skip the login form and go straight to the lock
        // screen.
        AppDriver.setPattern(login("D0123", "C2001", "anita@2001", true));
        Activity landing = tap(AppDriver.launch(), ResourceIds.portfolio);
        Activity lock = AppDriver.awaitNext(landing);
        assertEquals("Draw pattern to unlock:", message(lock));
        AppDriver.drawPattern(lock, 1, 2, 3, 6);
        Activity menu = AppDriver.next(lock);
        // The menu title joins the mapped code and the client name with a hyphen, for example
        // SG2001-Anita Iyer.
        assertEquals("SG2001-Anita Iyer", ((TextView) menu.findViewById(ResourceIds.title)).getText().toString());
    }

    @Test
    public void rememberedAdminIsSignedInAgainFromLandingTile() {
        Activity login = AppDriver.openLogin();
        AppDriver.click(login, ResourceIds.AdminLogin);
        // Branch admins also need the distributor entered and a user type picked before their
        // credentials.
        AppDriver.pickUserType(login, "D1001", "Branch");
        AppDriver.type(login, ResourceIds.UserName, "BR01");
        AppDriver.type(login, ResourceIds.Password, "branch@01");
        ((CheckBox) login.findViewById(ResourceIds.RememberMe)).setChecked(true);
        AppDriver.click(login, ResourceIds.Login);
        AppDriver.setPattern(AppDriver.awaitNext(login));

        // A remembered admin reaches the lock screen from the tile and unlocks into the admin
        // menu, not the client menu.
        Activity lock = AppDriver.awaitNext(tap(AppDriver.launch(), ResourceIds.portfolio));
        assertEquals("Draw pattern to unlock:", message(lock));
        AppDriver.drawPattern(lock, 1, 2, 3, 6);
        assertTrue(AppDriver.next(lock) instanceof AdminMenuActivity);
    }

    @Test
    public void forgotPasswordShowsTheServiceReplyForClientAndBranchUser() {
        Activity forgot = AppDriver.next(tap(AppDriver.openLogin(), ResourceIds.ForgotPassword));
        AppDriver.type(forgot, ResourceIds.DistributorCode, "D1001");
        AppDriver.type(forgot, ResourceIds.UserName, "C1003");
        // The service's reply, with its masked email, is shown unchanged in the alert.
        assertEquals("Your password has been sent to your registered email id j**********@mail.example", reply(forgot, ResourceIds.Submit));

        Activity login = AppDriver.openLogin();
        AppDriver.click(login, ResourceIds.AdminLogin);
        // Choosing admin login before Forgot Password gives the forgot screen a user-type field,
        // which pickUserType fills.
        forgot = AppDriver.next(tap(login, ResourceIds.ForgotPassword));
        AppDriver.pickUserType(forgot, "D1001", "Branch");
        AppDriver.type(forgot, ResourceIds.UserName, "BR01");
        assertEquals("Your password has been sent to your registered email id f**********@northwind.example", reply(forgot, ResourceIds.Submit));
    }

    /** From the start to the pattern lock: login as a client, Remember Me as given. */
    private static Activity login(String distributor, String user, String password, boolean remember) {
        Activity login = AppDriver.openLogin();
        AppDriver.type(login, ResourceIds.DistributorCode, distributor);
        AppDriver.type(login, ResourceIds.UserName, user);
        AppDriver.type(login, ResourceIds.Password, password);
        ((CheckBox) login.findViewById(ResourceIds.RememberMe)).setChecked(remember);
        AppDriver.click(login, ResourceIds.Login);
        // awaitNext waits until the login request has started the next activity, which here is
        // always the pattern lock.
        return AppDriver.awaitNext(login);
    }

    /** Taps the button and returns the text of the alert that the task it starts shows. */
    private static String reply(Activity screen, int button) {
        // The wait ends only on a dialog newer than this one that has a msg view, so a leftover or
        // loading dialog is never read by mistake.
        Dialog before = ShadowDialog.getLatestDialog();
        AppDriver.click(screen, button);
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(ResourceIds.msg) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceIds.msg)).getText().toString();
    }

    private static String message(Activity lock) {
        // TextMessage holds the lock screen's current prompt, which changes after each drawn
        // pattern.
        return ((TextView) lock.findViewById(ResourceIds.TextMessage)).getText().toString();
    }

    private static Activity tap(Activity activity, int id) {
        // The activity is returned unchanged so a tap can be passed straight into next or
        // awaitNext.
        AppDriver.click(activity, id);
        return activity;
    }

    private static SharedPreferences prefs(Activity activity) {
        // The file is named by the app_name string and opened in private mode; the tests read the
        // keys the app writes there, and an absent key comes back as "".
        return activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }
}
