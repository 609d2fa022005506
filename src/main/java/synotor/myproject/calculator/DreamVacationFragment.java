/*
 * Runs a savings planner for a future expense from five inputs: years, present savings, cost,
 * inflation and rate of return. Each input is mirrored by a text field, a progress bar and a knob.
 * onCreateView binds the views, styles the pie chart, seeds it with two fixed amounts and wires
 * one text watcher and one knob listener per input. Every text edit ends in updateResults, which
 * reads all five fields, fills the result texts and rewrites the shared values list that
 * updateChart turns into pie slices. The single updating flag is shared by all ten listeners, so a
 * text edit and the knob move it causes run as one round trip instead of echoing back and forth.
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

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;

import synotor.myproject.AttrRes;
import synotor.myproject.CustomControl.Knob;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;

public class DreamVacationFragment extends Fragment
{
    /**
     * Each input has one knob, one progress bar and one text field. The cost and present-value
     * knobs step in units of 30000, while the other knobs map one state to one whole unit of their
     * field.
     */
    private Knob yearsKnob, pvKnob, costKnob, inflationKnob, rorKnob;
    private ProgressBar yearsProgress, pvProgress, costProgress, inflationProgress, rorProgress;
    private EditText yearsInput, costInput, pvInput, inflationInput, rorInput;
    // toggled so that a text change and the matching knob change do not keep triggering each other
    private Boolean updating;
    /**
     * Holds the results. It is shown only while all five fields hold text that parses as a number.
     */
    private CardView card;
    private TextView yearsLeftText, costInFutureText, monthlySavingsPlannedText, monthlySavingsFromTodayText;
    private PieChart chart;
    /**
     * Chart amounts as decimal strings, with index 0 the shortfall and index 1 the provision,
     * matched to labels by position. updateResults rewrites the list before each redraw.
     */
    private ArrayList<String> values = new ArrayList<String>();
    private String[] labels = {"Shortfall","Provision Made"};


    /**
     * Rebuilds the pie from values. Each strictly positive amount becomes a slice labelled by its
     * position in labels, so a zero or negative shortfall leaves only the provision slice. Colours
     * are taken in order from the colorHax integer array, one per drawn slice, so skipped entries
     * use up no colour. Every string in values must parse as a float, or parseFloat throws.
     */
    private void updateChart()
    {
        ArrayList<PieEntry> dataValues = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<>();
        int[] colorHax = getActivity().getResources().getIntArray(AttrRes.colorHax);
        int colorCount = 0;

        for(int i = 0; i < values.size(); i++)
        {
            if(Float.parseFloat(values.get(i)) > 0)
            {
                dataValues.add(new PieEntry(Float.parseFloat(values.get(i)), labels[i % labels.length]));
                colors.add(colorHax[colorCount]);
                colorCount++;

                // Wraps the colour index back to the start of the array after 45 drawn slices.
                if(colorCount == 45)
                    colorCount = 0;
            }

        }

        // The data set label is empty because the legend is disabled below. Slice values and entry
        // labels are drawn outside the slices on leader lines.
        PieDataSet dataSet = new PieDataSet(dataValues, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);


        PieData data = new PieData(dataSet);
        // Together with setUsePercentValues in onCreateView, each slice shows its share of the
        // total. For example, 23793 and 31058 show as about 43.4 % and 56.6 %.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        chart.setData(data);
        // Clears any slice highlighted by an earlier tap before the redraw.
        chart.highlightValues(null);
        chart.invalidate();
    }


    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(LayoutIds.calculator_fragment_dream_vacation, container, false);

        // Starts true, so the first change from either a text field or a knob counts as a user
        // change and is passed on to its partner control.
        updating = true;

        yearsInput = v.findViewById(ResourceIds.Years);
        pvInput = v.findViewById(ResourceIds.PV);
        costInput = v.findViewById(ResourceIds.Cost);
        inflationInput = v.findViewById(ResourceIds.inflation);
        rorInput = v.findViewById(ResourceIds.ror);

        yearsProgress = v.findViewById(ResourceIds.YearsProgressBar);
        pvProgress = v.findViewById(ResourceIds.PVProgressBar);
        costProgress = v.findViewById(ResourceIds.CostProgressBar);
        inflationProgress = v.findViewById(ResourceIds.inflationProgressBar);
        rorProgress = v.findViewById(ResourceIds.rorProgressBar);

        yearsKnob = v.findViewById(ResourceIds.YearsKnob);
        pvKnob = v.findViewById(ResourceIds.PVKnob);
        costKnob = v.findViewById(ResourceIds.CostKnob);
        inflationKnob = v.findViewById(ResourceIds.inflationKnob);
        rorKnob = v.findViewById(ResourceIds.rorKnob);

        card = v.findViewById(ResourceIds.Card);
        chart = v.findViewById(ResourceIds.Chart);

        // Percent mode pairs with the PercentFormatter set in updateChart.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5f, 10f, 5f, 5f);
        chart.setDragDecelerationFrictionCoef(0.95f);


        chart.setExtraOffsets(20f,0f,20f,0f);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setEntryLabelColor(Color.BLACK);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);

        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setDrawCenterText(false);

        // The legend is disabled after it is configured, so slices are identified only by their
        // entry labels.
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);

        yearsLeftText = v.findViewById(ResourceIds.years_left);
        costInFutureText = v.findViewById(ResourceIds.cost_in_future_terms);
        monthlySavingsPlannedText = v.findViewById(ResourceIds.monthly_savings_planned);
        monthlySavingsFromTodayText = v.findViewById(ResourceIds.monthly_savings_from_today);

        // Seeds the chart with two fixed amounts so it is drawn before any input. updateResults
        // replaces them once all fields parse.
        values.clear();
        values.add("180258");
        values.add("64751");

        updateChart();

        yearsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // A true flag means the edit came from the user. The typed number, truncated to an
                // int (2.9 gives 2, and unparsable text gives 0), drives the progress bar and the
                // knob, with the knob state capped at its last state. updating is then left false,
                // so if setState calls the knob's listener, that listener skips its echo and sets
                // the flag back to true. A false flag means the edit came from a knob listener's
                // setText, so only the flag is reset.
                if(updating)
                {
                    int progress = 0;
                    try
                    {
                        progress = (int) Double.parseDouble(yearsInput.getText().toString());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    yearsProgress.setProgress(progress);
                    updating = false;
                    if(progress>yearsKnob.getNumberOfStates()-1){
                        progress =(yearsKnob.getNumberOfStates()-1);
                    }
                    yearsKnob.setState(progress);
                }
                else
                {
                    updating = true;
                }

                // Runs on both paths, so the results follow knob moves as well as typing.
                updateResults();
            }
        });

        costInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                if(updating)
                {
                    int progress = 0;
                    try
                    {
                        // The cast binds before the division, so the value is truncated and then
                        // integer-divided by 30000. For example, 95000 gives state 3, and any
                        // value below 30000 gives state 0.
                        progress = (int) Double.parseDouble(costInput.getText().toString())/30000;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    costProgress.setProgress(progress);
                    updating = false;
                    if(progress>costKnob.getNumberOfStates()-1){
                        progress =(costKnob.getNumberOfStates()-1);
                    }
                    costKnob.setState(progress);
                }
                else
                {
                    updating = true;
                }

                updateResults();
            }
        });

        pvInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                if(updating)
                {
                    int progress = 0;
                    try
                    {
                        // Uses the same 30000 step as the cost field, so the knob position and the
                        // written text stay on the same scale.
                        progress = (int) Double.parseDouble(pvInput.getText().toString())/30000;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    pvProgress.setProgress(progress);
                    updating = false;
                    if(progress>pvKnob.getNumberOfStates()-1){
                        progress =(pvKnob.getNumberOfStates()-1);
                    }
                    pvKnob.setState(progress);
                }
                else
                {
                    updating = true;
                }

                updateResults();
            }
        });

        inflationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                if(updating)
                {
                    int progress = 0;
                    try
                    {
                        progress = (int) Double.parseDouble(inflationInput.getText().toString());
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    inflationProgress.setProgress(progress);
                    updating = false;
                    if(progress>inflationKnob.getNumberOfStates()-1){
                        progress =(inflationKnob.getNumberOfStates()-1);
                    }
                    inflationKnob.setState(progress);
                }
                else
                {
                    updating = true;
                }

                updateResults();
            }
        });

        rorInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                if(updating)
                {
                    int progress = 0;
                    try
                    {
                        progress = (int) Double.parseDouble(rorInput.getText().toString());
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    rorProgress.setProgress(progress);
                    updating = false;
                    if(progress>rorKnob.getNumberOfStates()-1){
                        progress =(rorKnob.getNumberOfStates()-1);
                    }
                    rorKnob.setState(progress);
                }
                else
                {
                    updating = true;
                }

                updateResults();
            }
        });


        // A knob move writes its state to the progress bar and the field. updating is cleared
        // first, so the field's watcher, which setText runs straight away, does not push the value
        // back to the knob. That watcher then sets the flag to true again and recomputes the
        // results.
        yearsKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(updating)
                {
                    updating = false;
                    yearsProgress.setProgress(state);
                    yearsInput.setText(Integer.toString(state));
                }
                else
                {
                    updating = true;
                }
            }
        });

        costKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(updating)
                {
                    updating = false;
                    costProgress.setProgress(state);
                    // State 3 writes 90000. A typed cost that is not a multiple of 30000 is
                    // rounded down only on the knob and keeps its exact value in the field until
                    // the knob is moved.
                    costInput.setText(Integer.toString(state*30000));
                }
                else
                {
                    updating = true;
                }
            }
        });

        pvKnob.setOnStateChanged(new Knob.OnStateChangedListener() {

            @Override
            public void onStateChanged(int state) {
                if(updating)
                {
                    updating = false;
                    pvProgress.setProgress(state);
                    pvInput.setText(Integer.toString(state*30000));
                }
                else
                {
                    updating = true;
                }
            }
        });


        inflationKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(updating)
                {
                    updating = false;
                    inflationProgress.setProgress(state);
                    inflationInput.setText(Integer.toString(state));
                }
                else
                {
                    updating = true;
                }
            }
        });

        rorKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(updating)
                {
                    updating = false;
                    rorProgress.setProgress(state);
                    rorInput.setText(Integer.toString(state));
                }
                else
                {
                    updating = true;
                }
            }
        });
        return v;
    }

    /**
     * Recomputes only when all five fields hold non-blank text. Blank fields, or text that fails
     * to parse as a double, hide the card instead of showing stale figures.
     */
    @SuppressLint("SetTextI18n")
    public void updateResults()
    {
        if(yearsInput.getText().toString().trim().length()>0 &&
           costInput.getText().toString().trim().length()>0 &&
           pvInput.getText().toString().trim().length()>0 &&
           inflationInput.getText().toString().trim().length()>0 &&
           rorInput.getText().toString().trim().length()>0)
        {
            Double years, cost, pv, inflation, ror;
            try
            {
                years = Double.parseDouble(yearsInput.getText().toString().trim());
                cost = Double.parseDouble(costInput.getText().toString().trim());
                pv = Double.parseDouble(pvInput.getText().toString().trim());
                inflation = Double.parseDouble(inflationInput.getText().toString().trim());
                ror = Double.parseDouble(rorInput.getText().toString().trim());
            }
            catch (NumberFormatException e)
            {
                card.setVisibility(View.GONE);
                return;
            }

            card.setVisibility(View.VISIBLE);

            // future cost, future value of the present savings, and the monthly saving that covers the shortfall
            Double drate = (1+(ror/100));
            Double factor = Math.pow(drate, years);
            Double irate = (1+(inflation/100));
            Double ifactor = Math.pow(irate, years);
            // rate is the monthly rate as a fraction, ror / 100 / 12. The present savings grow at
            // the yearly rate compounded once a year, while the planned deposits compound monthly.
            Double rate = ror/1200, L;
            Double monthlyGrowthFactor = Math.pow(1+rate, 12*years);

            // Example: years 10, ror 12, inflation 0, cost 54851 and pv 10000 give factor =
            // 1.12^10 ≈ 3.1058 and ifactor = 1. So costn = 54851, pvn = round(31058.48) = 31058
            // and shortfall = 23793.
            long costn = Math.round(cost*ifactor);
            long pvn = Math.round(pv*factor);
            // Negative when the grown savings exceed the future cost. The monthly figure then
            // comes out negative and updateChart drops the shortfall slice.
            long shortfall = costn-pvn;

            // This is the monthly amount whose 12 × years deposits, at ror / 12 percent a month,
            // grow to the shortfall. With the numbers above, rate is 0.01, monthlyGrowthFactor = 1.01^120 ≈
            // 3.3004 and L ≈ 237.93 / 2.3004 ≈ 103.43, which rounds to 103.
            // With no years left the whole shortfall is needed at once; with a zero rate the
            // deposits do not grow and simply add up.
            L = years == 0 ? shortfall : rate == 0 ? shortfall/(12*years) : rate*shortfall/(monthlyGrowthFactor-1);
            // Math.round rounds half up to a whole amount, so 103.43 shows as 103.
            long monthlySavings = Math.round(L);


            // Index 0 must stay the shortfall and index 1 the provision, to match labels in
            // updateChart.
            values.clear();
            values.add(""+shortfall);
            values.add(""+pvn);

            updateChart();

            // Shows the trimmed years text as typed, so 2.5 appears as "2.5 Year".
            yearsLeftText.setText(yearsInput.getText().toString().trim() + " Year");
            costInFutureText.setText(getString(StringResources.rs).toString() + costn);
            // Shows pvn, the present savings grown to the target year, after the rs string
            // resource.
            monthlySavingsPlannedText.setText(getString(StringResources.rs).toString() + pvn);
            monthlySavingsFromTodayText.setText(getString(StringResources.rs).toString() + monthlySavings);
        }
        else
        {
            // Hides the card whenever any field is blank, including right after a knob or text
            // edit clears one.
            card.setVisibility(View.GONE);
        }
    }
}
