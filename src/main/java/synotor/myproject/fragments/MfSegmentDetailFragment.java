/*
 * Shows one segment's fund holdings as a list and a pie chart, with totals, and lets the user
 * switch between cost-based and market-value-based weights. onCreateView reads the segment index
 * stored under "Pos" and loads segment rows and holding rows from DatabaseHelper. It keeps the
 * holdings whose fund code matches that segment, sums their amounts, and derives each holding's
 * percentage weights into parallel string lists. Those lists, the holdings and the colours are
 * static, so they are cleared before each reload; drawPieChart and the two toggle listeners all
 * read them. The chart is sized as a square from the screen width, and the size is recomputed on
 * configuration changes.
 */
package synotor.myproject.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import com.github.mikephil.charting.animation.Easing;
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
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.adapter.CategoryHoldingsAdapter;
import synotor.myproject.model2.FundAllocation;
import synotor.myproject.model2.FundProfile;

@SuppressLint({"StaticFieldLeak", "SimpleDateFormat"})
public class MfSegmentDetailFragment extends Fragment {

    SharedPreferences prefs;

    // These views are static, so they refer to the views of the most recently created instance,
    // and the click listeners reach them through these fields.
    public static TextView dateView, headerView, investWeightButton, marketWeightButton, totalCostView, totalMarketValueView, totalABSView, totalXIRRView, totalCostWeightTitleView, totalCostWeightView;

    public static RecyclerView recyclerView;
    public static PieChart pieChart;
    public static int screenWidth;
    public static int position;
    // Index i here lines up with index i in names, costWeights, marketWeights and colorList,
    // because all of them are filled in the same loop.
    public static ArrayList<FundProfile> holdings = new ArrayList<>();
    public static ArrayList<String> names = new ArrayList<>();

    // Weights are percentages kept as decimal strings such as "75.0"; drawPieChart turns them back
    // into numbers with Float.parseFloat.
    public static ArrayList<String> costWeights = new ArrayList<>();
    public static ArrayList<String> marketWeights = new ArrayList<>();
    // Holds "Cost Weight" or "Mkt. Weight"; it is shown in the total weight title and passed to
    // the adapter.
    public static String currentMode;
    public static int[] colors;
    public static CategoryHoldingsAdapter adapter;
    public static ArrayList<Integer> colorList = new ArrayList<>();
    public static int colorIndex;
    // onCreateView replaces this list with the one returned by getSegmentRows each time it runs.
    public static ArrayList<FundAllocation> units = new ArrayList<>();
    private LinearLayout titleLayout;
    View rootView;

    // "0" draws the cost weights, any other value the market weights
    private void drawPieChart(int size,String axises) {
        // Builds one slice per holding from the weight list chosen by axises and replaces the
        // chart data; size must not exceed the length of that list.
        String[] xAxis = new String[size];

        ArrayList<PieEntry> yEntrys = new ArrayList<>();
        // This local list hides the static colorList, but it is built in the same order from the
        // same resource and wraps at the same point, so each slice matches the colour of its list
        // row.
        ArrayList<Integer> colorList = new ArrayList<>();
        PieDataSet dataSet = new PieDataSet(yEntrys, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);

        ArrayList<String> XWeights=null;

        int[] cols = getResources().getIntArray(AttrRes.colorHax);
        int color = 0;


        for (int i = 0; i < size; i++) {
            xAxis[i] = "";
            // The choice does not change between iterations; "0" picks the cost weights and any
            // other string picks the market weights.
            if (axises.equalsIgnoreCase("0"))
            {
                 XWeights=costWeights;
            }else {
                 XWeights=marketWeights;
            }

            float val = Float.parseFloat(XWeights.get(i));
            // xAxis has size entries, so i % xAxis.length is just i, and every slice label is the
            // empty string.
            yEntrys.add(new PieEntry(val, xAxis[i % xAxis.length]));
            colorList.add(cols[color]);
            color++;
            // The colour index goes back to 0 after 45 colours, so the 46th slice reuses the first
            // colour.
            if (color == 45)
                color = 0;
        }

        dataSet.setColors(colorList);
        PieData data = new PieData(dataSet);
        // Together with setUsePercentValues(true) in onCreateView, each slice value is shown as a
        // percentage of the sum of all entries.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // Clears any highlighted slice before invalidate redraws with the new data.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_mf_segment_detail, container, false);
        // The preferences file is named after the app name string; the "Pos" value is read from it
        // further down.
        prefs = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);

