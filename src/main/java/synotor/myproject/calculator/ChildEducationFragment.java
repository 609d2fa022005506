/*
 * Runs a child-education savings calculator screen with five inputs: years, cost, pv, inflation
 * and ror. Each input appears as a text field, a knob and a progress bar that are kept in step.
 * Typing in a field moves its knob and bar, and turning a knob writes the matching text. The
 * shared isUpdating flag stops each side from echoing the change back to the other. Every text
 * change ends in updateResults, which shows results only once all five fields parse as numbers,
 * then computes the future cost, the grown pv, the shortfall and a monthly saving. It then stores
 * the amounts and has updatePieChart redraw the two-slice chart.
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

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.components.Legend;

import java.util.ArrayList;

import synotor.myproject.CustomControl.Knob;
import synotor.myproject.R;

public class ChildEducationFragment extends Fragment {

    private ProgressBar inflationProgress;
    private ProgressBar pvProgress;
    private ProgressBar costProgress;
    private ProgressBar rorProgress;
    private ProgressBar yearsProgress;
    private Knob costKnob;
    private Knob pvKnob;
    private Knob inflationKnob;
    private Knob rorKnob;
    private Knob yearsKnob;
    private EditText pvInput;
    private EditText rorInput;
    private EditText inflationInput;
    private EditText costInput;
    private EditText yearsInput;
    private CardView resultCard;
    private TextView yearsLeftText;
    private TextView costInFutureText;
    private TextView monthlySavingsPlannedText;
    private TextView monthlySavingsFromTodayText;
    /**
     * Shared by all five text watchers and all five knob listeners. A handler that finds it false
     * only flips it back to true, so one programmatic update is swallowed instead of bouncing
     * between the field and the knob.
     */
    private Boolean isUpdating;
    private PieChart chart;
    /**
     * Amounts kept as numeric strings, which updatePieChart reads with Float.parseFloat. Index 0
     * is the shortfall and index 1 the grown pv, matched by position to labels.
     */
    private ArrayList<String> amounts = new ArrayList<>();
    private String[] labels = new String[]{"Shortfall", "Provision Made"};

    /**
     * Inflates the layout, binds every view, styles the chart and draws it from the seeded
     * amounts, then wires the listeners. The flag starts true so that the first user action on
     * either a field or a knob is acted on.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.calculator_fragment_child_education, container, false);
        isUpdating = true;
        yearsInput = view.findViewById(R.id.Years);
        pvInput = view.findViewById(R.id.PV);
        costInput = view.findViewById(R.id.Cost);
        inflationInput = view.findViewById(R.id.inflation);
        rorInput = view.findViewById(R.id.ror);
        yearsProgress = view.findViewById(R.id.YearsProgressBar);
        pvProgress = view.findViewById(R.id.PVProgressBar);
        costProgress = view.findViewById(R.id.CostProgressBar);
        inflationProgress = view.findViewById(R.id.inflationProgressBar);
        rorProgress = view.findViewById(R.id.rorProgressBar);
        yearsKnob = view.findViewById(R.id.YearsKnob);
        pvKnob = view.findViewById(R.id.PVKnob);
        costKnob = view.findViewById(R.id.CostKnob);
        inflationKnob = view.findViewById(R.id.inflationKnob);
        rorKnob = view.findViewById(R.id.rorKnob);
        resultCard = view.findViewById(R.id.Card);
        chart = view.findViewById(R.id.Chart);
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        // setExtraOffsets is called again below, and the chart keeps the values from that later
        // call.
        chart.setExtraOffsets(5f, 10f, 5f, 5f);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setExtraOffsets(20f, 0f, 20f, 0f);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setEntryLabelColor(Color.BLACK);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);
        // setDrawCenterText(false) further down overrides this, so no centre text is drawn.
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setDrawCenterText(false);
        // The legend placement set here has no visible effect because the legend is disabled at
        // the end of this block.
        Legend legendDef = chart.getLegend();
        legendDef.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legendDef.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legendDef.setOrientation(Legend.LegendOrientation.VERTICAL);
        legendDef.setDrawInside(false);
        legendDef.setEnabled(false);
        yearsLeftText = view.findViewById(R.id.years_left);
        costInFutureText = view.findViewById(R.id.cost_in_future_terms);
        monthlySavingsPlannedText = view.findViewById(R.id.monthly_savings_planned);
        monthlySavingsFromTodayText = view.findViewById(R.id.monthly_savings_from_today);
        // Fixed starting amounts give the chart two slices before any input. updateResults
        // replaces them once all fields are numeric.
        amounts.clear();
        amounts.add("180258");
        amounts.add("64751");
        updatePieChart();
        yearsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A user edit arrives with the flag true. When the flag is false, the text was
                // written by a knob listener, and only the flag is reset.
                if (isUpdating) {
                    int years = 0;
                    try {
                        // If the text is empty or not a number, years stays 0, so the bar and knob
                        // drop to 0 while updateResults hides the card.
                        years = (int) Double.parseDouble(yearsInput.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    yearsProgress.setProgress(years);
                    // Cleared before setState so that, if the knob reports the change, its
                    // listener only resets the flag instead of writing text back into this field.
                    isUpdating = false;
                    // A value past the knob's last state pins the knob there while the field keeps
                    // its text. For example, 40 on a knob with 31 states sets state 30.
                    if (years > yearsKnob.getNumberOfStates() - 1) {
                        yearsKnob.setState(yearsKnob.getNumberOfStates() - 1);
                    } else {
                        yearsKnob.setState(years);
                    }
                } else {
                    isUpdating = true;
                }
                // Runs on both paths, so text written by a knob also refreshes the results.
                updateResults();
            }
        });
        costInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) {
                    int cost = 0;
                    try {
                        // The cast binds before the division, so this is integer division of the
                        // truncated amount. 95000 gives state 3, and each knob step stands for
                        // 30000.
                        cost = (int) Double.parseDouble(costInput.getText().toString()) / 30000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    costProgress.setProgress(cost);
                    isUpdating = false;
                    if (cost > costKnob.getNumberOfStates() - 1) {
                        costKnob.setState(costKnob.getNumberOfStates() - 1);
                    } else {
                        costKnob.setState(cost);
                    }
                } else {
                    isUpdating = true;
                }
                updateResults();
            }
        });
        pvInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) {
                    int pv = 0;
                    try {
                        // Uses the same 30000-per-step scaling as cost, so 60000 gives state 2.
                        pv = (int) Double.parseDouble(pvInput.getText().toString()) / 30000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pvProgress.setProgress(pv);
                    isUpdating = false;
                    if (pv > pvKnob.getNumberOfStates() - 1) {
                        pvKnob.setState(pvKnob.getNumberOfStates() - 1);
                    } else {
                        pvKnob.setState(pv);
                    }
                } else {
                    isUpdating = true;
                }
                updateResults();
            }
        });
        inflationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) {
                    int inflation = 0;
                    try {
                        // Percent values map one to one onto knob states, and 7.5 truncates to 7.
                        inflation = (int) Double.parseDouble(inflationInput.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    inflationProgress.setProgress(inflation);
                    isUpdating = false;
                    if (inflation > inflationKnob.getNumberOfStates() - 1) {
                        inflationKnob.setState(inflationKnob.getNumberOfStates() - 1);
                    } else {
                        inflationKnob.setState(inflation);
                    }
                } else {
                    isUpdating = true;
                }
                updateResults();
            }
        });
        rorInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) {
                    int ror = 0;
                    try {
                        ror = (int) Double.parseDouble(rorInput.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rorProgress.setProgress(ror);
                    isUpdating = false;
                    if (ror > rorKnob.getNumberOfStates() - 1) {
                        rorKnob.setState(rorKnob.getNumberOfStates() - 1);
                    } else {
                        rorKnob.setState(ror);
                    }
                } else {
                    isUpdating = true;
                }
                updateResults();
            }
        });
        yearsKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (isUpdating) {
                    // Cleared before setText so that the text watcher fired by setText takes its
                    // else path. That path resets the flag and recomputes results without moving
                    // this knob again.
                    isUpdating = false;
                    yearsProgress.setProgress(state);
                    yearsInput.setText(Integer.toString(state));
                } else {
                    // Reached when the state change came from a text watcher. Resetting the flag
                    // here readies it for the next user action.
                    isUpdating = true;
                }
            }
        });
        costKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (isUpdating) {
                    isUpdating = false;
                    costProgress.setProgress(state);
                    // Turns the step back into an amount, so state 4 becomes 120000. Amounts
                    // between steps can only be typed.
                    costInput.setText(Integer.toString(state * 30000));
                } else {
                    isUpdating = true;
                }
            }
        });
        pvKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (isUpdating) {
                    isUpdating = false;
                    pvProgress.setProgress(state);
                    pvInput.setText(Integer.toString(state * 30000));
                } else {
                    isUpdating = true;
                }
            }
        });
        inflationKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (isUpdating) {
                    isUpdating = false;
                    inflationProgress.setProgress(state);
                    inflationInput.setText(Integer.toString(state));
                } else {
                    isUpdating = true;
                }
            }
        });
        rorKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (isUpdating) {
                    isUpdating = false;
                    rorProgress.setProgress(state);
                    rorInput.setText(Integer.toString(state));
                } else {
                    isUpdating = true;
                }
            }
        });
        return view;
    }

    /**
     * Builds one slice per positive amount, so a zero or negative shortfall drops out and the
     * other slice fills the chart at 100%. Labels follow the list index, while colours come from
     * colorHax through a separate counter of added slices. For example, amounts ["-1000", "64751"]
     * draw only "Provision Made", coloured colorHax[0].
     */
    private void updatePieChart() {

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // Needs getActivity() to be non-null, so this may only run while the fragment is attached
        // to its activity.
        int[] colorHax = getActivity().getResources().getIntArray(R.array.colorHax);
        int counter = 0;
        for (int i = 0; i < amounts.size(); i++) {
            if (Float.parseFloat(amounts.get(i)) > 0) {
                entries.add(new PieEntry(Float.parseFloat(amounts.get(i)), labels[i % labels.length]));
                colors.add(colorHax[counter]);
                counter++;
                // Only the first 45 colours are ever used. With the two amounts this fragment
                // stores, at most indexes 0 and 1 are reached.
                if (counter == 45)
                    counter = 0;
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        // Because percent values are on, each slice is labelled with its share rather than the raw
        // amount.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        chart.setData(data);

        // Clears any slice highlighted by a tap before the chart redraws with the new data.
        chart.highlightValues(null);
        chart.invalidate();
    }

    /**
     * Reads all five fields and, for n years, computes costInFuture = cost·(1+inflation/100)^n and
     * requiredInLumpSum = pv·(1+ror/100)^n, both rounded. Their difference is the shortfall. The
     * monthly saving is the payment that, compounded at ror/1200 per month over 12n months, grows
     * to that shortfall.
     */
    @SuppressLint("SetTextI18n")
    public void updateResults() {
        // Any empty field hides the card, and so does text that is not a number, such as a
        // lone ".".
        if (yearsInput.getText().toString().trim().length() > 0 && costInput.getText().toString().trim().length() > 0 && pvInput.getText().toString().trim().length() > 0 && inflationInput.getText().toString().trim().length() > 0 && rorInput.getText().toString().trim().length() > 0) {
            Double years, cost, pv, inflation, ror;
            try {
                years = Double.parseDouble(yearsInput.getText().toString().trim());
                cost = Double.parseDouble(costInput.getText().toString().trim());
                pv = Double.parseDouble(pvInput.getText().toString().trim());
                inflation = Double.parseDouble(inflationInput.getText().toString().trim());
                ror = Double.parseDouble(rorInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                resultCard.setVisibility(View.GONE);
                return;
            }
            resultCard.setVisibility(View.VISIBLE);
            // Example: years 10, cost 100000, inflation 6, pv 20000 and ror 12 give costInFuture
            // 179085 and requiredInLumpSum 62117, a shortfall of 116968.
            Double rorPower = Math.pow((1 + (ror / 100)), years);
            Double inflationPower = Math.pow(1 + (inflation / 100), years);
            Double rorPerMonth = ror / 1200;
            Double monthPerYearPowerRor = Math.pow(1 + rorPerMonth, 12 * years);
            long costInFuture = Math.round(cost * inflationPower);
            long requiredInLumpSum = Math.round(pv * rorPower);
            // Negative when the grown pv exceeds the future cost. The monthly figure is then
            // negative too, and the chart leaves out this slice.
            long savingRequiredAtThatTime = (costInFuture - requiredInLumpSum);
            // monthly saving that grows to the shortfall at the monthly rate
            long monthlySaving;
            if (years == 0) {
                // no months remain, so the whole shortfall is needed now
                monthlySaving = savingRequiredAtThatTime;
            } else if (rorPerMonth == 0) {
                // With a zero return the saving is a plain split over the months, so 12000 over 1
                // year gives 1000. This branch also keeps the formula below from computing 0
                // divided by 0.
                monthlySaving = Math.round(savingRequiredAtThatTime / (12 * years));
            } else {
                // Continuing the example, rorPerMonth 0.01 and 1.01^120 ≈ 3.3004 give 116968 ×
                // 0.01 / 2.3004 ≈ 508.
                monthlySaving = Math.round((savingRequiredAtThatTime * rorPerMonth) / (monthPerYearPowerRor - 1));
            }
            // The order matters: the shortfall must be at index 0 and the grown pv at index 1 so
            // that they meet labels[0] and labels[1].
            amounts.clear();
            amounts.add("" + savingRequiredAtThatTime);
            amounts.add("" + requiredInLumpSum);
            updatePieChart();
            // Shows the trimmed text as typed, so 10.5 appears as "10.5 Year".
            yearsLeftText.setText(yearsInput.getText().toString().trim() + " Year");
            costInFutureText.setText(getString(R.string.rs).toString() + costInFuture);
            // This field shows requiredInLumpSum, the grown pv, while the next field shows the
            // monthly saving.
            monthlySavingsPlannedText.setText(getString(R.string.rs).toString() + requiredInLumpSum);
            monthlySavingsFromTodayText.setText(getString(R.string.rs).toString() + monthlySaving);
        } else {
            resultCard.setVisibility(View.GONE);
        }
    }
}
