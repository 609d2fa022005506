/*
 * Computes what a fixed monthly investment grows to and shows it as text and as a two-slice pie of
 * money paid in versus money earned. Each of the three inputs (monthly amount, yearly return
 * percent, number of monthly installments) can be typed into its field or set with its knob. Each
 * change is copied to the matching progress bar and to the other control. The shared isUpdating
 * flag stops that copying from bouncing back and forth. Every text change ends in updateResults,
 * which recomputes the figures and then calls updatePieChart to redraw the pie from the amounts
 * list.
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

import synotor.myproject.CustomControl.Knob;
import synotor.myproject.AttrRes;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;

public class SipCalculatorFragment extends Fragment {
    private EditText sipInput, returnInput, yearsInput;
    private ProgressBar sipProgress, returnProgress, yearsProgress;
    private Knob sipKnob, returnKnob, yearsKnob;
    private CardView resultCard;
    private TextView sipAmountText, expectedRateText, installmentsText, futureValueText, investmentText, earningsText;
    private PieChart chart;
    // Guards against the text fields and knobs updating each other endlessly
    private Boolean isUpdating;
    /**
     * Slice values are kept as strings in the same order as labels: index 0 is the amount invested
     * and index 1 the earnings. updatePieChart parses them back to floats.
     */
    private ArrayList<String> amounts = new ArrayList<>();
    private String[] labels = {"Investment", "Earning"};

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.calculator_fragment_sip, container, false);
        // Starts true so that whichever control the user touches first is copied to the others.
        // Each copied update sets it to false, and the callback that echoes that update sets it
        // back.
        isUpdating = true;

        sipInput = (EditText) view.findViewById(ResourceIds.SIP);

        returnInput = (EditText) view.findViewById(ResourceIds.Returnn);

        yearsInput = (EditText) view.findViewById(ResourceIds.Years);

        sipProgress = (ProgressBar) view.findViewById(ResourceIds.SIPProgressBar);

        returnProgress = (ProgressBar) view.findViewById(ResourceIds.ReturnnProgressBar);

        yearsProgress = (ProgressBar) view.findViewById(ResourceIds.YearsProgressBar);

        sipKnob = (Knob) view.findViewById(ResourceIds.SIPKnob);

        returnKnob = (Knob) view.findViewById(ResourceIds.ReturnnKnob);

        yearsKnob = (Knob) view.findViewById(ResourceIds.YearsKnob);

        resultCard = (CardView) view.findViewById(ResourceIds.Card);

        chart = (PieChart) view.findViewById(ResourceIds.Chart);
        // Slices are drawn as shares of the total, which the PercentFormatter set in
        // updatePieChart prints with a percent sign.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5f, 10f, 5f, 5f);

        chart.setDragDecelerationFrictionCoef(0.95f);

        // This call replaces the offsets set above. The chart keeps 20 on the left and right and
        // none at top or bottom, leaving room for labels drawn outside the slices.
        chart.setExtraOffsets(20f, 0.f, 20f, 0.f);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setEntryLabelColor(Color.BLACK);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        // Hole and ring sizes are percentages of the pie radius, so the ring at 61 shows as a thin
        // band just outside the hole at 58.
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        // Overrides the earlier call, so no center text is drawn.
        chart.setDrawCenterText(false);

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        // With the legend hidden, slices are identified only by their entry labels.
        legend.setEnabled(false);

        sipAmountText = view.findViewById(ResourceIds.sip_amount);
        expectedRateText = view.findViewById(ResourceIds.expected_interest_rate);
        installmentsText = view.findViewById(ResourceIds.number_of_installments);

        expectedRateText = view.findViewById(ResourceIds.expected_interest_rate);
        futureValueText = view.findViewById(ResourceIds.the_future);
        investmentText = view.findViewById(ResourceIds.your_investment);
        earningsText = view.findViewById(ResourceIds.your_earnings);

        // Starting amounts so the chart has something to draw before any input produces results.
        amounts.clear();
        amounts.add("12000");
        amounts.add("670");
        updatePieChart();

        // Copies the typed amount to the bar and knob in steps of 1000, dropping the remainder.
        // Typing 25500 gives 25500 / 1000 = 25, so the bar shows 25 and the knob state 25, or the
        // knob's top state if it has fewer. Text that does not parse leaves val at 0.
        sipInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                int val = 0;
                // A false flag means the knob listener wrote this text, so it is not copied back.
                // The flag is reset and only the results are refreshed.
                if(isUpdating) {
                    try {
                        val = (int) Double.parseDouble(sipInput.getText().toString());
                        val = val / 1000;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    sipProgress.setProgress(val);
                    // Cleared before setState so that, if the knob reports the change through its
                    // listener, that listener only resets the flag instead of rewriting this
                    // field.
                    isUpdating = false;
                    // Knob states run from 0 to getNumberOfStates()-1, so larger values are
                    // capped. The progress bar above has already received the uncapped value.
                    if (val > sipKnob.getNumberOfStates()-1) {
                        val = sipKnob.getNumberOfStates()-1;
                    }
                    sipKnob.setState(val);
                }
                else {
                    isUpdating = true;
                }
                updateResults();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count){}
        });

        // Same copying as the amount field, but the percent maps one to one onto bar and knob with
        // the fraction dropped: 7.5 becomes 7.
        returnInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                int val = 0;
                if(isUpdating) {
                    try {
                        val = (int) Double.parseDouble(returnInput.getText().toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    returnProgress.setProgress(val);
                    isUpdating = false;
                    if (val > returnKnob.getNumberOfStates()-1) {
                        val = returnKnob.getNumberOfStates()-1;
                    }
                    returnKnob.setState(val);
                }
                else {
                    isUpdating = true;
                }
                updateResults();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count){}
        });

        // Copied like the return field: whole number, one to one, capped at the knob's top state.
        yearsInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                int val = 0;
                if(isUpdating) {
                    try {
                        val = (int) Double.parseDouble(yearsInput.getText().toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    yearsProgress.setProgress(val);
                    isUpdating = false;
                    if (val > yearsKnob.getNumberOfStates()-1) {
                        val = yearsKnob.getNumberOfStates()-1;
                    }
                    yearsKnob.setState(val);
                }
                else {
                    isUpdating = true;
                }
                updateResults();
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count){}
        });

        // The knob state counts thousands, so state 25 sets the bar to 25 and the field to 25000.
        // Setting the text fires the field's watcher with the flag false; the watcher resets the
        // flag and calls updateResults, so turning the knob also refreshes the results.
        sipKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(isUpdating) {
                    isUpdating = false;
                    sipProgress.setProgress(state);
                    sipInput.setText(Integer.toString(state * 1000));
                }
                else {
                    isUpdating = true;
                }
            }
        });

        // The return knob state is written to the field unchanged; for example, state 12 gives 12.
        returnKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(isUpdating) {
                    isUpdating = false;
                    returnProgress.setProgress(state);
                    returnInput.setText(Integer.toString(state));
                }
                else {
                    isUpdating = true;
                }
            }
        });

        yearsKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(isUpdating) {
                    isUpdating = false;
                    yearsProgress.setProgress(state);
                    yearsInput.setText(Integer.toString(state));
                }
                else {
                    isUpdating = true;
                }
            }
        });

        return view;
    }

    /**
     * Recomputes the result card and pie from the current text of all three fields. It is called
     * after every text change.
     */
    @SuppressLint("SetTextI18n")
    public void updateResults() {
        // All three fields must hold non-blank text, otherwise the card is hidden. A value that
        // still fails to parse, such as 12a, also hides it.
        if (yearsInput.getText().toString().trim().length() > 0 &&
                sipInput.getText().toString().trim().length() > 0 &&
                returnInput.getText().toString().trim().length() > 0) {
            // imp is the installment count, pv the monthly amount and rt the yearly return
            // percent.
            Double imp, pv, rt;
            try {
                imp = Double.parseDouble(yearsInput.getText().toString().trim());
                pv = Double.parseDouble(sipInput.getText().toString().trim());
                rt = Double.parseDouble(returnInput.getText().toString().trim());
            } catch (NumberFormatException ex) {
                resultCard.setVisibility(View.GONE);
                return;
            }
            resultCard.setVisibility(View.VISIBLE);
            // Converts the yearly percent to a monthly fraction: 12 becomes 12/12/100 = 0.01.
            rt = (rt/12)/100;
            Double pow = Math.pow((1+rt), imp);
            Double invt = imp*pv;
            // Future value of payments made at the start of each month, pv * ((1+r)^n - 1) / r *
            // (1+r), rounded. With pv 1000, n 12 and 12 percent, r is 0.01 and 1.01^12 is about
            // 1.126825. That gives 1000 * 12.6825 * 1.01 = 12809.33, so fv is 12809. A zero rate
            // would divide by zero, so it uses the plain total paid instead.
            long fv = rt == 0 ? Math.round(invt) : Math.round(pv*((pow-1)/rt)*(1+rt));
            // Earnings are the gain over the amount paid in; in the example, 12809 - 12000 =
            // 809.0. It goes negative with a negative return, and updatePieChart then leaves that
            // slice out.
            Double erns = fv-invt;

            // Rebuilt in label order, investment first, before the chart is redrawn.
            amounts.clear();
            amounts.add(""+invt);
            amounts.add(""+erns);
            updatePieChart();
            sipAmountText.setText(getString(StringResources.rs)+sipInput.getText().toString().trim());
            expectedRateText.setText(returnInput.getText().toString()+"%");
            // The third field is labelled in months, the same unit the formula uses for n.
            installmentsText.setText(yearsInput.getText().toString()+" Months");

            futureValueText.setText(getString(StringResources.rs)+Long.toString(fv));
            // Investment and earnings go through Double.toString, so they keep a decimal part such
            // as 12000.0, while the future value is a whole number.
            investmentText.setText(getString(StringResources.rs)+Double.toString(invt));
            earningsText.setText(getString(StringResources.rs)+Double.toString(erns));
        } else {
            resultCard.setVisibility(View.GONE);
        }
    }

    /**
     * Builds new chart data from amounts on each call and replaces the chart's data rather than
     * editing it.
     */
    private void updatePieChart() {
        ArrayList<PieEntry> yValues = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        // Colors come from an integer array resource and are handed out in order, one per drawn
        // slice.
        int[] colorsVal = getActivity().getResources().getIntArray(AttrRes.colorHax);
        int colorId=0;
        for (int i = 0; i < amounts.size(); i++) {
            // Only positive amounts get a slice. The label follows the amount's position, not the
            // slice count, so if the investment is 0 the single slice is still labelled Earning.
            if (Float.parseFloat(amounts.get(i)) > 0) {
                yValues.add(new PieEntry(Float.parseFloat(amounts.get(i)), labels[i % labels.length]));
                colors.add(colorsVal[colorId]);
                colorId++;
                // The color index wraps after 45, so the array is read only at indexes 0 to 44.
                // With two amounts, at most indexes 0 and 1 are used.
                if(colorId==45)
                {
                    colorId=0;
                }
            }
        }

        // Empty label, since the legend is hidden.
        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        // Labels and values sit outside the slices on leader lines; the three line settings above
        // shape those lines.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // The chart draws values as percentages, so this formatter prints them with a percent
        // sign.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        chart.setData(data);
        // Clears any slice highlighted by an earlier tap, since the old entries no longer exist.
        chart.highlightValues(null);

        chart.invalidate();
    }

}
