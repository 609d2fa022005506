/*
 * Checks the portfolio reports a client sees after signing in, comparing each screen's figures
 * with values worked out from the JSON files under stubs/data. marketValue rebuilds units from
 * every transaction and values them at each scheme's NAV. The dashboard, segment, sector, family
 * and scheme totals are each checked against it to within 0.05. The static menu is set by
 * signInAndLoad and read by the other helpers, so every test signs in first. row lays a list out
 * before its view holders are read, and the last test fires the daily alarm with fresh and with
 * day-old stored dates.
 */
package synotor.myproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import synotor.myproject.Custom.DatabaseHelper;
import synotor.myproject.adapter.CategoryHoldingsAdapter;
import synotor.myproject.adapter.CategoryListAdapter;
import synotor.myproject.adapter.FamilyFolioAdapter;
import synotor.myproject.adapter.SchemeSectorAdapter;
import synotor.myproject.fragments.DashboardFragment;
import synotor.myproject.fragments.FamilyFolioFragment;
import synotor.myproject.fragments.FamilySchemeFolioFragment;
import synotor.myproject.fragments.SchemeDetailReportFragment;
import synotor.myproject.fragments.TransactionReportFragment;
import synotor.myproject.fragments.MfSegmentDetailFragment;
import synotor.myproject.fragments.MfSegmentSectorFragment;
import synotor.myproject.fragments.SegmentSummaryFragment;

