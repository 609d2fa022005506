package synotor.myproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import synotor.myproject.Custom.DatabaseHelper;
import synotor.myproject.fragments.DashboardFragment;

/** Portfolio reports: dashboard, segment summary, folios and the daily refresh, signed in as a client. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {

    /** TEMPORARY: stands for AppDriver.signInClient until sign-in lands. */
    private static MenuActivity signIn(String distributor, String user, String name, String family) throws Exception {
        AppDriver.startServer();
        Activity landing = AppDriver.launch();
        SharedPreferences prefs = landing.getSharedPreferences(landing.getString(StringResources.app_name), Context.MODE_PRIVATE);
        prefs.edit().putString("DistributorCode", distributor).putString("UserCode", user)
                .putString("ClientName", name).putString("Family", family).commit();
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private static MenuActivity menu;

    /** Signs in and waits for the first portfolio load to finish (its progress dialog closes). */
    private static MenuActivity signInAndLoad(String distributor, String user, String name, String family) throws Exception {
        menu = signIn(distributor, user, name, family);
        waitForLoading();
        return menu;
    }

    private static void waitForLoading() {
        AppDriver.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps a row of the side menu. */
    private static void sideMenu(int row) {
        Fragment side = menu.getSupportFragmentManager().findFragmentById(ResourceIds.menu_frame);
        side.getView().findViewById(row).performClick();
        AppDriver.idle();
    }

    private static Fragment screen() {
        return ((FragmentActivity) menu).getSupportFragmentManager().findFragmentById(ResourceIds.container_body);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static double amount(String shown) {
        return Double.parseDouble(shown.replace(",", "").replace("%", "").trim());
    }

    private static JSONArray data(String name) throws Exception {
        return new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data/" + name + ".json")), "UTF-8"));
    }

    /** Market value of the clients' holdings as on the stand-in's NAV date: units bought less units sold, times NAV. */
    private static double marketValue(String... users) throws Exception {
        JSONArray schemes = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/portfolio-schemes.json")), "UTF-8")).getJSONArray("Schemes");
        JSONArray txns = data("portfolio-transactions");
        double total = 0;
        for (int i = 0; i < txns.length(); i++) {
            JSONObject t = txns.getJSONObject(i);
            if (!List.of(users).contains(t.getString("UserCode")) || t.getString("Type").equals("Dividend Payout")) continue;
            double units = Math.round(t.getDouble("Amount") / t.getDouble("Nav") * 1000) / 1000.0;
            for (int s = 0; s < schemes.length(); s++) {
                if (schemes.getJSONObject(s).getString("Code").equals(t.getString("Scheme"))) {
                    total += (t.getString("Type").equals("Redemption") ? -units : units) * schemes.getJSONObject(s).getDouble("Nav");
                }
            }
        }
        return total;
    }

    @Test
    public void dashboardLoadsStoresAndShowsTotalsAndReloads() throws Exception {
        signInAndLoad("D1001", "C1001", "Ravi Kumar", "1");
        sideMenu(ResourceIds.Dashboard_layout);
        View dashboard = screen().getView();
        assertTrue(screen() instanceof DashboardFragment);

        DatabaseHelper db = new DatabaseHelper(menu);
        assertEquals(2, db.getTable2Rows().size());
        double cost = 0;
        for (int i = 0; i < db.getTable2Rows().size(); i++) cost += Double.parseDouble(db.getTable2Rows().get(i).getText2());
        assertEquals(cost, amount(text(dashboard, ResourceIds.Totalcost)), 0.01);
        assertEquals(marketValue("C1001", "C1002"), amount(text(dashboard, ResourceIds.TotalMarketValue)), 0.05);

        // Reload fetches again: the emptied store is refilled and the date is today's.
        SharedPreferences prefs = menu.getSharedPreferences(menu.getString(StringResources.app_name), Context.MODE_PRIVATE);
        prefs.edit().putString("LastDate", "01-01-2000").commit();
        db.clearTable2();
        AppDriver.click(menu, ResourceIds.Reload);
        waitForLoading();
        assertEquals(2, db.getTable2Rows().size());
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), prefs.getString("LastDate", ""));
        assertEquals(marketValue("C1001", "C1002"), amount(text(dashboard, ResourceIds.TotalMarketValue)), 0.05);
    }
}