        titleLayout = (LinearLayout) rootView.findViewById(ResourceIds.title_layout);
        titleLayout.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        dateView = (TextView) rootView.findViewById(ResourceIds.date);
        headerView = (TextView) rootView.findViewById(ResourceIds.header);

        investWeightButton = (TextView) rootView.findViewById(ResourceIds.InvestWeightGraph);
        marketWeightButton = (TextView) rootView.findViewById(ResourceIds.MarketWeightGraph);

        totalCostView = (TextView) rootView.findViewById(ResourceIds.Totalcost);
        totalMarketValueView = (TextView) rootView.findViewById(ResourceIds.TotalMarketValue);
        totalCostWeightTitleView = (TextView) rootView.findViewById(ResourceIds.TotalCostWeightTitle);
        totalCostWeightView = (TextView) rootView.findViewById(ResourceIds.TotalCostWeight);
        totalABSView = (TextView) rootView.findViewById(ResourceIds.TotalABS);
        totalXIRRView = (TextView) rootView.findViewById(ResourceIds.TotalXIRR);

        recyclerView = (RecyclerView) rootView.findViewById(ResourceIds.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        pieChart = (PieChart) rootView.findViewById(ResourceIds.chart);


        // Defaults to 0 when "Pos" was never stored.
        position = prefs.getInt("Pos", 0);
        // The header uses the same index into SegmentSummaryFragment.segmentNames, so that list
        // must already hold more than position entries.
        headerView.setText(SegmentSummaryFragment.segmentNames.get(position));

        //AdjustSize
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity()
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(
                        metrics);
        screenWidth = metrics.widthPixels;

        LinearLayout.LayoutParams params;
        // Landscape uses half the width, e.g. 1920 px gives a 940 px square; portrait with 1080 px
        // gives 1060 px. The 10 px margins on each side make up the 20 px subtracted.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int h = screenWidth / 2 - 20;
            params = new LinearLayout.LayoutParams(h, h);

        } else {
            int w = screenWidth - 20;
            params = new LinearLayout.LayoutParams(w, w);

        }
        params.gravity = Gravity.CENTER;
        params.setMargins(10, 10, 10, 10);
        pieChart.setLayoutParams(params);


        // Shows the current device date in month-day-year form, not a date read from the data.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        String report_date = dateFormat.format(calendar.getTime());
        dateView.setText(report_date);