/** Portfolio reports: dashboard, segment summary, folios and the daily refresh, signed in as a client. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {

    /**
     * Set at the start of each test by signInAndLoad and read by sideMenu and screen. A test that
     * skipped sign-in would reach the previous test's activity or null.
     */
    private static MenuActivity menu;

    /** Signs in and waits for the first portfolio load to finish (its progress dialog closes). */
    private static MenuActivity signInAndLoad(String distributor, String user, String password) throws Exception {
        AppDriver.startServer();
        menu = (MenuActivity) AppDriver.signInClient(distributor, user, password);
        waitForLoading();
        return menu;
    }

    private static void waitForLoading() {
        // Loading counts as done when there is no dialog, when the newest dialog is not a
        // ProgressDialog, or when it has closed. Older dialogs are not looked at.
        AppDriver.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps a row of the side menu. */
    private static void sideMenu(int row) {
        Fragment side = menu.getSupportFragmentManager().findFragmentById(ResourceIds.menu_frame);
        // The row is looked up in the side menu's fragment view, not in the current screen.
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
        // Grouping commas and a percent sign are stripped before parsing, so 1,23,456.70 reads as
        // 123456.7 and 12.5% reads as 12.5.
        return Double.parseDouble(shown.replace(",", "").replace("%", "").trim());
    }

    private static JSONArray data(String name) throws Exception {
        // The path is relative to the working directory of the test run.
        return new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data/" + name + ".json")), "UTF-8"));
    }

    /**
     * Market value as on the stand-in's NAV date of the clients' holdings in the schemes whose
     * {@code field} is {@code value} (all schemes for a null field): units bought less units sold, times NAV.
     */
    private static double marketValue(String field, String value, String... users) throws Exception {
        // Schemes come from the Schemes array of one object, and transactions come from a plain
        // array in another file.
        JSONArray schemes = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/portfolio-schemes.json")), "UTF-8")).getJSONArray("Schemes");
        JSONArray txns = data("portfolio-transactions");
        double total = 0;
        for (int i = 0; i < txns.length(); i++) {
            JSONObject t = txns.getJSONObject(i);
            // Other users' transactions are skipped, and so are dividend payouts, which add no
            // units.
            if (!List.of(users).contains(t.getString("UserCode")) || t.getString("Type").equals("Dividend Payout")) continue;
            // Each transaction's units are rounded to three decimals on their own. For example,
            // 5000 at a NAV of 48.2 gives 103.7344, which is kept as 103.734.
            double units = Math.round(t.getDouble("Amount") / t.getDouble("Nav") * 1000) / 1000.0;
            for (int s = 0; s < schemes.length(); s++) {
                JSONObject scheme = schemes.getJSONObject(s);
                // A null field accepts every scheme; otherwise only schemes whose field equals
                // value, such as Category equal to Equity, are counted.
                if (scheme.getString("Code").equals(t.getString("Scheme")) && (field == null || scheme.getString(field).equals(value))) {
                    // Redemptions subtract units and every other type adds them. Units are valued
                    // at the scheme file's Nav, so 103.734 units at 50 come to 5186.70.
                    total += (t.getString("Type").equals("Redemption") ? -units : units) * scheme.getDouble("Nav");
                }
            }
        }
        return total;
    }

    @Test
    public void dashboardLoadsStoresAndShowsTotalsAndReloads() throws Exception {
        signInAndLoad("D1001", "C1001", "ravi@1001");
        sideMenu(ResourceIds.Dashboard_layout);
        View dashboard = screen().getView();
        assertTrue(screen() instanceof DashboardFragment);

        DatabaseHelper db = new DatabaseHelper(menu);
        // The dashboard store holds two rows. Their second texts, summed as cost, must match the
        // shown total cost to within 0.01.
        assertEquals(2, db.getTable2Rows().size());
        double cost = 0;
        for (int i = 0; i < db.getTable2Rows().size(); i++) cost += Double.parseDouble(db.getTable2Rows().get(i).getText2());
        assertEquals(cost, amount(text(dashboard, ResourceIds.Totalcost)), 0.01);
        assertTrue(AppDriver.whiteOnDark(dashboard.findViewById(ResourceIds.Totalcost)));
        // The market value covers both C1001 and C1002, so the dashboard totals the family's
        // holdings together.
        assertEquals(marketValue(null, null, "C1001", "C1002"), amount(text(dashboard, ResourceIds.TotalMarketValue)), 0.05);

        // Reload fetches again: the emptied store is refilled and the date is today's.
        SharedPreferences prefs = menu.getSharedPreferences(menu.getString(StringResources.app_name), Context.MODE_PRIVATE);
        // An old LastDate and an emptied table mean the reload must fetch again, refill both rows
        // and store today's date in dd-MM-yyyy form.
        prefs.edit().putString("LastDate", "01-01-2000").commit();
        db.clearTable2();
        AppDriver.click(menu, ResourceIds.Reload);
        waitForLoading();
        assertEquals(2, db.getTable2Rows().size());
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), prefs.getString("LastDate", ""));
        assertEquals(marketValue(null, null, "C1001", "C1002"), amount(text(dashboard, ResourceIds.TotalMarketValue)), 0.05);
        AppDriver.askedOverHttps("GetMFData");
    }

    /** The view holder of a list row, laid out. */
    private static RecyclerView.ViewHolder row(View screen, int position) {
        RecyclerView list = screen.findViewById(ResourceIds.list);
        // Measures at an exact width of 720 and at most 4000 high, then lays out so view holders
        // exist. A position that was not laid out still gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    private static List<PieEntry> slices(View screen) {
        PieChart chart = screen.findViewById(ResourceIds.chart);
        // The entries of the chart's first data set, in the order the chart holds them.
        return ((PieDataSet) chart.getData().getDataSetByIndex(0)).getValues();
    }

    @Test
    public void segmentSummaryThenSegmentDetailThenSectorSchemes() throws Exception {
        signInAndLoad("D1001", "C1001", "ravi@1001");
        sideMenu(ResourceIds.Segment_layout);
        waitForLoading();
        assertTrue(screen() instanceof SegmentSummaryFragment);
        View summary = screen().getView();
        double total = marketValue(null, null, "C1001", "C1002");
        assertEquals(total, amount(text(summary, ResourceIds.TotalMarketValue)), 0.05);

        // One row and one slice per category; in market weights each slice is the category's share of the value.
        RecyclerView list = summary.findViewById(ResourceIds.list);
        // Three categories, so the row count and the slice count must both be 3.
        assertEquals(3, list.getAdapter().getItemCount());
        // MarketWeightGraph is tapped before the slices are read, so each slice's Y is a
        // percentage of the total market value.
        AppDriver.click(menu, ResourceIds.MarketWeightGraph);
        List<PieEntry> slices = slices(summary);
        assertEquals(3, slices.size());
        int equity = -1;
        for (int i = 0; i < 3; i++) {
            CategoryListAdapter.CategoryViewHolder r = (CategoryListAdapter.CategoryViewHolder) row(summary, i);
            String category = r.category.getText().toString();
            assertEquals(category, slices.get(i).getLabel());
            assertEquals(marketValue("Category", category, "C1001", "C1002"), amount(r.marketValue.getText().toString()), 0.05);
            // Each slice is its category's value over the total, times 100. For example, 30000 out
            // of 120000 would read 25.
            assertEquals(marketValue("Category", category, "C1001", "C1002") / total * 100, slices.get(i).getY(), 0.01);
            // Keeps the row index of Equity for the drill-down below.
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
        // The first sector row must show the value of all the holdings whose scheme lies in that
        // sector.
        assertEquals(marketValue("Sector", sectorName, "C1001", "C1002"), amount(sector.marketValue.getText().toString()), 0.05);

        sector.container.performClick();
        AppDriver.idle();
        assertTrue(screen() instanceof MfSegmentSectorFragment);
        View schemes = screen().getView();
        assertEquals(sectorName, text(schemes, ResourceIds.header));
        SchemeSectorAdapter.SchemeViewHolder scheme = (SchemeSectorAdapter.SchemeViewHolder) row(schemes, 0);
        double schemeValue = marketValue("Name", scheme.schemeName.getText().toString(), "C1001", "C1002");
        // A value above zero proves the shown scheme name matched at least one scheme in the
        // files, so the next assert cannot pass on 0 against 0.
        assertTrue(schemeValue > 0);
        assertEquals(schemeValue, amount(scheme.marketValue.getText().toString()), 0.05);
        assertEquals(marketValue("Sector", sectorName, "C1001", "C1002"), amount(text(schemes, ResourceIds.TotalMarketValue)), 0.05);
        // The sector's total cost is expected to equal the first scheme's cost alone.
        assertEquals(amount(scheme.costValue.getText().toString()), amount(text(schemes, ResourceIds.Totalcost)), 0.01);
    }

    private static void tap(RecyclerView.ViewHolder row) {
        // Taps the whole item view and then idles so the next fragment is in place.
        row.itemView.performClick();
        AppDriver.idle();
    }

    @Test
    public void familyFolioThenSchemeFolioThenSchemeDetailThenLastTransactions() throws Exception {
        signInAndLoad("D1001", "C1001", "ravi@1001");
        sideMenu(ResourceIds.FamilyFolio_layout);
        assertTrue(screen() instanceof FamilyFolioFragment);
        View family = screen().getView();
        assertEquals(marketValue(null, null, "C1001", "C1002"), amount(text(family, ResourceIds.TotalMarketValue)), 0.05);
        // Meena has bought only: her cost is what she paid (30000 + 5000 + 5000 + 50000).
        FamilyFolioAdapter.FamilyFolioViewHolder meena = (FamilyFolioAdapter.FamilyFolioViewHolder) row(family, 1);
        assertEquals("Meena Kumar", meena.name.getText().toString());
        assertEquals(90000, amount(meena.invested.getText().toString()), 0.01);
        assertEquals(marketValue(null, null, "C1002"), amount(meena.current.getText().toString()), 0.05);

        // Ravi's schemes, then his bluechip fund (six transactions: purchase, three SIPs, a redemption, a SIP).
        tap(row(family, 0));
        assertTrue(screen() instanceof FamilySchemeFolioFragment);
        View schemes = screen().getView();
        assertEquals("Ravi Kumar", text(schemes, ResourceIds.Name));
        // The scheme folio screen covers C1001 alone, unlike the family totals above.
        assertEquals(marketValue(null, null, "C1001"), amount(text(schemes, ResourceIds.TotalMarketValue)), 0.05);
        int bluechip = -1;
        // holdings is a static list on the fragment. The loop keeps the last index whose code is
        // S101.
        for (int i = 0; i < FamilySchemeFolioFragment.holdings.size(); i++) {
            if (FamilySchemeFolioFragment.holdings.get(i).getText25().equals("S101")) bluechip = i;
        }
        tap(row(schemes, bluechip));
        assertTrue(screen() instanceof SchemeDetailReportFragment);
        View detail = screen().getView();
        assertEquals("Northwind Bluechip Fund - Growth", text(detail, ResourceIds.SchemeName));
        assertEquals("1023456/12", text(detail, ResourceIds.Filio));
        // 1037.344 + 171.233 + 151.286 + 143.164 - 201.884 + 125.628 units
        assertEquals(1426.771, amount(text(detail, ResourceIds.BalanceUnit)), 0.0005);
        assertEquals(marketValue("Code", "S101", "C1001"), amount(text(detail, ResourceIds.CurrentAmount)), 0.05);

        // Last 5 transactions: the newest five of the six, newest first.
        AppDriver.click(menu, ResourceIds.LastTenTransactions);
        // The dialog's list is laid out by hand like row, because view holders exist only after
        // layout.
        RecyclerView sizes = ShadowDialog.getLatestDialog().findViewById(ResourceIds.trans);
        sizes.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        sizes.layout(0, 0, 720, sizes.getMeasuredHeight());
        RecyclerView.ViewHolder five = sizes.findViewHolderForAdapterPosition(0);
        // The first option's label is read from the first child of its item view.
        assertEquals("Last 5 Transaction", ((TextView) ((android.view.ViewGroup) five.itemView).getChildAt(0)).getText().toString());
        tap(five);
        assertTrue(screen() instanceof TransactionReportFragment);
        View report = screen().getView();
        // Five of the six transactions are listed, and the static matchingSchemes holds them
        // newest first: a SIP, then the redemption.
        assertEquals(5, ((RecyclerView) report.findViewById(ResourceIds.list)).getAdapter().getItemCount());
        assertEquals("SIP", TransactionReportFragment.matchingSchemes.get(0).getText15());
        assertEquals("05/01/2024", TransactionReportFragment.matchingSchemes.get(0).getText14());
        assertEquals("Redemption", TransactionReportFragment.matchingSchemes.get(1).getText15());
        assertEquals(View.GONE, report.findViewById(ResourceIds.er_msg).getVisibility());
        // reload keeps the chosen five
        AppDriver.click(menu, ResourceIds.Reload);
        waitForLoading();
        assertEquals(5, TransactionReportFragment.matchingSchemes.size());
    }

    @Test
    public void schemeWithoutTransactionsShowsNoRecord() throws Exception {
        // Anita's holdings are opening balances only: no transactions.
        signInAndLoad("D0123", "C2001", "anita@2001");
        sideMenu(ResourceIds.FamilyFolio_layout);
        // Opens the first family member, then that member's first scheme.
        tap(row(screen().getView(), 0));
        tap(row(screen().getView(), 0));
        AppDriver.click(menu, ResourceIds.LastTenTransactions);
        RecyclerView sizes = ShadowDialog.getLatestDialog().findViewById(ResourceIds.trans);
        sizes.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        sizes.layout(0, 0, 720, sizes.getMeasuredHeight());
        // Taps position 1 of the dialog's list, the option after the first row.
        tap(sizes.findViewHolderForAdapterPosition(1));
        View report = screen().getView();
        assertTrue(screen() instanceof TransactionReportFragment);
        // With no transactions, the error message shows the no-record text and the list is GONE.
        assertEquals(View.VISIBLE, report.findViewById(ResourceIds.er_msg).getVisibility());
        assertEquals(menu.getString(StringResources.no_record_found), text(report, ResourceIds.er_msg));
        assertEquals(View.GONE, report.findViewById(ResourceIds.list).getVisibility());
    }

    @Test
    public void dailyAlarmRefreshesReportsADayOldAndLeavesFreshOnes() throws Exception {
        signInAndLoad("D1001", "C1001", "ravi@1001");
        sideMenu(ResourceIds.Segment_layout);
        waitForLoading();
        SharedPreferences prefs = menu.getSharedPreferences(menu.getString(StringResources.app_name), Context.MODE_PRIVATE);
        String today = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date());
        // Loading the segment screen stores today in both LastDate and LastDateSagment.
        assertEquals(today, prefs.getString("LastDate", ""));
        assertEquals(today, prefs.getString("LastDateSagment", ""));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) menu.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The next scheduled alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        DatabaseHelper db = new DatabaseHelper(menu);

        // Fresh: the alarm leaves the stored reports alone.
        db.clearTable2();
        db.resetSegmentTables(db.getWritableDatabase());
        // The dialog count is taken before firing. An unchanged count means no load began, and the
        // emptied tables must stay empty.
        int dialogs = ShadowDialog.getShownDialogs().size();
        alarms.fireAlarm(alarm);
        AppDriver.idle();
        assertEquals("no refresh started", dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(0, db.getTable2Rows().size());
        assertEquals(0, db.getSegmentRows().size());

        // A day old: both are fetched and stored again.
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DATE, -1);
        String dayOld = new java.text.SimpleDateFormat("dd-MM-yyyy").format(yesterday.getTime());
        // Setting both dates to yesterday makes both reports due for refresh.
        prefs.edit().putString("LastDate", dayOld).putString("LastDateSagment", dayOld).commit();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Waits until both dates read today again. Both stores must then be refilled, with two
        // dashboard rows and three segment rows.
        AppDriver.idleUntil(() -> prefs.getString("LastDate", "").equals(today) && prefs.getString("LastDateSagment", "").equals(today));
        assertEquals(2, db.getTable2Rows().size());
        assertEquals(3, db.getSegmentRows().size());
    }
}
