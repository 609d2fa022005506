package synotor.myproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.LocalDate;
import java.util.List;


import synotor.myproject.async.AmcListTask;
import synotor.myproject.async.SchemeListTask;
import synotor.myproject.fragments.FundSnapshotFragment;
import synotor.myproject.fragments.SchemeDetailReportFragment;
import synotor.myproject.fragments.SnapshotFragment;

/** Fund snapshot: pick a fund from the side menu's snapshot, then its tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapshotTest {

    @Before
    public void freshProcess() {
        // a new app process starts with no fund picked (the picker keeps its choice in static fields)
        FundSnapshotFragment.selectedAmcCode = "";
        FundSnapshotFragment.selectedFundCode = "";
    }

    /** Jobs 1-3: the picker (AMCs, then that AMC's schemes, errors), the information tab, managers and dividends. */
    @Test
    public void pickAFundThenItsInformationManagersAndDividends() throws Exception {
        MenuActivity menu = behindAnalystRating(signIn());
        openPicker(menu);
        AppDriver.click(menu, ResourceIds.Submit);
        assertEquals("Please Select AMC", ((TextInputLayout) menu.findViewById(ResourceIds.input_layout_AMC)).getError().toString());
        pick(menu, ResourceIds.AMC, "Southgate Mutual Fund");
        AppDriver.idleUntil(() -> SchemeListTask.schemes.size() == 3);
        AppDriver.askedOverHttps("GetSchemeFromFund");
        AppDriver.click(menu, ResourceIds.Submit);
        assertEquals("Please Select Fund", ((TextInputLayout) menu.findViewById(ResourceIds.input_layout_SelectFund)).getError().toString());
        pick(menu, ResourceIds.SelectFund, "Southgate Dividend Yield Fund - IDCW");
        SnapshotFragment snapshot = submit(menu);

        String info = texts(snapshot.getView());
        for (String fact : new String[]{"Southgate Dividend Yield Fund Regular Plan IDCW", "01/03/2016", "1.88", "Equity", "Large Value", "Nifty 500 TRI", "Rohan Iyer", "Meera Kulkarni"}) {
            assertTrue(fact + " in " + info, info.contains("[" + fact + "]"));
        }
        int stars = 0;
        for (int id : new int[]{ResourceIds.MorningStarRating1, ResourceIds.MorningStarRating2, ResourceIds.MorningStarRating3, ResourceIds.MorningStarRating4, ResourceIds.MorningStarRating5}) {
            if (menu.findViewById(id).isShown()) stars++;
        }
        assertEquals(3, stars);
        assertEquals(DrawableResIds.master_image_bronze, drawn(menu.findViewById(ResourceIds.MorningStarAnalystRating)));
        assertEquals(DrawableResIds.master_image_1, drawn(menu.findViewById(ResourceIds.InvestmentStyleView)));
        ViewGroup pages = menu.findViewById(ResourceIds.view_pager);
        assertEquals("[Risk Overall]", texts(pages.getChildAt(0).findViewById(ResourceIds.RiskReturnTitle)));
        assertEquals(DrawableResIds.master_image_riskometer_below_average, drawn(pages.getChildAt(0).findViewById(ResourceIds.RiskReturn)));
        assertEquals("[Return Overall]", texts(pages.getChildAt(1).findViewById(ResourceIds.RiskReturnTitle)));
        assertEquals(DrawableResIds.master_image_riskometer_average, drawn(pages.getChildAt(1).findViewById(ResourceIds.RiskReturn)));

        // the last five dividends first; none in 2022 hides the list; then those from June 2023 to June 2024 show again
        assertEquals(5, SnapshotFragment.dividendHistoryAdapter.getItemCount());
        View list = menu.findViewById(ResourceIds.DividendHistory);
        setDate(menu, ResourceIds.Fromdate, 2022, 1, 1);
        setDate(menu, ResourceIds.Todate, 2022, 12, 31);
        AppDriver.click(menu, ResourceIds.Show);
        AppDriver.idleUntil(() -> !list.isShown());
        setDate(menu, ResourceIds.Fromdate, 2023, 6, 1);
        setDate(menu, ResourceIds.Todate, 2024, 6, 30);
        AppDriver.click(menu, ResourceIds.Show);
        AppDriver.idleUntil(() -> list.isShown());
        assertEquals(5, SnapshotFragment.dividendHistoryAdapter.getItemCount());
        String dividends = texts(list);
        assertTrue(dividends, dividends.startsWith("[2024-06-17][0.55][2024-03-18][0.55][2023-12-18][0.5][2023-09-18][0.5][2023-06-19][0.45]"));

        // the dividend service down: the list stays and the failure is said
        AppDriver.withoutService("/service/mf/", () -> {
            AppDriver.click(menu, ResourceIds.Show);
            AppDriver.idleUntil(() -> "Unable to load dividend history".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(5, SnapshotFragment.dividendHistoryAdapter.getItemCount());
    }

    /** Job 4: the NAV chart for a chosen period, monthly rolling, best/worst rolling, trailing and calendar monthly returns. */
    @Test
    public void performance() throws Exception {
        MenuActivity menu = signIn();
        open(menu, "Northwind Mutual Fund", "Northwind Bluechip Fund - Growth");
        tab(menu, ResourceIds.Performance);
        assertTrue(entries(SnapshotFragment.trailingReturnChart).size() > 250);
        assertEquals(9, SnapshotFragment.bestWorstRollingList.getAdapter().getItemCount());
        assertEquals(14, SnapshotFragment.trailingReturnsList.getAdapter().getItemCount());
        assertEquals(12, SnapshotFragment.monthlyReturnsList.getAdapter().getItemCount());
        assertTrue(row(SnapshotFragment.bestWorstRollingList, 4).contains("[1 Year]"));
        assertTrue(row(SnapshotFragment.monthlyReturnsList, 0).startsWith("[January]"));

        // the NAV chart over the last week: its last point is the 1 Week trailing return
        LocalDate last = LocalDate.now();
        while (last.getDayOfWeek().getValue() > 5) last = last.minusDays(1);
        LocalDate from = last.minusWeeks(1);
        setDate(menu, ResourceIds.TrailingReturnfromdate, from.getYear(), from.getMonthValue(), from.getDayOfMonth());
        AppDriver.click(menu, ResourceIds.TrailingReturnShow);
        AppDriver.idleUntil(() -> entriesOrNone(SnapshotFragment.trailingReturnChart) == 6);
        List<Entry> week = entries(SnapshotFragment.trailingReturnChart);
        String oneWeek = row(SnapshotFragment.trailingReturnsList, 2);
        assertTrue(oneWeek, oneWeek.startsWith("[1 Week]") && oneWeek.contains(String.format("[%.2f]", y(week.get(5)))));

        // monthly rolling returns over 24 months: twelve fewer month ends than over 12
        int twelve = entries(SnapshotFragment.monthlyRollingChart).size();
        SnapshotFragment.monthlyDurationSpinner.setSelection(4);
        AppDriver.click(menu, ResourceIds.MonthlyRollingReturnShow);
        AppDriver.idleUntil(() -> entriesOrNone(SnapshotFragment.monthlyRollingChart) == twelve - 12);

        // another fund while the return services are down: its performance tab says so
        AppDriver.withoutService("/service/mf/", () -> {
            open(menu, "Southgate Mutual Fund", "Southgate Dividend Yield Fund - IDCW");
            tab(menu, ResourceIds.Performance);
        });
        assertEquals("Unable to load monthly returns", ShadowToast.getTextOfLatestToast());
    }

    /** Jobs 5-7: risk and relative risk, portfolio (allocation, sectors, holdings by type), statistics and the factsheet page. */
    @Test
    public void riskPortfolioStatisticsAndFactsheet() throws Exception {
        MenuActivity menu = signIn();
        SnapshotFragment snapshot = open(menu, "Northwind Mutual Fund", "Northwind Bluechip Fund - Growth");
        tab(menu, ResourceIds.Riskmeasures);
        assertEquals(6, SnapshotFragment.riskMeasuresList.getAdapter().getItemCount());
        assertEquals(6, SnapshotFragment.relativeRiskMeasuresList.getAdapter().getItemCount());
        assertTrue(row(SnapshotFragment.riskMeasuresList, 1).startsWith("[3 Years]"));
        assertTrue(row(SnapshotFragment.relativeRiskMeasuresList, 1).startsWith("[3 Years]"));

        tab(menu, ResourceIds.Portfolio);
        String portfolio = texts(snapshot.getView());
        assertTrue(portfolio, portfolio.contains("[Portfolio summary][7][100.00 %][24.18][3.62][2.95]"));
        assertEquals(2, entries(SnapshotFragment.assetAllocationChart).size());
        assertEquals(7, entries(SnapshotFragment.sectorWeightageChart).size());
        assertEquals(7, SnapshotFragment.sectorWeightageList.getAdapter().getItemCount());
        assertEquals(2, entries(SnapshotFragment.detailedHoldingPie).size());
        assertEquals(4, SnapshotFragment.detailedHoldingList.getAdapter().getItemCount());
        assertTrue(row(SnapshotFragment.detailedHoldingList, 0).startsWith("[Stock]"));
        // a holding row shows one set of columns (a total row the bold one); the sectors' divider is a line
        RecyclerView stocks = (RecyclerView) ((ViewGroup) bound(SnapshotFragment.detailedHoldingList, 0)).getChildAt(1);
        String rows = row(stocks, 0) + row(stocks, stocks.getAdapter().getItemCount() - 1) + row(SnapshotFragment.sectorWeightageList, 0);
        assertEquals("[10/02/2014][Equity][215.00][Bharat Bank Ltd][1250000][1200000.0][Financial Services][25.60][-][805.00][Total Stock][95.83][Basic Materials][5.22]", rows);
        // readable: white tab labels and section titles on a dark bar, a rising holding's square green
        for (int id : new int[]{ResourceIds.Information, ResourceIds.Factsheet, ResourceIds.sector_weightage_title}) {
            TextView label = menu.findViewById(id);
            assertTrue(label.getText().toString(), AppDriver.whiteOnDark(label));
        }
        // (the adapter renumbers the row's ids with its position; the trend square opens the Simple columns)
        ImageView rising = (ImageView) ((ViewGroup) ((ViewGroup) bound(stocks, 0)).getChildAt(1)).getChildAt(0);
        int square = ((BitmapDrawable) rising.getDrawable()).getBitmap().getPixel(12, 12);
        assertTrue(Integer.toHexString(square), Color.green(square) > 2 * Color.red(square));

        tab(menu, ResourceIds.PortfolioStatistics);
        assertEquals("23.41", SnapshotFragment.priceProspectiveEarnings.getText().toString());
        assertEquals("17.92", SnapshotFragment.returnOnEquity.getText().toString());
        assertEquals("22.00", SnapshotFragment.turnoverRatio.getText().toString());

        tab(menu, ResourceIds.Factsheet);
        assertTrue(SnapshotFragment.webView.isShown());
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://lt.morningstar.com/CLIENT_ID/snapshotpdf/default.aspx?id=F00000NW01",
                shadowOf(SnapshotFragment.webView).getLastLoadedUrl());
    }

    /** Job 8: the same fund opened again the same day comes from the local database, without the services. */
    @Test
    public void sameFundSameDayComesFromTheDatabase() throws Exception {
        MenuActivity menu = signIn();
        SnapshotFragment first = open(menu, "Southgate Mutual Fund", "Southgate Flexi Cap Fund - Growth");
        for (int id : new int[]{ResourceIds.Performance, ResourceIds.Riskmeasures, ResourceIds.Portfolio, ResourceIds.PortfolioStatistics, ResourceIds.Information}) tab(menu, id);
        String shown = texts(first.getView());
        long requests = serviceCalls();
        ProgressDialog download = SnapshotFragment.progressDialog;

        menu.onBackPressed();
        SnapshotFragment again = open(menu, "Southgate Mutual Fund", "Southgate Flexi Cap Fund - Growth");
        assertTrue(again != first);
        assertSame(download, SnapshotFragment.progressDialog);
        assertTrue(requests > 0);
        assertEquals(requests, serviceCalls());
        assertEquals(shown, texts(again.getView()));
    }

    /**
     * Job 9: the scheme detail screen's snapshot button opens the snapshot of that scheme (Meena's
     * liquid fund), with its own figures; D1001's analyst-rating subscription is over, so the
     * rating, medal and style say so.
     */
    @Test
    public void schemeDetailOpensItsSnapshot() throws Exception {
        MenuActivity menu = signIn();
        sideMenu(menu, ResourceIds.FamilyFolio_layout);
        tapRow(menu, 1);
        tapRow(menu, 1);
        assertTrue(current(menu) instanceof SchemeDetailReportFragment);
        AppDriver.click(menu, ResourceIds.FundSnapshot);
        SnapshotFragment snapshot = (SnapshotFragment) current(menu);
        waitLoaded();
        String info = texts(snapshot.getView());
        assertTrue(info, info.startsWith("[Southgate Liquid Fund Regular Plan Growth]") && info.contains(
                "[Subscription is over][Subscription is over][01/06/2010][0.28][880.00][Fixed Income][Subscription is over][CRISIL Liquid Debt Index]"));
    }

    // ---- steps ----

    /** Signs client C1001 in from the start and waits for the menu's first load. */
    private static MenuActivity signIn() throws Exception {
        AppDriver.startServer();
        MenuActivity menu = (MenuActivity) AppDriver.signInClient("D1001", "C1001", "ravi@1001");
        AppDriver.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        return menu;
    }

    /**
     * D1001's analyst-rating subscription is over (a test shows it); the rating checks begin behind
     * that check: the flag it would write for a live one is set and the menu opened again.
     */
    private static MenuActivity behindAnalystRating(MenuActivity menu) {
        menu.getSharedPreferences(menu.getString(StringResources.app_name), Context.MODE_PRIVATE).edit().putString("AnalystRatingDate", "Y").commit();
        menu.finish();
        return Robolectric.buildActivity(MenuActivity.class, menu.getIntent()).setup().get();
    }

    /** Opens the side menu and taps one of its rows. */
    private static void sideMenu(MenuActivity menu, int row) {
        AppDriver.click(menu, ResourceIds.menu);
        View side = menu.getSupportFragmentManager().findFragmentById(ResourceIds.menu_frame).getView().findViewById(row);
        assertTrue(side.isShown());
        side.performClick();
        AppDriver.idle();
    }

    /** Taps a row of a list on the current screen (laid out first). */
    private static void tapRow(MenuActivity menu, int position) {
        RecyclerView list = current(menu).getView().findViewById(ResourceIds.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        // the row's tappable part (the adapters renumber its id with the position)
        clickable(list.findViewHolderForAdapterPosition(position).itemView).performClick();
        AppDriver.idle();
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static FundSnapshotFragment openPicker(MenuActivity menu) {
        sideMenu(menu, ResourceIds.FundSnapshot_layout);
        FundSnapshotFragment picker = (FundSnapshotFragment) current(menu);
        AppDriver.idleUntil(() -> !AmcListTask.amcs.isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        return picker;
    }

    /** Taps the field, then the row with that name in the search dialog. */
    private static void pick(MenuActivity menu, int field, String name) {
        AppDriver.click(menu, field);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(ResourceIds.List);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(ResourceIds.Name)).getText().toString().equals(name)) {
                row.findViewById(ResourceIds.ll).performClick();
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    private static SnapshotFragment open(MenuActivity menu, String amc, String fund) {
        openPicker(menu);
        pick(menu, ResourceIds.AMC, amc);
        AppDriver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(menu, ResourceIds.SelectFund, fund);
        return submit(menu);
    }

    private static SnapshotFragment submit(MenuActivity menu) {
        AppDriver.click(menu, ResourceIds.Submit);
        SnapshotFragment snapshot = (SnapshotFragment) current(menu);
        waitLoaded();
        return snapshot;
    }

    private static void waitLoaded() {
        AppDriver.idleUntil(() -> !SnapshotFragment.progressDialog.isShowing());
    }

    private static void tab(MenuActivity menu, int id) {
        AppDriver.click(menu, id);
        waitLoaded();
    }

    /** Taps a date field and picks the date in its picker. */
    private static void setDate(MenuActivity menu, int field, int year, int month, int day) {
        AppDriver.click(menu, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /** The entries a chart (the stand-in) was given. */
    @SuppressWarnings("unchecked")
    private static List<Entry> entries(Chart<?> chart) throws Exception {
        Object data = chart.getData();
        if (data == null) return new ArrayList<>();
        return (List<Entry>) field(((ChartData<?>) data).getDataSetByIndex(0), "values");
    }

    private static float y(Entry entry) throws Exception {
        return (Float) field(entry, "y");
    }

    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Requests the stand-in got for the snapshot's services (the picker's AMC and scheme lists aside). */
    private static long serviceCalls() throws Exception {
        return AppDriver.serverLog().stream().filter(r -> r.contains("/mf/") || r.contains("GetAccessCode") || r.contains("GetAMCCodeFromSetCode")).count();
    }

    private static int entriesOrNone(Chart<?> chart) {
        try {
            return entries(chart).size();
        } catch (Exception e) {
            return -1;
        }
    }

    /** The drawable resource an image view shows. */
    private static int drawn(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** The texts of one row of a list, bound as the list binds it. */
    private static String row(RecyclerView list, int position) {
        return texts(bound(list, position));
    }

    /** One row of a list, bound as the list binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static Fragment current(MenuActivity menu) {
        AppDriver.idle();
        return menu.getSupportFragmentManager().findFragmentById(ResourceIds.container_body);
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("[").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
