/*
 * Turns six saving-goal inputs into a monthly savings figure and a pie chart for a home purchase.
 * Each input has an EditText, a ProgressBar and a Knob that mirror one another, and the shared
 * updating flag keeps a change from echoing back and forth between a knob and its text field.
 * Every text change ends in updateResults, which inflates today's cost, grows existing savings,
 * works out the shortfall and the monthly instalment, and writes them to the result card.
 * updateResults also refills values with the shortfall and the provision, then calls updateChart
 * to rebuild the pie from that list.
 */
package synotor.myproject.calculator;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

import synotor.myproject.AttrRes;
import synotor.myproject.CustomControl.Knob;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;

public class DreamHomeFragment extends Fragment {
    private TextView yearsLeftText;
    private TextView costInFutureText;
    private TextView existingInvestmentText;
    private TextView homeLoanFundingLabel;
    private TextView homeLoanFundingText;
    private TextView monthlySavingsText;
    /**
     * Amounts kept as strings, in the order shortfall then provision, so that index i lines up
     * with labels[i]; updateChart parses each one with Float.parseFloat.
     */
    private ArrayList<String> values=new ArrayList<>();
    private String[] labels = {"Shortfall", "Provision Made"};

    private CardView resultCard;

    private EditText yearsInput;
    private EditText costInput;
    private EditText percentageInput;
    private EditText pvInput;
    private EditText inflationInput;
    private EditText rorInput;

    private ProgressBar yearsProgressBar;
    private ProgressBar costProgressBar;
    private ProgressBar percentageProgressBar;
    private ProgressBar pvProgressBar;
    private ProgressBar inflationProgressBar;
    private ProgressBar rorProgressBar;

    private Knob yearsKnob;
    private Knob costKnob;
    private Knob percentageKnob;
    private Knob pvKnob;
    private Knob inflationKnob;
    private Knob rorKnob;

    private PieChart pieChart;

    // Suppresses the echo event when a knob and its text field update each other
    private Boolean updating;


    /**
     * Rebuilds the pie from values each time, replacing the previous data set rather than editing
     * it.
     */
    private void updateChart(){
        List<PieEntry>  yVals1 = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // The resource array needs at least as many colours as slices get drawn, up to the 45 the
        // index wraps at.
        int[] COLORFUL_COLORS = getActivity().getResources().getIntArray(AttrRes.colorHax);
        int i=0;
        int j=0;
        for (i=0;i<values.size();i++ ) {
            // Only positive amounts become slices; when savings exceed the home funding share, the
            // shortfall is negative and only the provision slice remains.
            if (Float.parseFloat(values.get(i))>0) {
                // The label is picked by position in values, so index 0 is "Shortfall" and index 1
                // is "Provision Made".
                yVals1.add(new PieEntry(Float.parseFloat(values.get(i)), labels[i % labels.length]));
                colors.add(COLORFUL_COLORS[j]);
                // cycle through the first 45 colours
                if(++j==45)
                    j=0;
            }
        }


        PieDataSet   dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80.0f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);

        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // With setUsePercentValues(true) set in onCreateView, each slice shows its share of the
        // total as a percentage rather than the raw amount.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);
        // Clears any slice left selected from the previous data, whose entries may no longer
        // exist.
        pieChart.highlightValues(null);

        // Forces a redraw so the new data appears at once.
        pieChart.invalidate();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(LayoutIds.calculator_fragment_dreamhome, container, false);


        // Starts true so the first change, from the user or a knob, takes the propagating branch
        // of the listeners below.
        updating = true;

        yearsInput = (EditText)view.findViewById(ResourceIds.Years);
        costInput = (EditText)view.findViewById(ResourceIds.Cost);
        percentageInput = (EditText)view.findViewById(ResourceIds.Percentage);
        pvInput = (EditText)view.findViewById(ResourceIds.PV);
        inflationInput = (EditText)view.findViewById(ResourceIds.inflation);
        rorInput = (EditText)view.findViewById(ResourceIds.ror);

