/*
 * Runs a savings calculator for buying a car. Six numeric inputs (years, cost, loan percentage,
 * existing investment, inflation and rate of return) each appear as a text field, a progress bar
 * and a Knob, and editing either the field or the knob copies the value to the other two. Every
 * text change ends in updateResults, which reads all six fields, projects the cost and the
 * existing investment forward, works out the shortfall and the monthly saving that covers it, and
 * fills the result card. The chart figures travel through the values list into updateChart, which
 * rebuilds the pie from them. The isUpdating flag, shared by all twelve listeners, stops a field
 * and its knob from updating each other without end.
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
import synotor.myproject.R;

public class DreamCarFragment extends Fragment {

    //view
    private EditText yearsInput, costInput, percentageInput, pvInput, inflationInput, rorInput;
    /**
     * The progress bars mirror each knob's state index rather than the typed amount, so the cost
     * and existing investment bars show the value divided by their step sizes.
     */
    private ProgressBar yearsProgress, costProgress, percentageProgress, pvProgress, inflationProgress, rorProgress;
    /**
     * Each knob position is an index; yearsKnob, percentageKnob, inflationKnob and rorKnob use it
     * directly as the value, while costKnob steps in units of 5,000,000 and pvKnob in units of
     * 30,000.
     */
    private Knob yearsKnob, costKnob, pvKnob, percentageKnob, inflationKnob, rorKnob;
    private CardView resultCard;
    private PieChart pieChart;
    // Guards against the text fields and the knobs endlessly updating each other
    private Boolean isUpdating;
    private TextView yearsLeftText, costInFutureText, existingInvestmentText, carLoanFundingLabel, carLoanFundingText, monthlySavingsText;
    /**
     * Chart amounts kept as strings, in the same order as labels: index 0 is the shortfall and
     * index 1 the grown existing investment, and updateChart parses them back with
     * Float.parseFloat.
     */
    private ArrayList<String> values = new ArrayList<>();
    private String[] labels = new String[]{"Shortfall", "Provision Made"};

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Bind
        View view = inflater.inflate(R.layout.calculator_fragment_dreamcar, container, false);
        // Starts true, so the first edit of any field already moves its knob.
        isUpdating = true;
        yearsInput = view.findViewById(R.id.Years);
        costInput = view.findViewById(R.id.Cost);
        percentageInput = view.findViewById(R.id.Percentage);
        pvInput = view.findViewById(R.id.PV);
        inflationInput = view.findViewById(R.id.inflation);
        rorInput = view.findViewById(R.id.ror);
        yearsProgress = view.findViewById(R.id.YearsProgressBar);
        costProgress = view.findViewById(R.id.CostProgressBar);
        percentageProgress = view.findViewById(R.id.PercentageProgressBar);
        pvProgress = view.findViewById(R.id.PVProgressBar);
        inflationProgress = view.findViewById(R.id.inflationProgressBar);
        rorProgress = view.findViewById(R.id.rorProgressBar);
        yearsKnob = view.findViewById(R.id.YearsKnob);
        costKnob = view.findViewById(R.id.CostKnob);
        percentageKnob = view.findViewById(R.id.PercentageKnob);
        pvKnob = view.findViewById(R.id.PVKnob);
        inflationKnob = view.findViewById(R.id.inflationKnob);
        rorKnob = view.findViewById(R.id.rorKnob);
        resultCard = view.findViewById(R.id.Card);

        pieChart = view.findViewById(R.id.Chart);
        // With percent values on, slices are drawn as shares of their total, which the
        // PercentFormatter set in updateChart then formats.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5f, 10f, 5f, 5f);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // Replaces the offsets set a few lines above, since the later call wins.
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
        // Turns center text back off, overriding the earlier setDrawCenterText(true).
        pieChart.setDrawCenterText(false);
        Legend legend = pieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        // The legend is configured but then disabled, so only the entry labels name the slices.
        legend.setEnabled(false);

        yearsLeftText = view.findViewById(R.id.years_left);
        costInFutureText = view.findViewById(R.id.cost_in_future_terms);
        existingInvestmentText = view.findViewById(R.id.existing_investment);
        carLoanFundingLabel = view.findViewById(R.id.car_loan_funding_label);
        carLoanFundingText = view.findViewById(R.id.car_loan_funding);
        monthlySavingsText = view.findViewById(R.id.monthly_savings_from_now);

        // Seeds the chart with fixed figures so it is not empty before every field holds a number;
        // updateResults replaces them.
        values.clear();
        values.add("2810600");
        values.add("129503");
        updateChart();

        //Listener for edittext
        yearsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For a typed edit the flag is true: the watcher moves the progress bar and knob,
                // clearing the flag first so that if setState calls the knob listener, that
                // listener only flips the flag back to true instead of writing the text again.
                // When the text was written by a knob listener, the flag is already false and the
                // else branch restores it.
                if (isUpdating) {
                    int incomeInt;
                    try {
                        // Blank or non-numeric text throws and falls back to 0, and fractions are
                        // truncated, so "7.9" puts the knob at 7.
                        incomeInt = (int) Double.parseDouble(yearsInput.getText().toString());
                    } catch (Exception e) {
                        incomeInt = 0;
                        e.printStackTrace();
                    }
                    yearsProgress.setProgress(incomeInt);
                    isUpdating = false;
                    // Values above the last knob state are pinned to it; the progress bar gets the
                    // unpinned value, which ProgressBar itself limits to its max.
                    if (incomeInt > yearsKnob.getNumberOfStates() - 1) {
                        yearsKnob.setState(yearsKnob.getNumberOfStates() - 1);
                    } else {
                        yearsKnob.setState(incomeInt);
                    }
                } else {
                    isUpdating = true;
                }
                // Runs whether the edit came from typing or from a knob, so the results always
                // follow the text.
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
            public void afterTextChanged(Editable editable) {
                if (isUpdating) {
                    int i;
                    try {
                        // The cast applies before the division, so the parsed amount becomes an
                        // int and then integer-divides by 5,000,000: "12000000" gives knob index
                        // 2, and anything under 5,000,000 gives 0.
                        i = (int) Double.parseDouble(costInput.getText().toString()) / 5000000;
                    } catch (Exception e) {
                        i = 0;
                        e.printStackTrace();
                    }
                    costProgress.setProgress(i);
                    isUpdating = false;
                    if (i > costKnob.getNumberOfStates() - 1) {
                        costKnob.setState(costKnob.getNumberOfStates() - 1);
                    } else {
                        costKnob.setState(i);
                    }
                } else {
                    isUpdating = true;
                }
                updateResults();
            }
        });
        percentageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This watcher and those for inflation and rate of return follow the years
                // pattern, using the parsed whole number directly as the knob index.
                if (isUpdating) {
                    int monthlyExpensesInt;
                    try {
                        monthlyExpensesInt = (int) Double.parseDouble(percentageInput.getText().toString());
                    } catch (Exception e) {
                        monthlyExpensesInt = 0;
                        e.printStackTrace();
                    }
                    percentageProgress.setProgress(monthlyExpensesInt);
                    isUpdating = false;
                    if (monthlyExpensesInt > percentageKnob.getNumberOfStates() - 1) {
                        percentageKnob.setState(percentageKnob.getNumberOfStates() - 1);
                    } else {
                        percentageKnob.setState(monthlyExpensesInt);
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
            public void afterTextChanged(Editable editable) {
                if (isUpdating) {
                    int i;
                    try {
                        // Same integer division with a 30,000 step: "95000" gives index 3, while
                        // the text itself is left as typed.
                        i = (int) Double.parseDouble(pvInput.getText().toString()) / 30000;
                    } catch (Exception e) {
                        i = 0;
                        e.printStackTrace();
                    }
                    pvProgress.setProgress(i);
                    isUpdating = false;
                    if (i > pvKnob.getNumberOfStates() - 1) {
                        pvKnob.setState(pvKnob.getNumberOfStates() - 1);
                    } else {
                        pvKnob.setState(i);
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
            public void afterTextChanged(Editable editable) {
                if (isUpdating) {
                    int monthlySavingsInt;
                    try {
                        monthlySavingsInt = (int) Double.parseDouble(inflationInput.getText().toString());
                    } catch (Exception e) {
                        monthlySavingsInt = 0;
                        e.printStackTrace();
                    }
                    inflationProgress.setProgress(monthlySavingsInt);
                    isUpdating = false;
                    if (monthlySavingsInt > inflationKnob.getNumberOfStates() - 1) {
                        inflationKnob.setState(inflationKnob.getNumberOfStates() - 1);
                    } else {
                        inflationKnob.setState(monthlySavingsInt);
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
            public void afterTextChanged(Editable editable) {
                if (isUpdating) {
                    int monthlySavingsInt;
                    try {
                        monthlySavingsInt = (int) Double.parseDouble(rorInput.getText().toString());
                    } catch (Exception e) {
                        monthlySavingsInt = 0;
                        e.printStackTrace();
                    }
                    rorProgress.setProgress(monthlySavingsInt);
                    isUpdating = false;
                    if (monthlySavingsInt > rorKnob.getNumberOfStates() - 1) {
                        rorKnob.setState(rorKnob.getNumberOfStates() - 1);
                    } else {
                        rorKnob.setState(monthlySavingsInt);
                    }
                } else {
                    isUpdating = true;
                }
                updateResults();
            }
        });

        //listener for knob
        yearsKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // A true flag means the user turned the knob: clearing it before setText makes the
                // field's TextWatcher, which setText triggers, take its else branch, restore the
                // flag and only recompute the results.
                if (isUpdating) {
                    isUpdating = false;
                    yearsProgress.setProgress(state);
                    yearsInput.setText(Integer.toString(state));
                } else {
                    // Reached when setState from a text watcher fired this listener; flipping the
                    // flag back lets the next typed edit move the knob again.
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
                    // Converts the index back to an amount, so index 2 writes "10000000".
                    costInput.setText(Integer.toString(state * 5000000));
                } else {
                    isUpdating = true;
                }
            }
        });
        percentageKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (isUpdating) {
                    isUpdating = false;
                    percentageProgress.setProgress(state);
                    percentageInput.setText(Integer.toString(state));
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
                    // Converts the index back with the 30,000 step, so index 3 writes "90000".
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


    @SuppressLint("SetTextI18n")
    public void updateResults() {
        // Needs text in all six fields; while any is blank the result card stays hidden and the
        // chart keeps its last data.
        if ((yearsInput.getText().toString().trim().length() > 0) && (costInput.getText().toString().trim().length() > 0) && (percentageInput.getText().toString().trim().length() > 0) && (pvInput.getText().toString().trim().length() > 0) && (inflationInput.getText().toString().trim().length() > 0) && (rorInput.getText().toString().trim().length() > 0)) {
            // These locals shadow the EditText fields of the same name, so the widgets are reached
            // through this. below.
            final Double yearsInput, costInput, percentageInput, pvInput, inflationInput, rorInput;
            try {
                yearsInput = Double.parseDouble(this.yearsInput.getText().toString().trim());
                costInput = Double.parseDouble(this.costInput.getText().toString().trim());
                percentageInput = Double.parseDouble(this.percentageInput.getText().toString().trim());
                pvInput = Double.parseDouble(this.pvInput.getText().toString().trim());
                inflationInput = Double.parseDouble(this.inflationInput.getText().toString().trim());
                rorInput = Double.parseDouble(this.rorInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                // Text such as "." passes the blank check but fails to parse, and also hides the
                // card.
                resultCard.setVisibility(View.GONE);
                return;
            }
            resultCard.setVisibility(View.VISIBLE);

            // Annual compounding factor for the existing investment, e.g. 12% for 5 years gives
            // 1.12^5 ≈ 1.762.
            final Double pv_ratio = Math.pow(rorInput / 100 + 1, yearsInput);
            final Double inflation_ratio = Math.pow(inflationInput / 100 + 1, yearsInput);
            // The annual percentage as a monthly fraction: 12 becomes 0.01.
            final Double ror_pm = rorInput / 1200;
            // Compound factor over 12 × years monthly periods, used only by the monthly saving
            // formula.
            final Double ror_pm_ratio = Math.pow(ror_pm + 1, 12 * yearsInput);

            // Car cost in future terms, rounded to a whole amount: cost 100000 with 10% inflation
            // over 2 years gives 1.21 × 100000 = 121000.
            final long cost1 = Math.round(inflation_ratio * costInput);
            // The part of the future cost not covered by the loan, minus the grown existing
            // investment: with a 50% loan and no investment, 121000 × 0.5 − 0 = 60500. It goes
            // negative when the investment alone covers that part.
            final Double shortfall = (cost1 * (1 - (percentageInput / 100))) - Math.round(pvInput * pv_ratio);
            // Monthly saving that reaches the shortfall: with 0 years it is the whole shortfall at
            // once, with a 0% return it is spread evenly (60500 / 24 ≈ 2521 for 2 years),
            // otherwise the sinking-fund payment shortfall × r / ((1 + r)^n − 1), with r the
            // monthly rate and n the months.
            final Double needed_pm = yearsInput == 0 ? shortfall : ror_pm == 0 ? shortfall / (12 * yearsInput) : shortfall * ror_pm / (ror_pm_ratio - 1);

            // Overwrites the seeded chart figures in label order; a negative shortfall is dropped
            // by updateChart's positive-value filter, leaving one slice.
            values.clear();
            // Concatenation yields Double text such as "60500.0", which Float.parseFloat in
            // updateChart reads back.
            values.add(shortfall + "");
            values.add(Math.round(pvInput * pv_ratio) + "");

            updateChart();

            // Uses the trimmed years text as typed, so "2" shows as "2 Year".
            yearsLeftText.setText(this.yearsInput.getText().toString().trim() + " Year");
            // Every amount label starts with the rs string resource and shows the value rounded to
            // a whole number.
            costInFutureText.setText(getString(R.string.rs).toString() + Long.toString(cost1));
            existingInvestmentText.setText(getString(R.string.rs).toString() + Long.toString(Math.round(pvInput * pv_ratio)));
            // The label echoes the untrimmed percentage text.
            carLoanFundingLabel.setText("car Loan Funding (" + this.percentageInput.getText().toString() + " %)");
            // The loan-funded share of the future cost, the complement of the share counted in the
            // shortfall: 121000 × 0.5 = 60500.
            double carLoanFunding = cost1 * (percentageInput / 100);
            carLoanFundingText.setText(getString(R.string.rs).toString() + Long.toString(Math.round(carLoanFunding)));
            // Math.round on a Double returns a long, so the monthly figure shows no decimals, and
            // a negative shortfall shows as a negative saving.
            monthlySavingsText.setText(getString(R.string.rs).toString() + Long.toString(Math.round(needed_pm)));

        } else {
            resultCard.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the pie from the values list on each call, replacing the previous data;
     * onCreateView and updateResults both fill values before calling it.
     */
    private void updateChart() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // Slice colours come from the colorHax integer array resource, read through the host
        // activity.
        int[] MATERIAL_COLORS = getActivity().getResources().getIntArray(synotor.myproject.R.array.colorHax);
        int counter = 0;
        for (int i = 0; i < values.size(); i++) {

            // Only positive amounts become slices, yet each label still comes from its value's own
            // index, so a skipped shortfall leaves just "Provision Made".
            if (Float.parseFloat(values.get(i)) > 0) {
                entries.add(new PieEntry(Float.parseFloat(values.get(i)), labels[i % labels.length]));
                // The colour index counts only slices actually added, not positions in values, so
                // whichever slice comes first takes the first colour.
                colors.add(MATERIAL_COLORS[counter]);
                counter++;
                // Wraps the colour index after 45 slices; with the two values filled here it never
                // gets that far.
                if (counter == 45) {
                    counter = 0;
                }
            }
        }

        // The data set gets an empty label because the legend that would show it is disabled.
        PieDataSet dataSet = new PieDataSet(entries, "");

        //colors
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);

        //chart strings
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // Shows each slice's value as a percentage, matching setUsePercentValues(true) from
        // onCreateView.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        pieChart.setData(data);
        // Clears any slice highlighted by a tap, since the old highlight may not match the new
        // entries.
        pieChart.highlightValues(null);

        // Redraws the chart so the new data appears at once.
        pieChart.invalidate();

    }
}
