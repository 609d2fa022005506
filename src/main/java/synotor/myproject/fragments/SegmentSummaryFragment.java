/*
 * Builds a segment-wise summary of fund allocation: totals, a weight list and a pie chart. When
 * the network is up and the "Fetch_MF_Sagment_Summary" preference is still 0, onCreateView only
 * shows a progress dialog and starts SegmentSummaryTask. Otherwise it reads rows from
 * DatabaseHelper, derives per-segment cost and market weights into parallel static lists, and
 * fills the adapter and chart. The two toggle labels then switch the list and chart between the
 * two weight lists through drawPieChart. The views, lists and adapter are public static fields, so
 * they are shared across instances and are reassigned on every onCreateView.
 */
package synotor.myproject.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import synotor.myproject.AttrRes;
import synotor.myproject.ColorRes;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.Custom.DatabaseHelper;
import synotor.myproject.Custom.NetworkUtils;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.adapter.CategoryListAdapter;
import synotor.myproject.async.SegmentSummaryTask;
import synotor.myproject.model2.FundAllocation;

/**
 * Every field here is static except totalLayout, prefs and rootView, so values outlive a destroyed
 * view until the next onCreateView assigns them again.
 */
@SuppressLint({"SimpleDateFormat", "StaticFieldLeak"})
public class SegmentSummaryFragment extends Fragment {
    public static TextView dateText;
    public static TextView investWeightText;
    public static TextView marketWeightText;
    public static TextView totalCostText;
    public static TextView totalMarketValueText;
    public static TextView costWeightTitle;
    public static TextView totalCostWeightText;
    public static TextView totalAbsText;
    public static TextView totalXirrText;
    public static RecyclerView segmentList;
    public static PieChart pieChart;
    public static ProgressDialog progressDialog;
    // Holds the rows behind the list and chart; the offline path replaces this reference with the
    // database result instead of adding to it.
    public static ArrayList<FundAllocation> summaryItems = new ArrayList<>();
    // segmentNames, costWeights and marketWeights are parallel to summaryItems by index, and the
    // weights are percentages stored as strings that drawPieChart parses back with
    // Float.parseFloat.
    public static ArrayList<String> segmentNames = new ArrayList<>();
    public static ArrayList<String> costWeights = new ArrayList<>();
    public static ArrayList<String> marketWeights = new ArrayList<>();
    public static CategoryListAdapter segmentAdapter;
    // Tracks which weight column is shown, "Cost Weight" or "Mkt. Weight", and is written to
    // costWeightTitle whenever it changes.
    public static String selectedTitle;
    // Refreshed on creation and on each configuration change, and used to size the chart.
    public static int screenWidth;
    private LinearLayout totalLayout;
    SharedPreferences prefs;
    View rootView;