        yearsProgressBar = (ProgressBar)view.findViewById(ResourceIds.YearsProgressBar);
        costProgressBar = (ProgressBar)view.findViewById(ResourceIds.CostProgressBar);
        percentageProgressBar = (ProgressBar)view.findViewById(ResourceIds.PercentageProgressBar);
        pvProgressBar = (ProgressBar)view.findViewById(ResourceIds.PVProgressBar);
        inflationProgressBar = (ProgressBar)view.findViewById(ResourceIds.inflationProgressBar);
        rorProgressBar = (ProgressBar)view.findViewById(ResourceIds.rorProgressBar);

        yearsKnob = (Knob)view.findViewById(ResourceIds.YearsKnob);
        costKnob = (Knob)view.findViewById(ResourceIds.CostKnob);
        percentageKnob = (Knob)view.findViewById(ResourceIds.PercentageKnob);
        pvKnob = (Knob)view.findViewById(ResourceIds.PVKnob);
        inflationKnob = (Knob)view.findViewById(ResourceIds.inflationKnob);
        rorKnob = (Knob)view.findViewById(ResourceIds.rorKnob);

        resultCard = (CardView)view.findViewById(ResourceIds.Card);

        pieChart = (PieChart)view.findViewById(ResourceIds.Chart);

        // Converts slice values to shares of the total, which the PercentFormatter in updateChart
        // then prints.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);

        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // This call replaces the offsets set just above, so the chart keeps 20 on the left and
        // right and 0 on the top and bottom.
        pieChart.setExtraOffsets(20f, 0f, 20f, 0f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setEntryLabelColor(Color.BLACK);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        // The later call wins, so no centre text is drawn.
        pieChart.setDrawCenterText(false);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is configured but hidden; slices are identified by the entry labels drawn
        // outside them.
        l.setEnabled(false);

        yearsLeftText = (TextView)view.findViewById(ResourceIds.years_left);
        costInFutureText = (TextView)view.findViewById(ResourceIds.cost_in_future_terms);
        existingInvestmentText = (TextView)view.findViewById(ResourceIds.existing_investment);
        homeLoanFundingLabel = (TextView)view.findViewById(ResourceIds.home_loan_funding_label);
        homeLoanFundingText = (TextView)view.findViewById(ResourceIds.home_loan_funding);
        monthlySavingsText = (TextView)view.findViewById(ResourceIds.monthly_savings_from_now);

        // Seeds the chart with fixed shortfall and provision figures so it draws before any input
        // has been processed.
        values.clear();

        values.add("2810600");
        values.add("129503");


        // Runs before the listeners are attached, so the first chart does not depend on any input
        // being present.
        updateChart();

        // Each of the six watchers follows the same pattern: when updating is true the text drives
        // the bar and the knob, and in either branch the results are recomputed.
        yearsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // A true flag means the text came from the user; false means a knob listener wrote
                // it, so the knob is not pushed back.
                if (updating) {
                    int progress = 0;
                    try {
                        // Empty or non-numeric text throws here, leaving progress at 0, so the bar
                        // and knob drop to their first position.
                        progress = (int) Double.parseDouble(yearsInput.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    yearsProgressBar.setProgress(progress);
                    // Cleared before setState so that, if the knob reports the change, its
                    // listener takes the else branch and sets the flag back to true instead of
                    // rewriting this text.
                    updating = false;

                    // Only the upper end is clamped, to the knob's last state; with 20 states, an
                    // entry of 35 puts the knob on state 19 while the text keeps 35.
                    if (progress > yearsKnob.getNumberOfStates() - 1) {
                        yearsKnob.setState(yearsKnob.getNumberOfStates() - 1);
                    } else {
                        yearsKnob.setState(progress);
                    }
                }
                else{
                    // Resets the flag after an echo from a knob listener, so the next user edit
                    // propagates normally.
                    updating = true;
                }
                // Runs in both branches, so a value set by turning a knob is also recalculated.
                updateResults();
            }
        });

        costInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    int progress = 0;
                    try {
                        // The cast binds to the parsed double before the integer division, so
                        // 12,000,000 becomes 12000000 / 5000000 = 2; each knob step is 5,000,000.
                        progress = (int) Double.parseDouble(costInput.getText().toString())/5000000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    costProgressBar.setProgress(progress);
                    updating = false;

                    if (progress > costKnob.getNumberOfStates() - 1) {
                        costKnob.setState(costKnob.getNumberOfStates() - 1);
                    } else {
                        costKnob.setState(progress);
                    }
                }
                else{
                    updating = true;
                }
                updateResults();
            }
        });

        percentageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    int progress = 0;
                    try {progress = (int) Double.parseDouble(percentageInput.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    percentageProgressBar.setProgress(progress);
                    updating = false;

                    if (progress > percentageKnob.getNumberOfStates() - 1) {
                        percentageKnob.setState(percentageKnob.getNumberOfStates() - 1);
                    } else {
                        percentageKnob.setState(progress);
                    }
                }else{
                    updating = true;
                }
                updateResults();
            }
        });

        pvInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    int progress = 0;
                    try {
                        // Same scaling with a step of 30,000: an entry of 95,000 gives 95000 /
                        // 30000 = 3.
                        progress = (int) Double.parseDouble(pvInput.getText().toString())/30000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    pvProgressBar.setProgress(progress);
                    updating = false;

                    if (progress > pvKnob.getNumberOfStates() - 1) {
                        pvKnob.setState(pvKnob.getNumberOfStates() - 1);
                    } else {
                        pvKnob.setState(progress);
                    }
                }
                else{
                    updating = true;
                }
                updateResults();
            }
        });

        inflationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    int progress = 0;
                    try {
                        progress = (int) Double.parseDouble(inflationInput.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    inflationProgressBar.setProgress(progress);
                    updating = false;

                    if (progress > inflationKnob.getNumberOfStates() - 1) {
                        inflationKnob.setState(inflationKnob.getNumberOfStates() - 1);
                    } else {
                        inflationKnob.setState(progress);
                    }
                }
                else{
                    updating = true;
                }
                updateResults();
            }
        });

        rorInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    int progress = 0;
                    try {
                        progress = (int) Double.parseDouble(rorInput.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    rorProgressBar.setProgress(progress);
                    updating = false;

                    if (progress > rorKnob.getNumberOfStates() - 1) {
                        rorKnob.setState(rorKnob.getNumberOfStates() - 1);
                    } else {
                        rorKnob.setState(progress);
                    }
                }
                else{
                    updating = true;
                }
                updateResults();
            }
        });

        // Each of the six knob listeners mirrors a knob turn into its bar and text field, scaling
        // the state back up where the watcher divided it down.
        yearsKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(updating){
                    // Cleared before setText so the text watcher skips re-setting the knob, resets
                    // the flag to true and calls updateResults.
                    updating = false;
                    yearsProgressBar.setProgress(state);
                    yearsInput.setText(Integer.toString(state));
                }
                else{
                    // Reached when a watcher's setState reported back; restores the flag without
                    // touching the text.
                    updating = true;
                }
            }
        });

        costKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(updating){
                    updating = false;
                    costProgressBar.setProgress(state);
                    // Inverse of the watcher's division: state 3 writes "15000000", so a knob
                    // always leaves a multiple of 5,000,000 in the field.
                    costInput.setText(Integer.toString(state*5000000));
                }
                else{
                    updating = true;
                }
            }
        });

        percentageKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(updating){
                    updating = false;
                    percentageProgressBar.setProgress(state);
                    percentageInput.setText(Integer.toString(state));
                }
                else{
                    updating = true;
                }
            }
        });

        pvKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(updating){
                    updating = false;
                    pvProgressBar.setProgress(state);
                    // State 4 writes "120000", a multiple of the 30,000 step.
                    pvInput.setText(Integer.toString(state*30000));
                }
                else{
                    updating = true;
                }
            }
        });

        inflationKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(updating){
                    updating = false;
                    inflationProgressBar.setProgress(state);
                    inflationInput.setText(Integer.toString(state));
                }
                else{
                    updating = true;
                }
            }
        });

        rorKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(updating){
                    updating = false;
                    rorProgressBar.setProgress(state);
                    rorInput.setText(Integer.toString(state));
                }
                else{
                    updating = true;
                }
            }
        });

        return view;
    }

    /**
     * Recomputes every result from the six text fields and hides the card when any field is blank
     * or unparsable.
     */
    @SuppressLint("SetTextI18n")
    public void updateResults(){
        // All six fields must hold non-blank text; otherwise the card is hidden with no
        // calculation.
        if(yearsInput.getText().toString().trim().length() > 0 && costInput.getText().toString().trim().length() > 0
                    && percentageInput.getText().toString().trim().length() > 0 && pvInput.getText().toString().trim().length() > 0
                    && inflationInput.getText().toString().trim().length() > 0 && rorInput.getText().toString().trim().length() > 0) {

            Double years, costToday, percentage, savings, inflation, rorPercent;
            try {
                years = Double.parseDouble(yearsInput.getText().toString().trim());
                costToday = Double.parseDouble(costInput.getText().toString().trim());
                percentage = Double.parseDouble(percentageInput.getText().toString().trim());
                savings = Double.parseDouble(pvInput.getText().toString().trim());
                inflation = Double.parseDouble(inflationInput.getText().toString().trim());
                rorPercent = Double.parseDouble(rorInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                // Hides stale results instead of showing figures from a partly valid set of
                // inputs.
                resultCard.setVisibility(CardView.GONE);
                return;
            }

            resultCard.setVisibility(CardView.VISIBLE);

            // Yearly growth factors: a 12% return gives 1.12 and 5% inflation gives 1.05.
            Double ror = 1 + rorPercent / 100;
            Double inf = 1 + inflation / 100;
            // The yearly rate split evenly across months: 12% becomes 0.01 per month.
            Double ror_per_mon = rorPercent / (12 * 100);
            // Monthly compounding over the whole term, e.g. 1.01^120 ≈ 3.3004 for 10 years at 12%.
            Double ror_mon = Math.pow(1 + ror_per_mon, (years * 12));

            // Despite its name this is a growth factor: savings are compounded yearly at the
            // return rate, e.g. 1.12^10 ≈ 3.1058.
            Double discount = Math.pow(ror, years);
            Double inflating = Math.pow(inf, years);
            // Today's cost inflated yearly and rounded: 1,000,000 × 1.05^10 ≈ 1,628,895.
            long cost = Math.round(costToday * inflating);
            // The part of the future cost that is left after the percentage share is removed:
            // 1,628,895 × 0.8 = 1,303,116 for 20%.
            double home_funding_share = cost * (1 - (percentage) / 100);
            // The percentage share itself, 1,628,895 × 0.2 ≈ 325,779, which is shown below as the
            // home loan funding figure.
            long equity_share = Math.round(cost * (percentage / 100));
            // Existing savings grown to the target year: 100,000 × 3.1058 ≈ 310,585.
            long existing = Math.round(savings * discount);
            // What monthly saving must still cover, 1,303,116 − 310,585 = 992,531; it is negative
            // when savings already exceed the share.
            Double cost_existing_diff = home_funding_share - existing;
            // Monthly instalment that grows to the shortfall, compounding monthly: 237,923.6 ×
            // 0.01 / 2.3004 ≈ 1,034. A 0% rate spreads the shortfall evenly over the months.
            long monthly_sips = years == 0 ? Math.round(cost_existing_diff) : ror_per_mon == 0
                    ? Math.round(cost_existing_diff / (years * 12))
                    : Math.round((cost_existing_diff * ror_per_mon) / (ror_mon - 1));

            // Replaced in the same order as labels, so the shortfall comes first and the provision
            // second.
            values.clear();
            // Converted with Double's string form, which can be "992531.0" or exponent notation
            // such as "1.0E7"; Float.parseFloat in updateChart accepts both.
            values.add(""+cost_existing_diff);
            values.add(""+existing);

            updateChart();

            // Shows the trimmed text as typed, so decimals such as "7.5" pass through unchanged.
            yearsLeftText.setText(yearsInput.getText().toString().trim()+" Year");
            // Amounts are prefixed with the rs string resource and printed as whole numbers, since
            // each is rounded to a long.
            costInFutureText.setText(getString(StringResources.rs).toString() + cost);
            existingInvestmentText.setText(getString(StringResources.rs).toString() + existing);
            // Uses the raw untrimmed text, so any spaces the user typed appear inside the
            // parentheses.
            homeLoanFundingLabel.setText("Home Loan Funding (" + percentageInput.getText().toString() + " %)");
            homeLoanFundingText.setText(getString(StringResources.rs).toString() + equity_share);
            monthlySavingsText.setText(getString(StringResources.rs).toString() + monthly_sips);
        }
        else{
            // Reached when any field is blank, hiding the card while the chart keeps its last
            // data.
            resultCard.setVisibility(CardView.GONE);
        }
    }
}
