/*
 * Builds a holdings dashboard from the static data on MenuActivity: labels, percentages, navItems,
 * totalCost and totalValue. That data must be filled before this view is created. The view shows
 * today's date, a square pie chart sized from the screen width, a holdings list through
 * DashboardAdapter, and totals. When navItems is empty, the chart and list are hidden and an error
 * message shows instead. onConfigurationChanged repeats the chart sizing rule whenever the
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

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import synotor.myproject.AttrRes;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.MenuActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.adapter.DashboardAdapter;

@SuppressLint({"StaticFieldLeak", "SimpleDateFormat"})
public class DashboardFragment extends Fragment {

    // These are public static, so other classes can update the dashboard views of the latest
    // created instance.
    public static TextView dateText, errorMessageText, totalCostText, totalInvestmentWeightageText, totalMarketValueText;
    View rootView;
    private LinearLayout totalLayout;
    public static int screenWidth;
    public static RecyclerView holdingsList;
    public static DashboardAdapter adapter;
    public static PieChart chart;
    SharedPreferences preferences;

    // Adds one slice per index from 0 to pos - 1, taking the label from MenuActivity.labels and
    // the value from MenuActivity.percentages. Both lists must hold at least pos items. Each
    // percentage string goes through Float.parseFloat, which throws NumberFormatException on
    // non-numeric text. Colours come from an integer array resource.
    private void populateChart(int pos) {
        String[] parties = new String[pos];
        int[] color = getResources().getIntArray(AttrRes.colorHax);

        ArrayList<PieEntry> value = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        PieDataSet dataSet = new PieDataSet(value, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);

        float marketValue;
        int cc = 0;
        for (int i = 0; i < pos; i++) {
            parties[i] = MenuActivity.labels.get(i);
            marketValue = Float.parseFloat(MenuActivity.percentages.get(i));
            // Because i < pos and parties has length pos, i % parties.length is just i.
            value.add(new PieEntry(marketValue, parties[i % parties.length]));
            // cycle through the 45 palette colours
            colors.add(color[cc]); cc++;
            if (cc == 45)
                cc = 0;
        }

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Together with setUsePercentValues(true) set before this runs, each slice shows its share
        // of the total. E.g. values 30 and 10 display as 75 % and 25 %.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);
        // highlightValues(null) clears any selected slice, and invalidate redraws the chart with
        // the new data.
        chart.highlightValues(null);
        chart.invalidate();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_dashboard, container, false);

        preferences = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);

        totalLayout = (LinearLayout) rootView.findViewById(ResourceIds.total_layout);

        totalLayout.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));

        dateText = (TextView) rootView.findViewById(ResourceIds.date);
        errorMessageText = (TextView) rootView.findViewById(ResourceIds.er_msg);
        totalCostText = (TextView) rootView.findViewById(ResourceIds.Totalcost);
        totalInvestmentWeightageText = (TextView) rootView.findViewById(ResourceIds.TotalInvestmentWeightage);
        totalMarketValueText = (TextView) rootView.findViewById(ResourceIds.TotalMarketValue);

        holdingsList = (RecyclerView) rootView.findViewById(ResourceIds.list);
        holdingsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The label colour is a string stored under "Label_Color" and turned into a colour int by
        // Color.parseColor.
        errorMessageText.setTextColor(Color.parseColor(preferences.getString("Label_Color", "")));

        chart = (PieChart) rootView.findViewById(ResourceIds.chart);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Chart side length: in landscape it is half the width minus 20, otherwise the full width
        // minus 20, with 10 px margins on each side. E.g. a 1080 px portrait width gives 1060 x
        // 1060, and a 1920 px landscape width gives 940 x 940.
        screenWidth = displayMetrics.widthPixels;
        LinearLayout.LayoutParams params;
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = new LinearLayout.LayoutParams(screenWidth / 2 - 20, screenWidth / 2 - 20);
        } else {
            params = new LinearLayout.LayoutParams(screenWidth - 20, screenWidth - 20);
        }
        params.gravity = Gravity.CENTER;
        params.setMargins(10, 10, 10, 10);
        chart.setLayoutParams(params);

        // The date comes from the device clock when the view is created and is formatted
        // day-month-year with dashes.
        Calendar calender = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy");
        String date = s.format(calender.getTime());
        dateText.setText("As On Date : " + date);

        // The chart and the list are shown only when navItems has at least one entry.
        if (MenuActivity.navItems.size() > 0) {
            holdingsList.setAdapter(adapter);

            // Percent mode makes slice values display as shares of the total. Rotation and tap
            // highlighting are turned off, so the chart is display only.
            chart.setUsePercentValues(true);
            chart.setExtraOffsets(5f, 10f, 5f, 5f);
            chart.setDragDecelerationFrictionCoef(0.95f);
            chart.setDrawHoleEnabled(false);
            chart.setHoleColor(Color.WHITE);
            chart.getDescription().setEnabled(false);

            chart.setTransparentCircleColor(Color.WHITE);
            chart.setTransparentCircleAlpha(110);
            chart.setHoleRadius(58f);
            chart.setTransparentCircleRadius(61f);
            chart.setDrawCenterText(false);
            chart.setRotationAngle(0);
            chart.setRotationEnabled(false);
            chart.setHighlightPerTapEnabled(false);
            // The label count sets the slice count, so percentages must be at least as long as
            // labels.
            populateChart(MenuActivity.labels.size());
            // The chart animates along Y over 1400 ms with ease-in-out easing.
            chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            chart.setVisibility(View.VISIBLE);

            // A new adapter over navItems is stored in the static field and then attached to the
            // list.
            adapter = new DashboardAdapter(getActivity(), MenuActivity.navItems);
            holdingsList.setAdapter(adapter);
            holdingsList.setVisibility(View.VISIBLE);
            errorMessageText.setVisibility(View.GONE);
        } else {
            chart.setVisibility(View.GONE);
            holdingsList.setVisibility(View.GONE);
            errorMessageText.setVisibility(View.VISIBLE);
        }

        // The totals are written in both branches. The weightage total is the fixed text "100.0
        // %", not a computed sum.
        totalCostText.setText(ViewUtils.formatCurrency(MenuActivity.totalCost));
        totalInvestmentWeightageText.setText("100.0 %");
        totalMarketValueText.setText(ViewUtils.formatCurrency(MenuActivity.totalValue));
        return rootView;
    }

    // Recomputes the chart size with the same landscape and portrait rule as onCreateView, so the
    // chart stays square and fits the new width when the configuration changes.
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        LinearLayout.LayoutParams params;
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = new LinearLayout.LayoutParams(screenWidth / 2 - 20, screenWidth / 2 - 20);
        } else {
            params = new LinearLayout.LayoutParams(screenWidth - 20, screenWidth - 20);
        }
        params.gravity = Gravity.CENTER;
        params.setMargins(10, 10, 10, 10);
        chart.setLayoutParams(params);
    }
}
