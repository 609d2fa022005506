/*
 * Computes a required amount from seven numeric inputs and shows it as text plus a two-slice pie
 * chart. Each input is mirrored by a progress bar and a knob. Typing in a field moves its bar and
 * knob through a text watcher, and turning a knob writes a scaled number back into the field. Both
 * paths share the isUpdating flag so that one change does not bounce between them, and every text
 * change ends in calculate(). calculate() parses the fields, values the income share as a
 * present-value stream up to age 85, adds loans and goals, and subtracts the insurance entered. It
 * then refreshes the result texts and hands the shortfall and existing cover to updatePieChart();
 * onCreateView must run first because it binds every view, sets the flag and registers all
 * listeners.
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
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;

import synotor.myproject.CustomControl.Knob;
import synotor.myproject.AttrRes;
import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.StringResources;

/**
 * Every view field below is looked up in onCreateView and stays null until then, so calculate()
 * and updatePieChart() can only run once the view has been created.
 */
public class FamilyProtectionFragment extends Fragment {

    // Components

    private EditText ageInput;
    private EditText incomeInput;
    private EditText incomePercentInput;
    private EditText incomeGrowthInput;
    private EditText liabilitiesInput;
    private EditText goalsInput;
    private EditText insuranceInput;

    private ProgressBar ageProgressBar;
    private ProgressBar incomeProgressBar;
    private ProgressBar incomePercentProgressBar;
    private ProgressBar incomeGrowthProgressBar;
    private ProgressBar liabilitiesProgressBar;
    private ProgressBar goalsProgressBar;
    private ProgressBar insuranceProgressBar;

    private Knob ageKnob;
    private Knob incomeKnob;
    private Knob incomeGrowthKnob;
    private Knob incomePercentKnob;
    private Knob liabilitiesKnob;
    private Knob goalsKnob;
    private Knob insuranceKnob;

    private CardView resultCard;
    private PieChart resultChart;

    private TextView currentAgeOfSpouseText;
    private TextView monthlyExpensesText;
    private TextView outstandingLoanText;
    private TextView dependentRequirementText;
    private TextView existingInsuranceText;
    private TextView insuranceRequirementText;

    /**
     * Slice values are kept as strings and parsed with Float.parseFloat when drawn. Position 0 is
     * the shortfall and position 1 the provision already made, matching chartLabels by the same
     * index.
     */
    private ArrayList<String> chartValues = new ArrayList<String>();
    private String[] chartLabels = { "Shortfall", "Provision Made" };

    // Guards against the text watchers and knob listeners re-triggering each other
    private Boolean isUpdating;

