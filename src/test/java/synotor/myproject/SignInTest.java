package synotor.myproject;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import synotor.myproject.Admin.AdminMenuActivity;

/** Sign-in: selection, client and admin login, pattern lock, remembered session, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void clientSignsInSetsPatternAndReachesMenu() {
        Activity menu = AppDriver.signInClient("D1001", "C1003", "john@1003");
        assertTrue(menu instanceof MenuActivity);
    }

    @Test
    public void adminSignsInWithUserTypeAndReachesAdminMenu() {
        Activity menu = AppDriver.signInAdmin("D1001", "admin", "admin@1001", "Admin");
        assertTrue(menu instanceof AdminMenuActivity);
    }
}
