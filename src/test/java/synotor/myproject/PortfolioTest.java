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
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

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
import synotor.myproject.adapter.CategoryHoldingsAdapter;
import synotor.myproject.adapter.CategoryListAdapter;
import synotor.myproject.adapter.SchemeSectorAdapter;
import synotor.myproject.fragments.DashboardFragment;
import synotor.myproject.fragments.MfSegmentDetailFragment;
import synotor.myproject.fragments.MfSegmentSectorFragment;
import synotor.myproject.fragments.SegmentSummaryFragment;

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

    /**
     * Market value as on the stand-in's NAV date of the clients' holdings in the schemes whose
     * {@code field} is {@code value} (all schemes for a null field): units bought less units sold, times NAV.
     */
    private static double marketValue(String field, String value, String... users) throws Exception {
        JSONArray schemes = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/portfolio-schemes.json")), "UTF-8")).getJSONArray("Schemes");
        JSONArray txns = data("portfolio-transactions");
        double total = 0;
        for (int i = 0; i < txns.length(); i++) {
            JSONObject t = txns.getJSONObject(i);
            if (!List.of(users).contains(t.getString("UserCode")) || t.getString("Type").equals("Dividend Payout")) continue;
            double units = Math.round(t.getDouble("Amount") / t.getDouble("Nav") * 1000) / 1000.0;
            for (int s = 0; s < schemes.length(); s++) {
                JSONObject scheme = schemes.getJSONObject(s);
                if (scheme.getString("Code").equals(t.getString("Scheme")) && (field == null || scheme.getString(field).equals(value))) {
                    total += (t.getString("Type").equals("Redemption") ? -units : units) * scheme.getDouble("Nav");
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
        assertEquals(marketValue(null, null, "C1001", "C1002"), amount(text(dashboard, ResourceIds.TotalMarketValue)), 0.05);

        // Reload fetches again: the emptied store is refilled and the date is today's.
        SharedPreferences prefs = menu.getSharedPreferences(menu.getString(StringResources.app_name), Context.MODE_PRIVATE);
        prefs.edit().putString("LastDate", "01-01-2000").commit();
        db.clearTable2();
        AppDriver.click(menu, ResourceIds.Reload);
        waitForLoading();
        assertEquals(2, db.getTable2Rows().size());
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), prefs.getString("LastDate", ""));
        assertEquals(marketValue(null, null, "C1001", "C1002"), amount(text(dashboard, ResourceIds.TotalMarketValue)), 0.05);
    }

    /** The view holder of a list row, laid out. */
    private static RecyclerView.ViewHolder row(View screen, int position) {
        RecyclerView list = screen.findViewById(ResourceIds.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    private static List<PieEntry> slices(View screen) {
        PieChart chart = screen.findViewById(ResourceIds.chart);
        return ((PieDataSet) chart.getData().getDataSetByIndex(0)).getValues();
    }

    @Test
    public void segmentSummaryThenSegmentDetailThenSectorSchemes() throws Exception {
        signInAndLoad("D1001", "C1001", "Ravi Kumar", "1");
        sideMenu(ResourceIds.Segment_layout);
        waitForLoading();
        assertTrue(screen() instanceof SegmentSummaryFragment);
        View summary = screen().getView();
        double total = marketValue(null, null, "C1001", "C1002");
        assertEquals(total, amount(text(summary, ResourceIds.TotalMarketValue)), 0.05);

        // One row and one slice per category; in market weights each slice is the category's share of the value.
        RecyclerView list = summary.findViewById(ResourceIds.list);
        assertEquals(3, list.getAdapter().getItemCount());
        AppDriver.click(menu, ResourceIds.MarketWeightGraph);
        List<PieEntry> slices = slices(summary);
        assertEquals(3, slices.size());
        int equity = -1;
        for (int i = 0; i < 3; i++) {
            CategoryListAdapter.CategoryViewHolder r = (CategoryListAdapter.CategoryViewHolder) row(summary, i);
            String category = r.category.getText().toString();
            assertEquals(category, slices.get(i).getLabel());
            assertEquals(marketValue("Category", category, "C1001", "C1002"), amount(r.marketValue.getText().toString()), 0.05);
            assertEquals(marketValue("Category", category, "C1001", "C1002") / total * 100, slices.get(i).getY(), 0.01);
            if (category.equals("Equity")) equity = i;
        }

        // Equity's sectors, then the schemes of its first sector.
        ((CategoryListAdapter.CategoryViewHolder) row(summary, equity)).container.performClick();
        AppDriver.idle();
        assertTrue(screen() instanceof MfSegmentDetailFragment);
        View detail = screen().getView();
        assertEquals("Equity", text(detail, ResourceIds.header));
        assertEquals(marketValue("Category", "Equity", "C1001", "C1002"), amount(text(detail, ResourceIds.TotalMarketValue)), 0.05);
        assertEquals(3, slices(detail).size());
        CategoryHoldingsAdapter.HoldingViewHolder sector = (CategoryHoldingsAdapter.HoldingViewHolder) row(detail, 0);
        String sectorName = sector.category.getText().toString();
        assertEquals(marketValue("Sector", sectorName, "C1001", "C1002"), amount(sector.marketValue.getText().toString()), 0.05);

        sector.container.performClick();
        AppDriver.idle();
        assertTrue(screen() instanceof MfSegmentSectorFragment);
        View schemes = screen().getView();
        assertEquals(sectorName, text(schemes, ResourceIds.header));
        SchemeSectorAdapter.SchemeViewHolder scheme = (SchemeSectorAdapter.SchemeViewHolder) row(schemes, 0);
        double schemeValue = marketValue("Name", scheme.schemeName.getText().toString(), "C1001", "C1002");
        assertTrue(schemeValue > 0);
        assertEquals(schemeValue, amount(scheme.marketValue.getText().toString()), 0.05);
        assertEquals(marketValue("Sector", sectorName, "C1001", "C1002"), amount(text(schemes, ResourceIds.TotalMarketValue)), 0.05);
        assertEquals(amount(scheme.costValue.getText().toString()), amount(text(schemes, ResourceIds.Totalcost)), 0.01);
    }
}
