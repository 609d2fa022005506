/*
 * Runs a savings calculator screen that works out how much to save each month to reach a target of
 * 10,000,000, given a current lump sum, a planned monthly amount, a number of years and a yearly
 * return rate. Each of the four inputs appears three ways: a text field, a progress bar and a
 * knob. Text watchers and knob listeners copy changes between these, and the shared isSyncing flag
 * keeps each copy from bouncing back. Every text change ends in calculateResults, which parses all
 * four fields, does the compounding maths, fills the result card and passes two amounts to
 * updateChart. updateChart turns the values list into pie slices, and onCreateView draws the chart
 * first with fixed starting amounts.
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
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;

public class CrorepatiFragment extends Fragment {

    private EditText YearsInput;
    private EditText PVInput;
    private EditText SIPInput;
    private EditText ReturnnInput;

    private ProgressBar YearsProgressBar;
    private ProgressBar PVProgressBar;
    private ProgressBar SIPProgressBar;
    private ProgressBar ReturnnProgressBar;

    private Knob YearsKnob;
    private Knob PVKnob;
    private Knob SIPKnob;
    private Knob ReturnnKnob;

    private CardView Card;
    private TextView total_number_of_years_to_become_crorepati;
    private TextView current_savings;
    private TextView monthly_savings_planned;
    private TextView expected_interest_rate;
    private TextView after_10_years_you_will_have_earned_label;
    private TextView after_10_years_you_will_have_earned;
    private TextView notes;

    private PieChart Chart;

    /**
     * Holds the chart amounts as decimal strings in the same order as labels: index 0 is the
     * shortfall and index 1 is the grown lump sum. updateChart reads them back with
     * Float.parseFloat.
     */
    private ArrayList<String> values=new ArrayList<>();
    /**
     * Slice names, picked in updateChart by index modulo this array's length.
     */
    private String[] labels={"Shortfall","Existing Savings"};
    // Toggled on every change so that an update echoed between a text field and its knob is handled only once
    private Boolean isSyncing;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.calculator_fragment_crorepati, container, false);

        // The flag starts true, so the first change from any field or knob already updates its
        // partner. All four field and knob pairs share this one flag.
        isSyncing=true;
        YearsInput=(EditText)rootView.findViewById(ResourceIds.Years);
        PVInput=(EditText)rootView.findViewById(ResourceIds.PV);
        SIPInput=(EditText)rootView.findViewById(ResourceIds.SIP);
        ReturnnInput=(EditText)rootView.findViewById(ResourceIds.Returnn);

        YearsProgressBar=(ProgressBar)rootView.findViewById(ResourceIds.YearsProgressBar);
        PVProgressBar=(ProgressBar)rootView.findViewById(ResourceIds.PVProgressBar);
        SIPProgressBar=(ProgressBar)rootView.findViewById(ResourceIds.SIPProgressBar);
        ReturnnProgressBar=(ProgressBar)rootView.findViewById(ResourceIds.ReturnnProgressBar);

        YearsKnob=(Knob)rootView.findViewById(ResourceIds.YearsKnob);
        PVKnob=(Knob)rootView.findViewById(ResourceIds.PVKnob);
        SIPKnob=(Knob)rootView.findViewById(ResourceIds.SIPKnob);
        ReturnnKnob=(Knob)rootView.findViewById(ResourceIds.ReturnnKnob);

        Card = (CardView)rootView.findViewById(ResourceIds.Card);

        //PIE CHART
        Chart=(PieChart)rootView.findViewById(ResourceIds.Chart);
        // With percent values on, each slice shows its share of the total rather than its amount,
        // and the PercentFormatter set in updateChart prints that share.
        Chart.setUsePercentValues(true);
        Chart.getDescription().setEnabled(false);
        Chart.setExtraOffsets(5, 10, 5, 5);
        Chart.setDragDecelerationFrictionCoef(0.95f);
        Chart.setExtraOffsets(20.0f, 0.0f, 20.0f, 0.0f);
        Chart.setDrawHoleEnabled(true);
        Chart.setHoleColor(Color.WHITE);
        Chart.setEntryLabelColor(Color.BLACK);
        Chart.setTransparentCircleColor(Color.WHITE);
        Chart.setTransparentCircleAlpha(110);
        Chart.setHoleRadius(58f);
        Chart.setTransparentCircleRadius(61f);
        Chart.setDrawCenterText(true);
        Chart.setRotationAngle(0);
        Chart.setRotationEnabled(true);
        Chart.setHighlightPerTapEnabled(true);
        Chart.setDrawCenterText(false);
        Legend l = Chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is off, so slice names appear only as the black entry labels drawn beside the
        // slices.
        l.setEnabled(false);

        total_number_of_years_to_become_crorepati=(TextView)rootView.findViewById(ResourceIds.total_number_of_years_to_become_crorepati);
        current_savings=(TextView)rootView.findViewById(ResourceIds.current_savings);
        monthly_savings_planned=(TextView)rootView.findViewById(ResourceIds.monthly_savings_planned);
        expected_interest_rate=(TextView)rootView.findViewById(ResourceIds.expected_interest_rate);
        after_10_years_you_will_have_earned_label=(TextView)rootView.findViewById(ResourceIds.after_10_years_you_will_have_earned_label);
        after_10_years_you_will_have_earned=(TextView)rootView.findViewById(ResourceIds.after_10_years_you_will_have_earned);
        notes=(TextView)rootView.findViewById(ResourceIds.notes);

        // Fixed starting slices, shown until the first calculation replaces them. They are not
        // computed from the fields.
        values.clear();
        values.add("9556071");//shortfall
        values.add("443928");//PV after n years
        updateChart();

        YearsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A true flag means the change came from typing, so the whole number of years is
                // pushed to the bar and the knob. A false flag means the knob listener wrote this
                // text after already setting the bar, so only the flag is reset.
                if(isSyncing) {
                    int YearsValue=0;
                    try {
                        // Empty or unparsable text leaves the value at 0, so the bar and knob drop
                        // to 0. The cast truncates, so "7.9" gives 7, and amounts beyond int range
                        // saturate at Integer.MAX_VALUE.
                        YearsValue = (int) Double.parseDouble(YearsInput.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    YearsProgressBar.setProgress(YearsValue);
                    // The flag is cleared before setState, so a change the knob reports back is
                    // taken as an echo and only flips the flag. If nothing is reported back, the
                    // flag stays false and the next event from any field or knob is treated as an
                    // echo.
                    isSyncing=false;
                    // Knob states run from 0 to getNumberOfStates()-1, so larger values pin the
                    // knob at its top state, while the bar has already been given the unclamped
                    // value.
                    if(YearsValue>(YearsKnob.getNumberOfStates()-1)){
                        YearsKnob.setState(YearsKnob.getNumberOfStates()-1);
                    }else{
                        YearsKnob.setState(YearsValue);
                    }
                }else{
                    isSyncing=true;
                }
                // This runs on both branches, so edits written by a knob listener also refresh the
                // results here.
                calculateResults();
            }
        });


        PVInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(isSyncing) {
                    int PVValue=0;
                    try {
                        // The cast binds to the parsed amount before the integer division, so each
                        // knob step is 10,000. For example, 250000 gives state 25, and anything
                        // under 10,000 gives 0.
                        PVValue = (int) Double.parseDouble(PVInput.getText().toString()) / 10000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PVProgressBar.setProgress(PVValue);
                    isSyncing=false;
                    if(PVValue>(PVKnob.getNumberOfStates()-1)){
                        PVKnob.setState(PVKnob.getNumberOfStates()-1);
                    }else{
                        PVKnob.setState(PVValue);
                    }
                }else{
                    isSyncing=true;
                }
                calculateResults();
            }
        });

        SIPInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(isSyncing) {
                    int SIPValue=0;
                    try {
                        // Each step here is 1,000: 15000 becomes state 15, and 999 becomes 0.
                        SIPValue = (int) Double.parseDouble(SIPInput.getText().toString()) / 1000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SIPProgressBar.setProgress(SIPValue);
                    isSyncing=false;
                    if(SIPValue>(SIPKnob.getNumberOfStates()-1)){
                        SIPKnob.setState(SIPKnob.getNumberOfStates()-1);
                    }else{
                        SIPKnob.setState(SIPValue);
                    }
                }else{
                    isSyncing=true;
                }
                calculateResults();
            }
        });

        ReturnnInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(isSyncing) {
                    int ReturnnValue = 0;
                    try {
                        // The rate maps one to one onto knob states after truncation to a whole
                        // percent, so 12.5 gives state 12.
                        ReturnnValue = (int) Double.parseDouble(ReturnnInput.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ReturnnProgressBar.setProgress(ReturnnValue);
                    isSyncing=false;
                    if (ReturnnValue > (ReturnnKnob.getNumberOfStates() - 1)) {
                        ReturnnKnob.setState(ReturnnKnob.getNumberOfStates() - 1);
                    } else {
                        ReturnnKnob.setState(ReturnnValue);
                    }
                }else{
                    isSyncing=true;
                }
                calculateResults();
            }
        });

        YearsKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // A knob turn updates the bar and writes the state as text. Clearing the flag
                // first makes the watcher that setText fires skip syncing, set the flag back to
                // true and recompute the results.
                if (isSyncing) {
                    isSyncing = false;
                    YearsProgressBar.setProgress(state);
                    YearsInput.setText(Integer.toString(state));
                } else {
                    isSyncing = true;
                }
            }
        });

        PVKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(isSyncing) {
                    isSyncing = false;
                    PVProgressBar.setProgress(state);
                    // The state is scaled back to an amount, so state 25 writes 250000. Typed text
                    // between steps, such as 255000, is replaced by the step value once the knob
                    // moves.
                    PVInput.setText(Integer.toString(state*10000));
                }else{
                    isSyncing = true;
                }
            }
        });

        SIPKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(isSyncing) {
                    isSyncing = false;
                    SIPProgressBar.setProgress(state);
                    // The state is scaled by 1,000, so state 15 writes 15000.
                    SIPInput.setText(Integer.toString(state*1000));
                }else{
                    isSyncing = true;
                }
            }
        });

        ReturnnKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(isSyncing) {
                    isSyncing = false;
                    ReturnnProgressBar.setProgress(state);
                    ReturnnInput.setText(Integer.toString(state));
                }else{
                    isSyncing = true;
                }
            }
        });

        return rootView;
    }

    @SuppressLint("SetTextI18n")
    public void calculateResults(){
        // The card is shown only when all four fields hold non-blank text that parses as a number.
        // Otherwise it is hidden and no result is computed.
        if(
                (YearsInput.getText().toString().trim().length()>0) &&
                        (PVInput.getText().toString().trim().length()>0) &&
                        (SIPInput.getText().toString().trim().length()>0) &&
                        (ReturnnInput.getText().toString().trim().length()>0)
                ){
            Double n_years, pV, sIP, returnn;
            try {
                n_years=Double.parseDouble(YearsInput.getText().toString().trim());
                pV=Double.parseDouble(PVInput.getText().toString().trim());
                sIP=Double.parseDouble(SIPInput.getText().toString().trim());
                returnn=Double.parseDouble(ReturnnInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                // Text such as "." or "-" passes the blank check but fails to parse, so it lands
                // here and hides the card.
                Card.setVisibility(View.GONE);
                return;
            }

            Card.setVisibility(View.VISIBLE);

            // i is the monthly rate as a fraction. For example, 12% a year gives 0.01. At 0% i is
            // 0, and the formulas below use plain sums of the monthly amounts instead.
            Double i=(returnn/12.0)/100.0;
            Double n=n_years*12.0;
            // The lump sum is compounded monthly over n months. With 10 years, 100000 saved and
            // 12%, n is 120, (1.01)^120 is about 3.3004, FV is about 330039, and the shortfall is
            // near 9669961.
            Double FV=(pV*(Math.pow(1+i,n)));
            Double shortfall=(10000000-FV);
            // The monthly payment is made at the start of each month and grows to the shortfall:
            // the ordinary annuity payment shortfall*i/((1+i)^n-1), divided by (1+i). The example
            // above gives 96699.61/2.3004/1.01, about 41620. With zero months the whole shortfall
            // is due at once, which also keeps (1+i)^0-1 out of the divisor. At 0% the shortfall
            // is split evenly. If FV passes the target, the shortfall and the payment come out
            // negative.
            Double PaymentCalculate=(n==0)?shortfall:(i==0)?shortfall/n:((shortfall*i/(Math.pow(1+i,n)-1))/(i+1));

            long Payment = Math.round(PaymentCalculate);

            i=(returnn/12.0)/100.0;
            n=n_years*12.0;
            Double PV=pV*(Math.pow(1+i,n));
            // FV is reused here for the planned monthly amount, compounded as payments at the
            // start of each month. For example, 5000 a month for 120 months at 1% gives
            // 5000*230.04*1.01, about 1161700. At 0% it is simply sIP times n.
            FV=(i==0)?sIP*n:sIP*((Math.pow(1+i,n)-1)/i)*(1+i);

            // Each part is rounded on its own before adding, so the total can differ by one from
            // rounding the exact sum.
            long EarnedCalculate=Math.round(FV) + Math.round(PV);

            // The chart gets the shortfall and the grown lump sum, not the monthly contributions.
            // A shortfall of zero or below is dropped by updateChart, which leaves a single slice.
            values.clear();
            values.add(shortfall+"");//shortfall
            values.add(PV+"");//PV after n years
            updateChart();

            // These labels echo the trimmed field text as typed rather than the parsed numbers, so
            // "10.0" shows as "10.0 Year".
            total_number_of_years_to_become_crorepati.setText(YearsInput.getText().toString().trim()+" Year");
            // The lump sum and monthly amount go through the currency formatter in ViewUtils,
            // while the earned total and the payment below are plain digits after the rs string.
            current_savings.setText(getString(StringResources.rs)+(ViewUtils.formatCurrencyNoDecimals(pV)));
            monthly_savings_planned.setText(getString(StringResources.rs)+(ViewUtils.formatCurrencyNoDecimals(sIP)));
            expected_interest_rate.setText(ReturnnInput.getText().toString().trim()+"%");
            after_10_years_you_will_have_earned_label.setText("After "+YearsInput.getText().toString().trim()+" years"+", you will have earned");
            after_10_years_you_will_have_earned.setText(getString(StringResources.rs).toString()+EarnedCalculate);
            notes.setText("To meet your target of becoming a crorepati in "+YearsInput.getText().toString().trim()+" years, you need to start saving "+getString(StringResources.rs)+Payment+" every month.");
        }else{
            Card.setVisibility(View.GONE);
        }
    }

    //PIE CHART
    private void updateChart(){

        ArrayList<PieEntry> entries=new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // getActivity() is dereferenced here, so this needs the fragment to be attached to an
        // activity.
        int color[] = getActivity().getResources().getIntArray(AttrRes.colorHax);
        // j counts only the slices kept, so colours stay consecutive when a value is skipped. If
        // the shortfall is dropped, the savings slice takes color[0].
        int j=0;
        for (int i = 0; i < values.size(); i++) {
            // Zero and negative amounts get no slice. Each amount is parsed back from its stored
            // string, such as "9669961.0".
            if(Float.parseFloat(values.get(i))>0)
            {
                entries.add(new PieEntry(Float.parseFloat(values.get(i)), labels[i % labels.length]));
                // The colour array resource must hold at least as many entries as there are kept
                // slices, up to 45, because j indexes it directly before wrapping.
                colors.add(color[j]);
                j++;
                // wrap around the colour palette
                if(j==45)
                {
                    j=0;
                }
            }
        }

        // The data set label is left empty because the legend that would show it is disabled in
        // onCreateView.
        PieDataSet dataSet = new PieDataSet(entries,"");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);

        // These three settings shape the leader lines that join each slice to its labels, which
        // sit outside the slices because of the two positions set below.
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);

        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // The values are already shares because setUsePercentValues is on; this formatter prints
        // them with a percent sign.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        Chart.setData(data);

        // undo all highlights
        Chart.highlightValues(null);

        // Forces a redraw so the new data shows at once.
        Chart.invalidate();

    }
}