        colors = getResources().getIntArray(AttrRes.colorHax);

        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());

        // The static lists outlive the fragment instance, so without these clears a second visit
        // would add rows on top of the old ones.
        units.clear();
        holdings.clear();

        names.clear();

        costWeights.clear();
        marketWeights.clear();

        colorList.clear();

        units = databaseHelper.getSegmentRows();
        Double totalcost = 0.0;
        Double totalMarketValue = 0.0;
        Double totalABS = 0.0;
        Double totalXIRR = 0.0;

        // The index must be within the rows returned by getSegmentRows, or get throws.
        FundAllocation unit = units.get(position);


        currentMode = "Cost Weight";
        totalCostWeightTitleView.setText(currentMode) ;

        // getSegment1Rows is called again for the size check and for each lookup; rows are matched
        // on fund code, ignoring case.
        for (int i = 0; i < databaseHelper.getSegment1Rows().size(); i++) {

            if (unit.getFundCode().equalsIgnoreCase(databaseHelper.getSegment1Rows().get(i).getFundCode())) {

                FundProfile holding = databaseHelper.getSegment1Rows().get(i);

                // Cost comes from getAmcCode and market value from getCity; Double.parseDouble
                // throws NumberFormatException on non-numeric text.
                totalcost = totalcost + Double.parseDouble(holding.getAmcCode());
                totalMarketValue = totalMarketValue + Double.parseDouble(holding.getCity());
                // ABS and XIRR are taken from the segment row, not summed, so every match writes
                // the same value; they stay 0.0 when nothing matches.
                totalABS = Double.parseDouble(unit.getTopHolding());
                totalXIRR = Double.parseDouble(unit.getHoldingWeight());

                holdings.add(holding);
            }

        }

        totalCostView.setText(ViewUtils.formatCurrency(totalcost));
        totalMarketValueView.setText(ViewUtils.formatCurrency(totalMarketValue));
        // Cost weights are shares of the total cost, so their total is shown as the fixed
        // "100.00".
        totalCostWeightView.setText("100.00");
        totalABSView.setText(ViewUtils.formatCurrency(totalABS));
        totalXIRRView.setText(ViewUtils.formatCurrency(totalXIRR));

        colorIndex = 0;
        for (int i = 0; i < holdings.size(); i++) {

            FundProfile holding = holdings.get(i);

            names.add(holding.getFundCode());

            // Example: amounts 300 and 100 give a total of 400, so the weights are 75.0 and 25.0.
            Double Costweight = Double.parseDouble(holding.getAmcCode()) / totalcost * 100;
            costWeights.add(Costweight + "");

            Double marketweight = Double.parseDouble(holding.getCity()) / totalMarketValue * 100;
            marketWeights.add(marketweight + "");

            colorList.add(colors[colorIndex]);
            colorIndex++;
            if (colorIndex == 45) {
                colorIndex = 0;
            }
        }

        // The view starts in cost mode, which matches currentMode and the "0" passed to
        // drawPieChart below.
        adapter = new CategoryHoldingsAdapter(getActivity(), holdings, costWeights, colorList,"Cost Weight");

        recyclerView.setAdapter(adapter);
        pieChart.setUsePercentValues(true);

        pieChart.setExtraOffsets(5f, 10f, 5f, 5f);
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        // With the hole turned off, the hole and transparent-circle settings below have no visible
        // effect unless it is turned back on.
        pieChart.setDrawHoleEnabled(false);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.getDescription().setEnabled(false);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(false);

        pieChart.setRotationAngle(0);
        // disable rotation of the chart by touch
        pieChart.setRotationEnabled(false);
        // Taps do not highlight slices, so the redraw in drawPieChart never has to clear a user's
        // selection.
        pieChart.setHighlightPerTapEnabled(false);

        // The data must be set before animateY, because the animation plays over the data the
        // chart already holds.
        drawPieChart(holdings.size(),"0");

        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is hidden, so the alignment settings above only matter if it is enabled
        // again.
        l.setEnabled(false);

        // Both listeners reuse the same holdings and colours; only the weight list, the mode label
        // and the highlighted button change.
        investWeightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter = new CategoryHoldingsAdapter(getActivity(), holdings, costWeights, colorList,"Cost Weight");
                currentMode = "Cost Weight";
                totalCostWeightTitleView.setText(currentMode) ;

                recyclerView.setAdapter(adapter);

                // The accent colour marks the active mode, and the other button is set back to
                // black.
                investWeightButton.setTextColor(getResources().getColor(ColorRes.colorAccent));
                marketWeightButton.setTextColor(getResources().getColor(ColorRes.colorBlack));

                drawPieChart(holdings.size(),"0");
            }
        });
        marketWeightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter = new CategoryHoldingsAdapter(getActivity(), holdings, marketWeights, colorList,"Mkt. Weight");
                currentMode = "Mkt. Weight";
                totalCostWeightTitleView.setText(currentMode) ;

                recyclerView.setAdapter(adapter);

                investWeightButton.setTextColor(getResources().getColor(ColorRes.colorBlack));
                marketWeightButton.setTextColor(getResources().getColor(ColorRes.colorAccent));

                drawPieChart(holdings.size(),"1");
            }
        });

        // Closed only after all reads in this method are done.
        databaseHelper.close();

        return rootView;
    }

    // Repeats the square sizing from onCreateView using the width after the change.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity()
                .getWindowManager()
                .getDefaultDisplay()
                .getMetrics(
                        metrics);
        screenWidth = metrics.widthPixels;

        LinearLayout.LayoutParams params;
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int h = screenWidth / 2 - 20;
            params = new LinearLayout.LayoutParams(h, h);

        } else {
            int w = screenWidth - 20;
            params = new LinearLayout.LayoutParams(w, w);

        }
        params.gravity = Gravity.CENTER;
        params.setMargins(10, 10, 10, 10);
        pieChart.setLayoutParams(params);
    }
}