    // Rebuilds the chart data from the first count entries of segmentNames and one weight list, so
    // count must not exceed the size of either list; type "0" selects costWeights and any other
    // value selects marketWeights.
    private void drawPieChart(int count, String type) {
        String[] segment = new String[count];
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setSliceSpace(1.0f);
        pieDataSet.setSelectionShift(5.0f);
        // The palette must hold at least 45 colours, or at least count colours when count is below
        // 45, because colorIndex walks up to 44 before wrapping.
        int[] res = getResources().getIntArray(AttrRes.colorHax);
        // The colour palette is reused after 45 segments
        int colorIndex = 0;
        for (int i = 0; i < count; i++) {
            segment[i] = segmentNames.get(i);
            entries.add(new PieEntry(Float.parseFloat(type.equalsIgnoreCase("0") ? costWeights.get(i) : marketWeights.get(i)), segment[i % segment.length]));
            colors.add(res[colorIndex]);
            if (++colorIndex == 45) {
                colorIndex = 0;
            }
        }
        pieDataSet.setColors(colors);
        PieData dataPie = new PieData(pieDataSet);
        dataPie.setValueFormatter(new PercentFormatter());
        dataPie.setValueTextSize(11.0f);
        dataPie.setValueTextColor(-1);
        pieChart.setData(dataPie);
        // Clears any highlighted slice left from the previous data before the redraw.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    // Inflates the layout, binds the static views, sizes the chart square, stamps today's date,
    // then either starts a server fetch or builds everything from the local database, and finally
    // wires the two weight toggles.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_mf_segment_summary, container, false);
        prefs = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);
        totalLayout = rootView.findViewById(ResourceIds.total_layout);
        totalLayout.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        dateText = rootView.findViewById(ResourceIds.date);
        investWeightText = rootView.findViewById(ResourceIds.InvestWeightGraph);
        marketWeightText = rootView.findViewById(ResourceIds.MarketWeightGraph);
        totalCostText = rootView.findViewById(ResourceIds.Totalcost);
        totalMarketValueText = rootView.findViewById(ResourceIds.TotalMarketValue);
        costWeightTitle = rootView.findViewById(ResourceIds.TotalCostWeightTitle);
        totalCostWeightText = rootView.findViewById(ResourceIds.TotalCostWeight);
        totalAbsText = rootView.findViewById(ResourceIds.TotalABS);
        totalXirrText = rootView.findViewById(ResourceIds.TotalXIRR);
        segmentList = rootView.findViewById(ResourceIds.list);
        segmentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        segmentList.setNestedScrollingEnabled(false);
        pieChart = rootView.findViewById(ResourceIds.chart);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        int width = metrics.densityDpi;
        LinearLayout.LayoutParams params;
        // Landscape gives a square of half the width minus 20, so 2340 px wide yields 1150;
        // portrait gives the full width minus 20, so 1080 px yields 1060. The margins add 10 on
        // each side.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = (screenWidth / 2) - 20;
            params = new LinearLayout.LayoutParams(width, width);
        } else {
            height = screenWidth - 20;
            params = new LinearLayout.LayoutParams(height, height);
        }
        params.gravity = 17;
        params.setMargins(10, 10, 10, 10);
        pieChart.setLayoutParams(params);
        Calendar calendar = Calendar.getInstance();
        // The same MM-dd-yyyy text shown here is read back from dateText and sent to the task, so
        // changing this pattern also changes the request.
        String currentDate = new SimpleDateFormat("MM-dd-yyyy").format(calendar.getTime());
        dateText.setText(currentDate);
        selectedTitle = "Cost Weight";
        costWeightTitle.setText(selectedTitle);
        // Fetch from the server while online and not yet fetched, otherwise use the stored rows
        if (NetworkUtils.isNetworkAvailable(getActivity()) && prefs.getInt("Fetch_MF_Sagment_Summary", 0) == 0) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Arguments go in the order date, "UserCode", "DistributorCode", each defaulting to an
            // empty string; this branch itself fills no list, adapter or chart.
            new SegmentSummaryTask(getActivity()).execute(new String[]{dateText.getText().toString(), prefs.getString("UserCode", ""), prefs.getString("DistributorCode", "")});
        } else {
            DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
            summaryItems.clear();
            segmentNames.clear();
            costWeights.clear();
            marketWeights.clear();
            // The clears above empty the old list object, and this assignment then points
            // summaryItems at the fresh database rows.
            summaryItems = databaseHelper.getSegmentRows();
            databaseHelper.close();
            Double totalCost = 0.0;
            Double totalMarketValue = 0.0;
            Double totalAbs = 0.0;
            Double totalXirr = 0.0;
            // Sums getAllocEquity into the total cost and getAllocCash into the total market
            // value; any value that is not numeric throws NumberFormatException.
            for (int i = 0; i < summaryItems.size(); i++) {
                FundAllocation summary = summaryItems.get(i);
                totalCost += Double.parseDouble(summary.getAllocEquity());
                totalMarketValue += Double.parseDouble(summary.getAllocCash());
                totalAbs = Double.parseDouble(summary.getHoldingSector());
                totalXirr = Double.parseDouble(summary.getHoldingName());
            }
            totalCostText.setText(ViewUtils.formatCurrency(totalCost));
            totalMarketValueText.setText(ViewUtils.formatCurrency(totalMarketValue));
            // Written as a constant because each cost weight below is a share of totalCost, so the
            // weights together make up the whole.
            totalCostWeightText.setText("100.00");
            totalAbsText.setText(ViewUtils.formatCurrency(totalAbs));
            totalXirrText.setText(ViewUtils.formatCurrency(totalXirr));
            for (int i = 0; i < summaryItems.size(); i++) {
                FundAllocation allocation = summaryItems.get(i);
                segmentNames.add(allocation.getFundCode());
                Double costWeight = Double.parseDouble(allocation.getAllocEquity());
                // For two rows with AllocEquity 300 and 700, totalCost is 1000 and the stored
                // weights are "30.0" and "70.0"; market weights follow the same rule over
                // AllocCash.
                costWeights.add("" + (costWeight / totalCost * 100.0));
                Double marketWeight = Double.parseDouble(allocation.getAllocCash());
                marketWeights.add("" + (marketWeight / totalMarketValue * 100.0));
            }
            // The first adapter shows cost weights, matching selectedTitle set above and the "0"
            // chart drawn below.
            segmentAdapter = new CategoryListAdapter(getActivity(), summaryItems, costWeights, "Cost Weight");
            segmentList.setAdapter(segmentAdapter);
            // Chart styling is applied only on this offline path. Percent mode plus
            // PercentFormatter labels each slice with its share, and rotation and tap highlighting
            // are turned off.
            pieChart.setUsePercentValues(true);
            pieChart.setExtraOffsets(5.0f, 10.0f, 5.0f, 5.0f);
            pieChart.setDragDecelerationFrictionCoef(0.95f);
            pieChart.setDrawHoleEnabled(false);
            pieChart.setHoleColor(-1);
            pieChart.getDescription().setEnabled(false);
            pieChart.setTransparentCircleColor(-1);
            pieChart.setTransparentCircleAlpha(110);
            pieChart.setHoleRadius(58.0f);
            pieChart.setTransparentCircleRadius(61.0f);
            pieChart.setDrawCenterText(false);
            pieChart.setRotationAngle(0.0f);
            pieChart.setRotationEnabled(false);
            pieChart.setHighlightPerTapEnabled(false);
            // An empty summaryItems gives a count of 0, so the chart receives a data set with no
            // entries.
            drawPieChart(summaryItems.size(), "0");
            // Animates the slices along the Y axis over 1400 ms.
            pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        }
        investWeightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new adapter over the same rows with the cost weights,
                // recolours the toggles so the active one uses the accent colour, and redraws the
                // chart with type "0".
                segmentAdapter = new CategoryListAdapter(getActivity(), summaryItems, costWeights, "Cost Weight");
                selectedTitle = "Cost Weight";
                costWeightTitle.setText(selectedTitle);
                segmentList.setAdapter(segmentAdapter);
                investWeightText.setTextColor(getResources().getColor(ColorRes.colorAccent));
                marketWeightText.setTextColor(getResources().getColor(ColorRes.colorBlack));
                drawPieChart(summaryItems.size(), "0");
            }
        });
        marketWeightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the cost toggle, but passes marketWeights and the "Mkt. Weight" title
                // and redraws the chart with type "1".
                segmentAdapter = new CategoryListAdapter(getActivity(), summaryItems, marketWeights, "Mkt. Weight");
                selectedTitle = "Mkt. Weight";
                costWeightTitle.setText(selectedTitle);
                segmentList.setAdapter(segmentAdapter);
                investWeightText.setTextColor(getResources().getColor(ColorRes.colorBlack));
                marketWeightText.setTextColor(getResources().getColor(ColorRes.colorAccent));
                drawPieChart(summaryItems.size(), "1");
            }
        });
        return rootView;
    }

    // Repeats the square sizing from onCreateView for the new orientation; Android calls this only
    // when the activity handles the change itself rather than being recreated.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        int width = metrics.densityDpi;
        LinearLayout.LayoutParams param;
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = (screenWidth / 2) - 20;
            param = new LinearLayout.LayoutParams(width, width);
        } else {
            height = screenWidth - 20;
            param = new LinearLayout.LayoutParams(height, height);
        }
        param.gravity = 17;
        param.setMargins(10, 10, 10, 10);
        pieChart.setLayoutParams(param);
    }
}