    /**
     * Rebuilds the chart from chartValues on every call, so it must be called again after
     * chartValues changes. It needs the fragment attached, since the colors are read through
     * getActivity().
     */
    private void updatePieChart() {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colors are handed out from this array in order, one per slice that is actually drawn,
        // not one per position in chartValues.
        int[] orignalColors = getActivity().getResources().getIntArray(AttrRes.colorHax);
        int index = 0;

        for (int i = 0; i < chartValues.size(); i++) {
            // Zero and negative values get no slice. The label comes from the position i, but the
            // color comes from the running count, so a dropped slice does not shift labels. For
            // example, if the shortfall is -5000 only "Provision Made" is drawn, and it takes the
            // first color.
            if (Float.parseFloat(chartValues.get(i)) > 0) {
                entries.add(new PieEntry(Float.parseFloat(chartValues.get(i)), chartLabels[i % chartLabels.length]));
                colors.add(orignalColors[index]);
                index++;
                // The color index wraps back to 0 after 45 drawn slices; with the two values used
                // here it never gets past 2.
                if (index == 45) {
                    index = 0;
                }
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
        // Together with setUsePercentValues(true) in onCreateView, each slice shows its share of
        // the total rather than the raw amount. For example, 6217600 and 2000000 show as about
        // 75.7% and 24.3%.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        resultChart.setData(data);
        // Clears any slice highlighted by a tap on the previous data, so the selection does not
        // carry over to new values.
        resultChart.highlightValues(null);

        resultChart.invalidate();

    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is not attached here because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(LayoutIds.calculator_fragment_family_protection, container, false);

        // The flag must be true before any listener is attached. It is a Boolean object, so
        // reading it while still null would throw on unboxing, and true lets the first real edit
        // go through.
        isUpdating = true;

        ageInput = (EditText) view.findViewById(ResourceIds.CAge);
        incomeInput = (EditText) view.findViewById(ResourceIds.Income);
        incomePercentInput = (EditText) view.findViewById(ResourceIds.incomeper);
        incomeGrowthInput = (EditText) view.findViewById(ResourceIds.incomegrow);
        liabilitiesInput = (EditText) view.findViewById(ResourceIds.liabilities);
        goalsInput = (EditText) view.findViewById(ResourceIds.goals);
        insuranceInput = (EditText) view.findViewById(ResourceIds.insurance);

        ageProgressBar = (ProgressBar) view.findViewById(ResourceIds.CAgeProgressBar);
        incomeProgressBar = (ProgressBar) view.findViewById(ResourceIds.IncomeProgressBar);
        incomePercentProgressBar = (ProgressBar) view.findViewById(ResourceIds.incomeperProgressBar);
        incomeGrowthProgressBar = (ProgressBar) view.findViewById(ResourceIds.incomegrowProgressBar);
        liabilitiesProgressBar = (ProgressBar) view.findViewById(ResourceIds.liabilitiesProgressBar);
        goalsProgressBar = (ProgressBar) view.findViewById(ResourceIds.goalsProgressBar);
        insuranceProgressBar = (ProgressBar) view.findViewById(ResourceIds.insuranceProgressBar);

        ageKnob = (Knob) view.findViewById(ResourceIds.CAgeKnob);
        incomeKnob = (Knob) view.findViewById(ResourceIds.IncomeKnob);
        incomePercentKnob = (Knob) view.findViewById(ResourceIds.incomeperKnob);
        incomeGrowthKnob = (Knob) view.findViewById(ResourceIds.incomegrowKnob);
        liabilitiesKnob = (Knob) view.findViewById(ResourceIds.liabilitiesKnob);
        goalsKnob = (Knob) view.findViewById(ResourceIds.goalsKnob);
        insuranceKnob = (Knob) view.findViewById(ResourceIds.insuranceKnob);

        resultCard = (CardView) view.findViewById(ResourceIds.Card);
        resultChart = (PieChart) view.findViewById(ResourceIds.Chart);

        // Percent mode makes the chart convert the two amounts to shares of their sum before the
        // PercentFormatter in updatePieChart() formats them.
        resultChart.setUsePercentValues(true);
        resultChart.getDescription().setEnabled(false);
        resultChart.setExtraOffsets(5f, 10f, 5f, 5f);

        resultChart.setDragDecelerationFrictionCoef(0.95f);

        resultChart.setExtraOffsets(20f, 0.f, 20f, 0.f);

        resultChart.setDrawHoleEnabled(true);
        resultChart.setHoleColor(Color.WHITE);

        resultChart.setEntryLabelColor(Color.BLACK);

        resultChart.setTransparentCircleColor(Color.WHITE);
        resultChart.setTransparentCircleAlpha(110);

        // The 58% hole inside the 61% translucent circle leaves a thin 3% translucent ring around
        // the hole.
        resultChart.setHoleRadius(58f);
        resultChart.setTransparentCircleRadius(61f);

        resultChart.setDrawCenterText(true);

        resultChart.setRotationAngle(0f);
        resultChart.setRotationEnabled(true);
        resultChart.setHighlightPerTapEnabled(true);

        resultChart.setDrawCenterText(false);

        Legend pieChartLegend = resultChart.getLegend();
        pieChartLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        pieChartLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        pieChartLegend.setOrientation(Legend.LegendOrientation.VERTICAL);
        pieChartLegend.setDrawInside(false);
        // The legend is turned off, so slice names are shown only as entry labels drawn in black
        // on the chart.
        pieChartLegend.setEnabled(false);

        currentAgeOfSpouseText = (TextView) view.findViewById(ResourceIds.current_age_of_spouse);
        monthlyExpensesText = (TextView) view.findViewById(ResourceIds.pv_of_monthly_expenses);
        outstandingLoanText = (TextView) view.findViewById(ResourceIds.outstanding_loan);
        dependentRequirementText = (TextView) view.findViewById(ResourceIds.dependent_requirement);
        existingInsuranceText = (TextView) view.findViewById(ResourceIds.existing_insuarnce);
        insuranceRequirementText = (TextView) view.findViewById(ResourceIds.insuarance_requirements);

        // The chart starts from two fixed values so it is not empty before all inputs are filled;
        // the first complete calculate() replaces them.
        chartValues.clear();
        chartValues.add("2810600");
        chartValues.add("129503");

        updatePieChart();

        ageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the flag is true, this change came from typing and is pushed to the bar and
                // knob. When it is false, the text was just written by the knob listener and only
                // the flag is re-armed.
                if (isUpdating) {
                    int progressValue = 0;
                    try {
                        // Empty or non-numeric text leaves progressValue at 0, so clearing the
                        // field resets the bar and knob. The int cast truncates, so 45.9 moves
                        // them to 45.
                        progressValue = (int) Double.parseDouble(ageInput.getText().toString());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    ageProgressBar.setProgress(progressValue);
                    // The flag is cleared before setState. If the knob reports the change through
                    // its listener, that listener then only re-arms the flag instead of rewriting
                    // this text.
                    isUpdating = false;
                    // Values past the knob's last state are clamped to that state for the knob.
                    // The progress bar above has already received the unclamped value.
                    if (progressValue > ageKnob.getNumberOfStates() - 1) {
                        progressValue = ageKnob.getNumberOfStates() - 1;
                        ageKnob.setState(progressValue);

                    } else {
                        ageKnob.setState(progressValue);

                    }
                } else {
                    // Re-arming here completes the knob-to-text round trip, so the next typed
                    // character is handled normally.
                    isUpdating = true;
                }
                // The result is recalculated in both branches, so a change coming from a knob
                // still updates the card.
                calculate();
            }
        });
        incomeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isUpdating) {
                    int progressValue = 0;
                    try {
                        // The cast binds to the parsed double before the division, so this is
                        // integer division. For example, 255000 gives 25 and 9999 gives 0, and the
                        // knob listener later multiplies by the same 10000.
                        progressValue = (int) Double.parseDouble(incomeInput.getText().toString()) / 10000;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    incomeProgressBar.setProgress(progressValue);
                    isUpdating = false;
                    if (progressValue > incomeKnob.getNumberOfStates() - 1) {
                        progressValue = incomeKnob.getNumberOfStates() - 1;
                        incomeKnob.setState(progressValue);

                    } else {
                        incomeKnob.setState(progressValue);

                    }
                } else {
                    isUpdating = true;
                }
                calculate();
            }
        });
        incomePercentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isUpdating) {
                    int progressValue = 0;
                    try {
                        // The percentage maps one to one onto bar and knob positions, so 40 moves
                        // both to 40.
                        progressValue = (int) Double.parseDouble(incomePercentInput.getText().toString());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    incomePercentProgressBar.setProgress(progressValue);
                    isUpdating = false;
                    if (progressValue > incomePercentKnob.getNumberOfStates() - 1) {
                        progressValue = incomePercentKnob.getNumberOfStates() - 1;
                        incomePercentKnob.setState(progressValue);

                    } else {
                        incomePercentKnob.setState(progressValue);

                    }
                } else {
                    isUpdating = true;
                }
                calculate();
            }
        });
        incomeGrowthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isUpdating) {
                    int progressValue = 0;
                    try {
                        // Growth also maps one to one onto bar and knob positions.
                        progressValue = (int) Double.parseDouble(incomeGrowthInput.getText().toString());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    incomeGrowthProgressBar.setProgress(progressValue);
                    isUpdating = false;
                    if (progressValue > incomeGrowthKnob.getNumberOfStates() - 1) {
                        progressValue = incomeGrowthKnob.getNumberOfStates() - 1;
                        incomeGrowthKnob.setState(progressValue);

                    } else {
                        incomeGrowthKnob.setState(progressValue);

                    }
                } else {
                    isUpdating = true;
                }
                calculate();
            }
        });
        liabilitiesInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isUpdating) {
                    int progressValue = 0;
                    try {
                        // One knob step stands for 100000. For example, 1250000 gives 12, and the
                        // knob listener writes 1200000 for state 12.
                        progressValue = (int) Double.parseDouble(liabilitiesInput.getText().toString()) / 100000;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    liabilitiesProgressBar.setProgress(progressValue);
                    isUpdating = false;
                    if (progressValue > liabilitiesKnob.getNumberOfStates() - 1) {
                        progressValue = liabilitiesKnob.getNumberOfStates() - 1;
                        liabilitiesKnob.setState(progressValue);

                    } else {
                        liabilitiesKnob.setState(progressValue);

                    }
                } else {
                    isUpdating = true;
                }
                calculate();
            }
        });
        goalsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isUpdating) {
                    int progressValue = 0;
                    try {
                        // Goals use the same 100000-per-step scale as liabilities.
                        progressValue = (int) Double.parseDouble(goalsInput.getText().toString()) / 100000;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    goalsProgressBar.setProgress(progressValue);
                    isUpdating = false;
                    if (progressValue > goalsKnob.getNumberOfStates() - 1) {
                        progressValue = goalsKnob.getNumberOfStates() - 1;
                        goalsKnob.setState(progressValue);

                    } else {
                        goalsKnob.setState(progressValue);

                    }
                } else {
                    isUpdating = true;
                }
                calculate();
            }
        });
        insuranceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isUpdating) {
                    int progressValue = 0;
                    try {
                        // One knob step stands for 30000. For example, 95000 gives 3, and state 3
                        // writes back 90000.
                        progressValue = (int) Double.parseDouble(insuranceInput.getText().toString()) / 30000;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    insuranceProgressBar.setProgress(progressValue);
                    isUpdating = false;
                    if (progressValue > insuranceKnob.getNumberOfStates() - 1) {
                        progressValue = insuranceKnob.getNumberOfStates() - 1;
                        insuranceKnob.setState(progressValue);

                    } else {
                        insuranceKnob.setState(progressValue);

                    }
                } else {
                    isUpdating = true;
                }
                calculate();
            }
        });
        ageKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // A user turn arrives with the flag true and writes the field. If the flag is
                // false, the state change was caused by a text watcher's setState and only the
                // flag is re-armed.
                if (isUpdating) {
                    isUpdating = false;
                    ageProgressBar.setProgress(state);
                    // setText fires the field's text watcher at once. The watcher finds the flag
                    // false, re-arms it without touching the knob, and runs calculate().
                    ageInput.setText(Integer.toString(state));

                } else {
                    isUpdating = true;
                }

            }
        });
        incomeKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (isUpdating) {
                    isUpdating = false;
                    incomeProgressBar.setProgress(state);
                    // State is scaled back to an amount, so state 25 writes 250000. Typed amounts
                    // that fall between steps, such as 255000, are never overwritten, because the
                    // watcher blocks this path.
                    incomeInput.setText(Integer.toString(state * 10000));
                } else {
                    isUpdating = true;
                }
            }
        });
        incomePercentKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (isUpdating) {
                    isUpdating = false;
                    incomePercentProgressBar.setProgress(state);
                    incomePercentInput.setText(Integer.toString(state));
                } else {
                    isUpdating = true;
                }
            }
        });
        incomeGrowthKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (isUpdating) {
                    isUpdating = false;
                    incomeGrowthProgressBar.setProgress(state);
                    incomeGrowthInput.setText(Integer.toString(state));
                } else {
                    isUpdating = true;
                }
            }
        });
        liabilitiesKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (isUpdating) {
                    isUpdating = false;
                    liabilitiesProgressBar.setProgress(state);
                    // State 12 writes 1200000, the inverse of the watcher's divide by 100000.
                    liabilitiesInput.setText(Integer.toString(state * 100000));
                } else {
                    isUpdating = true;
                }
            }
        });
        goalsKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (isUpdating) {
                    isUpdating = false;
                    goalsProgressBar.setProgress(state);
                    // Same 100000-per-step scale as liabilities.
                    goalsInput.setText(Integer.toString(state * 100000));
                } else {
                    isUpdating = true;
                }
            }
        });
        insuranceKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (isUpdating) {
                    isUpdating = false;
                    insuranceProgressBar.setProgress(state);
                    // State 3 writes 90000, the inverse of the watcher's divide by 30000.
                    insuranceInput.setText(Integer.toString(state * 30000));
                } else {
                    isUpdating = true;
                }
            }
        });

        return view;

    }

    /**
     * Called after every text change. Each call either hides the card, or recomputes all results
     * and rebuilds the chart from the six parsed fields.
     */
    @SuppressLint("SetTextI18n")
    public void calculate() {
        // The result is shown only when all seven fields hold non-blank numeric text; clearing any
        // one of them hides the card.
        if (ageInput.getText().toString().trim().length() > 0 && incomeInput.getText().toString().trim().length() > 0 && incomePercentInput.getText().toString().trim().length() > 0 && incomeGrowthInput.getText().toString().trim().length() > 0 && liabilitiesInput.getText().toString().trim().length() > 0 && goalsInput.getText().toString().trim().length() > 0 && insuranceInput.getText().toString().trim().length() > 0) {
            Double ageValue;
            Double incomeValue;
            Double incomePercentValue;
            Double totalOutstandingLoanValue;
            Double dependentRequirementValue;
            Double existingInsuranceValue;
            try {
                // If any of the six fields fails to parse, for example "12a" or a lone ".", the
                // card is hidden and nothing else is updated.
                ageValue = Double.parseDouble(ageInput.getText().toString().trim());
                incomeValue = Double.parseDouble(incomeInput.getText().toString().trim());
                incomePercentValue = Double.parseDouble(incomePercentInput.getText().toString().trim());
                totalOutstandingLoanValue = Double.parseDouble(liabilitiesInput.getText().toString().trim());
                dependentRequirementValue = Double.parseDouble(goalsInput.getText().toString().trim());
                existingInsuranceValue = Double.parseDouble(insuranceInput.getText().toString().trim());
            } catch (NumberFormatException exception) {
                resultCard.setVisibility(View.GONE);
                return;
            }


            resultCard.setVisibility(View.VISIBLE);

            // Years are counted up to age 85, so age 45 gives 40. Age 85 gives 0 years and a zero
            // expense value. An older age gives a negative count, which turns the factor and the
            // expense value negative.
            Double numberOfYears = 85 - ageValue;
            // The percentage is applied to the income, so 50000 at 40 gives a share of 20000.
            Double monthlyIncomeShare = incomeValue * (incomePercentValue / 100);

            // Present-value annuity factor at 1.87% over the remaining years up to age 85
            double annuityFactor = (1 - (Math.pow(1.0187, -numberOfYears))) / 0.0187;

            // For 40 years the factor is about 27.99. A monthly share of 20000 becomes 240000 a
            // year and about 6.72 million after rounding.
            long currentPVMonthlyExpenses = Math.round((monthlyIncomeShare * 12) * annuityFactor);
            // The cast truncates toward zero. The result goes negative when existing insurance
            // exceeds the other three terms. For example, 6717600 + 1000000 + 500000 - 2000000
            // gives 6217600.
            long insuranceRequiredValue = (long) (currentPVMonthlyExpenses + totalOutstandingLoanValue + dependentRequirementValue - existingInsuranceValue);

            chartValues.clear();
            // The shortfall goes first and the existing insurance second, matching chartLabels. A
            // non-positive shortfall is later dropped by updatePieChart().
            chartValues.add("" + insuranceRequiredValue);
            chartValues.add("" + existingInsuranceValue);
            updatePieChart();

            // Each amount is prefixed with the rs string resource. Age is shown as the trimmed
            // text with " Year" appended.
            currentAgeOfSpouseText.setText(ageInput.getText().toString().trim() + " Year");
            monthlyExpensesText.setText(getString(StringResources.rs).toString() + currentPVMonthlyExpenses);
            // Loans, goals and existing insurance are shown exactly as typed (trimmed), while the
            // expense value and the required amount are the computed longs.
            outstandingLoanText.setText(getString(StringResources.rs).toString() + liabilitiesInput.getText().toString().trim());
            dependentRequirementText.setText(getString(StringResources.rs) + goalsInput.getText().toString().trim());
            existingInsuranceText.setText(getString(StringResources.rs).toString() + insuranceInput.getText().toString().trim());
            insuranceRequirementText.setText(getString(StringResources.rs).toString()+insuranceRequiredValue);

        } else {
            // A blank field hides the whole card; the chart and texts keep their last values until
            // a later call shows the card again.
            resultCard.setVisibility(View.GONE);
        }
    }
}
