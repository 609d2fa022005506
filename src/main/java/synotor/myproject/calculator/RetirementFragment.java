/*
 * Runs a retirement calculator screen with five inputs: current age, retirement age, monthly
 * expense, expected maturity value and provident fund value. Each input can be set from a text
 * field or a knob, and a progress bar mirrors it. onCreateView binds the views, styles the pie
 * chart, and attaches one text watcher and one knob listener per input. The shared syncing flag
 * lets each side ignore the echo that its own update causes. Every watcher event ends in
 * updateResults, which shows or hides the result card and fills the result texts. It also hands
 * the shortfall and the existing provision to updateChart through chartValues.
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
import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.StringResources;

public class RetirementFragment extends Fragment{

    private EditText ageInput;
    private EditText rageInput;
    private EditText expenseInput;
    private EditText maturityInput;
    private EditText pvInput;
    private ProgressBar ageProgress;
    private ProgressBar rageProgress;
    private ProgressBar expenseProgress;
    private ProgressBar maturityProgress;
    private ProgressBar pvProgress;
    private Knob ageKnob;
    private Knob rageKnob;
    private Knob expenseKnob;
    private Knob maturityKnob;
    private Knob pvKnob;
    private CardView card;
    private TextView ageText;
    private TextView rageText;
    private TextView expenseText;
    private TextView provisionText;
    private TextView corpusText;
    private TextView savingsText;
    /**
     * Shared one-shot guard between each text watcher and its knob listener. The side that starts
     * an update sets it to false before touching the other widget. The handler reached by that
     * echo sees false, resets it to true and does not push the value back. onCreateView sets it to
     * true before any listener is attached.
     */
    private Boolean syncing;
    private PieChart chart;
    /**
     * Picked by an entry's position in chartValues modulo this length, so position 0 gets the
     * shortfall label and position 1 gets existing savings.
     */
    private String[] chartLabels = {
            "Shortfall", "Existing Savings"
    };
    /**
     * Holds slice values as decimal strings that updateChart reads with Float.parseFloat. That
     * parser also accepts the scientific form Double's string conversion gives for values of ten
     * million and up, such as 1.0E7.
     */
    private ArrayList<String> chartValues = new ArrayList<String>();


    /**
     * Rebuilds the pie from chartValues, and zero or negative values get no slice. Colours are
     * taken from the colorHax array in the order slices are actually added, not by their positions
     * in chartValues.
     */
    private void updateChart() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> listColors1 = new ArrayList<Integer>();
        // Read on every redraw, which uses getActivity, so this must run while the fragment is
        // attached.
        int[] colorValues = getActivity().getResources().getIntArray(AttrRes.colorHax);
        int index = 0;
        for (int i = 0; i < chartValues.size(); i = i + 1) {
            if (Float.parseFloat(chartValues.get(i)) > 0) {
                entries.add(new PieEntry(Float.parseFloat(chartValues.get(i)), chartLabels[i % chartLabels.length]));
                listColors1.add(colorValues[index]);
                index+=1;
                // The colour index returns to 0 once it reaches 45, so slice colours repeat in
                // cycles of 45.
                if(index == 45){
                    index = 0;
                }
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(listColors1);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        //create pie data object and set to object
        PieData pieData = new PieData(dataSet);
        // Because the chart uses percent values, the labels outside each slice show its share of
        // the total; values 75 and 25 read as 75 % and 25 %.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.BLACK);
        chart.setData(pieData);
        // Drops any highlight left from an earlier tap before invalidate redraws with the new
        // entries.
        chart.highlightValues(null);
        chart.invalidate();
    }

    /**
     * Inflates the layout, looks up every widget and configures the chart once, then attaches all
     * listeners. Nothing is calculated until a field changes.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.calculator_fragment_retirement, container, false);
        // Must be true before any listener can fire, so the first change from either side counts
        // as a user action and is propagated.
        syncing = true;

        ageInput = (EditText) view.findViewById(ResourceIds.Age);
        rageInput = (EditText) view.findViewById(ResourceIds.Rage);
        expenseInput = (EditText) view.findViewById(ResourceIds.Expense);
        maturityInput = (EditText) view.findViewById(ResourceIds.Maturity);
        pvInput = (EditText) view.findViewById(ResourceIds.PV);
        ageProgress = (ProgressBar) view.findViewById(ResourceIds.AgeProgressBar);
        rageProgress = (ProgressBar) view.findViewById(ResourceIds.RageProgressBar);
        expenseProgress = (ProgressBar) view.findViewById(ResourceIds.ExpenseProgressBar);
        maturityProgress = (ProgressBar) view.findViewById(ResourceIds.MaturityProgressBar);
        pvProgress = (ProgressBar) view.findViewById(ResourceIds.PVProgressBar);
        ageKnob = (Knob) view.findViewById(ResourceIds.AgeKnob);
        rageKnob = (Knob) view.findViewById(ResourceIds.RageKnob);
        expenseKnob = (Knob) view.findViewById(ResourceIds.ExpenseKnob);
        maturityKnob = (Knob) view.findViewById(ResourceIds.MaturityKnob);
        pvKnob = (Knob) view.findViewById(ResourceIds.PVKnob);
        card = (CardView) view.findViewById(ResourceIds.Card);

        chart = (PieChart) view.findViewById(ResourceIds.Chart);
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5f, 10f, 5f, 5f);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setExtraOffsets(20f, 0.0f, 20f, 0.0f);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setEntryLabelColor(Color.BLACK);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setDrawCenterText(false);
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        // The legend is set up and then disabled, so slices are identified only by their entry
        // labels.
        legend.setEnabled(false);

        ageText = (TextView) view.findViewById(ResourceIds.your_current_age_is);
        rageText = (TextView) view.findViewById(ResourceIds.your_retirement_age_is);
        expenseText = (TextView) view.findViewById(ResourceIds.monthly_expenses_is);
        provisionText = (TextView) view.findViewById(ResourceIds.provision_made);
        corpusText = (TextView) view.findViewById(ResourceIds.retirement_corpus);
        savingsText = (TextView) view.findViewById(ResourceIds.monthly_savings);

        // Draws the chart once from two fixed values so it has slices before updateResults
        // replaces them.
        chartValues.clear();
        chartValues.add("93529677");
        chartValues.add("31535336");
        updateChart();

        // Text-to-knob direction for current age: the typed number is truncated to an int and sets
        // the progress bar directly. It also sets the knob state, clamped to the knob's last
        // state.
        ageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // True means the edit came from the user; false means it is the echo of the knob
                // listener's setText, which only re-arms the flag.
                if (syncing) {
                    int value = 0;
                    try {
                        // An empty or non-numeric field throws here and leaves value at 0, so the
                        // bar and knob drop to 0 while the text keeps what was typed. A decimal
                        // such as 42.9 becomes 42.
                        value = (int) Double.parseDouble(ageInput.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ageProgress.setProgress(value);
                    // Cleared before setState so that, if the knob reports this change to its
                    // listener, that listener only resets the flag instead of writing the state
                    // back into the text.
                    syncing = false;
                    // Input past the knob's range pins it at the last state: 120 with 100 states
                    // gives state 99. The field still holds 120, and updateResults uses 120.
                    if (value > ageKnob.getNumberOfStates() - 1) {
                        ageKnob.setState(ageKnob.getNumberOfStates() - 1);
                    } else {
                        ageKnob.setState(value);
                    }

                }
                else{
                    syncing = true;
                }
                // Runs for both a user edit and an echo, so a knob turn also recalculates through
                // this watcher.
                updateResults();
            }
        });

        rageInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (syncing) {
                    int value = 0;
                    try {
                        value = (int) Double.parseDouble(rageInput.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rageProgress.setProgress(value);
                    syncing = false;
                    if (value > rageKnob.getNumberOfStates() - 1) {
                        rageKnob.setState(rageKnob.getNumberOfStates() - 1);
                    } else {
                        rageKnob.setState(value);
                    }
                }
                else{
                    syncing = true;
                }
                updateResults();
            }
        });

        expenseInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (syncing) {
                    int value = 0;
                    try {
                        // The cast applies to the parsed double before the integer division, so
                        // each knob step covers 5000. Typing 12500 gives state 2, and the field
                        // keeps 12500 rather than the 10000 a knob turn would write.
                        value = (int) Double.parseDouble(expenseInput.getText().toString()) / 5000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    expenseProgress.setProgress(value);
                    syncing = false;
                    if (value > expenseKnob.getNumberOfStates() - 1) {
                        expenseKnob.setState(expenseKnob.getNumberOfStates() - 1);
                    } else {
                        expenseKnob.setState(value);
                    }
                }
                else{
                    syncing = true;
                }
                updateResults();
            }
        });

        maturityInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (syncing) {
                    int value = 0;
                    try {
                        // One knob step is 100000 here: 250000 maps to state 2, and anything under
                        // 100000 maps to state 0.
                        value = (int) Double.parseDouble(maturityInput.getText().toString()) / 100000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    maturityProgress.setProgress(value);
                    syncing = false;
                    if (value > maturityKnob.getNumberOfStates() - 1) {
                        maturityKnob.setState(maturityKnob.getNumberOfStates() - 1);
                    } else {
                        maturityKnob.setState(value);
                    }

                }
                else{
                    syncing = true;
                }
                updateResults();
            }
        });

        pvInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (syncing) {
                    int value = 0;
                    try {
                        // Uses the same 100000 step that pvKnob's listener multiplies by.
                        value = (int) Double.parseDouble(pvInput.getText().toString()) / 100000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pvProgress.setProgress(value);
                    syncing = false;
                    if (value > pvKnob.getNumberOfStates() - 1) {
                        pvKnob.setState(pvKnob.getNumberOfStates() - 1);
                    } else {
                        pvKnob.setState(value);
                    }
                }
                else{
                    syncing = true;
                }
                updateResults();
            }
        });

        // Knob-to-text direction: a user turn clears the flag, moves the bar and writes the state
        // into the field. setText runs the age watcher at once; it sees false, re-arms the flag
        // and recalculates.
        ageKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // A false flag here means the watcher just called setState, so the text already
                // holds the value and only the flag is reset.
                if (syncing) {
                    syncing = false;
                    ageProgress.setProgress(state);
                    ageInput.setText(Integer.toString(state));
                }
                else{
                    syncing = true;
                }
            }
        });

        rageKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (syncing) {
                    syncing = false;
                    rageProgress.setProgress(state);
                    rageInput.setText(Integer.toString(state));
                }
                else{
                    syncing = true;
                }
            }
        });

        expenseKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (syncing) {
                    syncing = false;
                    expenseProgress.setProgress(state);
                    // Scales the state back up by the 5000 step the watcher divides by, so state 3
                    // writes 15000.
                    expenseInput.setText(Integer.toString(state * 5000));
                }
                else{
                    syncing = true;
                }
            }
        });

        maturityKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (syncing) {
                    syncing = false;
                    maturityProgress.setProgress(state);
                    // Inverse of the watcher's division by 100000: state 4 writes 400000.
                    maturityInput.setText(Integer.toString(state * 100000));
                }
                else{
                    syncing = true;
                }
            }
        });

        pvKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (syncing) {
                    syncing = false;
                    pvProgress.setProgress(state);
                    pvInput.setText(Integer.toString(state * 100000));

                } else {
                    syncing = true;
                }
            }
        });

        return view;
    }

    /**
     * Recomputes every result from the five fields' current text. It runs after each watcher
     * event, whichever way the flag pointed.
     */
    @SuppressLint("SetTextI18n")
    public void updateResults() {
        // If any field is empty or only spaces, the result card is hidden and the chart stays as
        // last drawn.
        if ((ageInput.getText().toString().trim().length() > 0) && (rageInput.getText().toString().trim().length() > 0)
                && (expenseInput.getText().toString().trim().length() > 0) && (maturityInput.getText().toString().trim().length() > 0)
                && (pvInput.getText().toString().trim().length() > 0)) {

            Double yoc, yor, mei, emm, epf;
            try {
                yoc = Double.parseDouble(ageInput.getText().toString().trim());// Current age
                yor = Double.parseDouble(rageInput.getText().toString().trim()); // Retirement age
                mei = Double.parseDouble(expenseInput.getText().toString().trim());// monthly expense input
                emm = Double.parseDouble(maturityInput.getText().toString().trim());// Expected maturity value
                epf = Double.parseDouble(pvInput.getText().toString().trim());// Present value of provident funds
            } catch (NumberFormatException e) {
                // Text that is not a number, such as a lone ".", also hides the card.
                card.setVisibility(View.GONE);
                return;
            }
            // Fixed end age for the payout period, so a retirement age above 85 makes the payout
            // years negative.
            Double lod = 85.0; // Life expectancy age

            card.setVisibility(View.VISIBLE);

            /* Step No 1: Value of Year */

            Double vol = lod - yor;//   Value Of Long :: Number of years you want to live after retirement
            // With current age 30 and retirement age 60, the payout period is 85 − 60 = 25 years
            // and the saving period is 30 years.
            Double vry = yor - yoc;//  Value of Retiring Years :: Number of Years you have left before your retire

            /* Step No 2: Future Value of Monthly Expense */

            Double fve = Math.pow(1.09,vry); //  Growth factor of expenses until retirement
            // For 30 years, 1.09 to the 30th is about 13.27 and 1.0075 to the 360th is about
            // 14.73.
            Double cme = Math.pow(1.0075,vry * 12.0); // Monthly compounding factor until retirement
            // A monthly expense of 30,000 over 30 years gives 360,000 × 13.27, about 4,776,000 a
            // year.
            long me = Math.round(mei * 12.0 * fve);// Yearly expense at retirement

            /* Step No 3: Need of corpus money with inflation */

            Double fvasd = ((100.0 * (1.0 -  Math.pow(1.0142, -vol)))/1.42);
            // fvasd equals (1 − 1.0142^−vol) / 0.0142, the present value of one payment at the end
            // of each of vol years at 1.42% a year. For 25 years it is about 20.92, so a yearly
            // expense of 4,776,000 needs a corpus of about 99.9 million. With a retirement age of
            // 85, vol is 0 and the corpus is 0.
            long ncpi = Math.round(me*fvasd);

            /* Step No 4: Retirement Provision */

            long pvf = Math.round(epf * fve);// Future value of the provident funds
            Double rp = emm + pvf;// Retirement provisions
            // ncpi is a long and rp a Double, so the difference is a double. It is negative when
            // the provision exceeds the corpus, which drops the shortfall slice and makes the
            // monthly saving negative.
            Double fvcss = ncpi - rp;// Shortfall of the corpus
            // This is the payment made at the start of each of vry × 12 months at 0.75% that
            // reaches the shortfall. A 10,000,000 shortfall with a factor of 14.73 needs about
            // 5,422 a month. When the two ages are equal, cme − 1 is 0 and the result is not
            // finite.
            long ms = Math.round(fvcss * 0.0075 / (cme - 1.0) / 1.0075);// Monthly Savings

            // Order matters: position 0 takes the shortfall label from chartLabels and position 1
            // takes existing savings.
            chartValues.clear();
            chartValues.add(fvcss +""); //Shortfall
            chartValues.add(rp +""); //Existing savings
            updateChart();

            // The first three lines repeat the fields as typed. The provision, corpus and saving
            // lines show the rounded whole values computed above, each after the rs string
            // resource.
            ageText.setText(ageInput.getText().toString().trim() +" Year");
            rageText.setText(rageInput.getText().toString().trim()+ " Year");
            expenseText.setText(getString(StringResources.rs) + expenseInput.getText().toString());
            provisionText.setText(getString(StringResources.rs).toString()+ pvf);
            corpusText.setText(getString(StringResources.rs).toString()+ ncpi);
            savingsText.setText(getString(StringResources.rs).toString()+ ms);
        }
        else
            card.setVisibility(View.GONE);
    }
}
