/*
 * Runs a wedding-savings calculator that keeps five inputs (years, cost, present provision,
 * inflation, rate of return) in step across a text field, a progress bar and a knob each, then
 * projects the future cost, the grown provision, the shortfall and a monthly saving. Text watchers
 * and knob listeners update each other through the shared suppressListener flag, and every text
 * change ends in updateResults. updateResults writes the shortfall and provision into chartValues
 * and calls updateChart, which rebuilds the pie chart from those strings. onCreateView must run
 * first, because it binds every view the other methods use.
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

public class MarriageCalculatorFragment extends Fragment {

    /**
     * Numbers kept as strings in a fixed order: index 0 is the shortfall and index 1 the grown
     * provision, paired by index with chartLabels; updateChart parses them back to floats.
     */
    private ArrayList<String> chartValues = new ArrayList<String>();
    private String[] chartLabels = new String[]{
            "Shortfall", "Provision Made"
    };

    private EditText yearsInput, costInput, pvInput, inflationInput, rorInput;
    private ProgressBar pvProgress, costProgress, yearsProgress, inflationProgress, rorProgress;
    private Knob yearsKnob, pvKnob, costKnob, inflationKnob, rorKnob;
    /**
     * One flag shared by all ten listeners; each listener either acts and sets it false, or only
     * flips it back to true, so a change that one listener makes programmatically does not bounce
     * back as a second update.
     */
    private Boolean suppressListener;
    private CardView resultCard;
    private TextView yearsLeftText, costInFutureText, monthlySavingsPlannedText, monthlySavingsFromTodayText;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(LayoutIds.calculator_fragment_marriage_calculator_child_wedding, container, false);

        // Starting true means the first text change or knob turn is taken as real input and
        // propagated to the other controls.
        suppressListener = true;
        yearsInput = (EditText) viewRoot.findViewById(ResourceIds.Years);
        pvInput = (EditText) viewRoot.findViewById(ResourceIds.PV);
        costInput = (EditText) viewRoot.findViewById(ResourceIds.Cost);
        inflationInput = (EditText) viewRoot.findViewById(ResourceIds.inflation);
        rorInput = (EditText) viewRoot.findViewById(ResourceIds.ror);

        yearsProgress = (ProgressBar) viewRoot.findViewById(ResourceIds.YearsProgressBar);
        pvProgress = (ProgressBar) viewRoot.findViewById(ResourceIds.PVProgressBar);
        costProgress = (ProgressBar) viewRoot.findViewById(ResourceIds.CostProgressBar);
        inflationProgress = (ProgressBar) viewRoot.findViewById(ResourceIds.inflationProgressBar);
        rorProgress = (ProgressBar) viewRoot.findViewById(ResourceIds.rorProgressBar);

        yearsKnob = (Knob) viewRoot.findViewById(ResourceIds.YearsKnob);
        pvKnob = (Knob) viewRoot.findViewById(ResourceIds.PVKnob);
        costKnob = (Knob) viewRoot.findViewById(ResourceIds.CostKnob);
        inflationKnob = (Knob) viewRoot.findViewById(ResourceIds.inflationKnob);
        rorKnob = (Knob) viewRoot.findViewById(ResourceIds.rorKnob);

        resultCard = viewRoot.findViewById(ResourceIds.Card);

        pieChart = viewRoot.findViewById(ResourceIds.Chart);
        // With percent values on, slices are drawn as shares of the total, not as raw amounts.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5f, 10f, 5f, 5f);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // This second call replaces the offsets set a few lines above, so left and right padding
        // of 20 is what takes effect.
        pieChart.setExtraOffsets(20f, 0f, 20f, 0f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0f);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        // Turning center text off here overrides the earlier setDrawCenterText(true).
        pieChart.setDrawCenterText(false);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is disabled, so the alignment and orientation set above have no visible
        // effect until it is enabled again.
        l.setEnabled(false);

        yearsLeftText = (TextView) viewRoot.findViewById(ResourceIds.years_left);
        costInFutureText = (TextView) viewRoot.findViewById(ResourceIds.cost_in_future_terms);
        monthlySavingsPlannedText = (TextView) viewRoot.findViewById(ResourceIds.monthly_savings_planned);
        monthlySavingsFromTodayText = (TextView) viewRoot.findViewById(ResourceIds.monthly_savings_from_today);

        // Fixed starting values so the chart has content before the inputs are filled in; they are
        // not computed from any field.
        chartValues.clear();
        chartValues.add("180258");
        chartValues.add("64751");

        updateChart();

        yearsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // True means the text came from the user, so the bar and knob are moved to match;
                // false means the text was set by the knob listener, so only the flag is reset.
                if (suppressListener) {
                    int progress = 0;
                    try {
                        // Text that does not parse, such as an empty field or a lone "-", leaves
                        // progress at 0, so the bar and knob fall back to zero; the fraction is
                        // truncated, so "7.9" gives 7.
                        progress = (int) (Double.parseDouble(yearsInput.getText().toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    yearsProgress.setProgress(progress);
                    // Cleared before setState so that, if the knob reports the change through its
                    // listener, that listener only flips the flag back instead of rewriting this
                    // text.
                    suppressListener = false;
                    // Values past the knob's last state are clamped to it, e.g. 40 on a knob of 31
                    // states gives state 30, while the progress bar still gets the unclamped
                    // value.
                    if (progress > yearsKnob.getNumberOfStates() - 1) {
                        yearsKnob.setState(yearsKnob.getNumberOfStates() - 1);
                    } else {
                        yearsKnob.setState(progress);
                    }
                } else {
                    suppressListener = true;
                }
                // Runs in both branches, so a value typed by the user and a value written by a
                // knob both refresh the results.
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
                if (suppressListener) {
                    int progress = 0;
                    try {
                        // The cast applies to the parsed double, then integer division by 30000
                        // maps the amount to a knob step: "100000" gives 3 and "29999" gives 0.
                        progress = (int) Double.parseDouble(costInput.getText().toString()) / 30000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    costProgress.setProgress(progress);
                    suppressListener = false;
                    if (progress > costKnob.getNumberOfStates() - 1) {
                        costKnob.setState(costKnob.getNumberOfStates() - 1);
                    } else {
                        costKnob.setState(progress);
                    }
                } else {
                    suppressListener = true;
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
                if (suppressListener) {
                    int progress = 0;
                    try {
                        // Uses the same 30000-per-step scale as the cost field, so both amount
                        // knobs share one mapping.
                        progress = (int) Double.parseDouble(pvInput.getText().toString()) / 30000;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pvProgress.setProgress(progress);
                    suppressListener = false;
                    if (progress > pvKnob.getNumberOfStates() - 1) {
                        pvKnob.setState(pvKnob.getNumberOfStates() - 1);
                    } else {
                        pvKnob.setState(progress);
                    }
                } else {
                    suppressListener = true;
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
                if (suppressListener) {
                    int progress = 0;
                    try {
                        // Inflation maps one knob step to one whole percent, with no scaling.
                        progress = (int) (Double.parseDouble(inflationInput.getText().toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    inflationProgress.setProgress(progress);
                    suppressListener = false;
                    if (progress > inflationKnob.getNumberOfStates() - 1) {
                        inflationKnob.setState(inflationKnob.getNumberOfStates() - 1);
                    } else {
                        inflationKnob.setState(progress);
                    }
                } else {
                    suppressListener = true;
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
                if (suppressListener) {
                    int progress = 0;
                    try {
                        // Rate of return, like inflation, uses one knob step per whole percent.
                        progress = (int) (Double.parseDouble(rorInput.getText().toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rorProgress.setProgress(progress);
                    suppressListener = false;
                    if (progress > rorKnob.getNumberOfStates() - 1) {
                        rorKnob.setState(rorKnob.getNumberOfStates() - 1);
                    } else {
                        rorKnob.setState(progress);
                    }
                } else {
                    suppressListener = true;
                }
                updateResults();
            }
        });

        yearsKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // Same flag handshake as the text watchers: setText fires the years watcher, which
                // sees the flag false, sets it back to true and recomputes the results.
                if (suppressListener) {
                    suppressListener = false;
                    yearsProgress.setProgress(state);
                    yearsInput.setText(Integer.toString(state));
                } else {
                    suppressListener = true;
                }
            }
        });


        costKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (suppressListener) {
                    suppressListener = false;
                    costProgress.setProgress(state);
                    // A knob step stands for 30000 in money, e.g. state 5 writes "150000"; reading
                    // it back divides by 30000 and returns the same state.
                    costInput.setText(Integer.toString(state * 30000));
                } else {
                    suppressListener = true;
                }

            }
        });

        pvKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (suppressListener) {
                    suppressListener = false;
                    pvProgress.setProgress(state);
                    pvInput.setText(Integer.toString(state * 30000));
                } else {
                    suppressListener = true;
                }

            }
        });

        inflationKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (suppressListener) {
                    suppressListener = false;
                    inflationProgress.setProgress(state);
                    inflationInput.setText(Integer.toString(state));
                } else {
                    suppressListener = true;
                }

            }
        });

        rorKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (suppressListener) {
                    suppressListener = false;
                    rorProgress.setProgress(state);
                    rorInput.setText(Integer.toString(state));
                } else {
                    suppressListener = true;
                }

            }
        });
        return viewRoot;
    }

    @SuppressLint("SetTextI18n")
    public void updateResults() {
        // Results need all five fields non-blank; otherwise the card is hidden and the chart keeps
        // its last data.
        if (yearsInput.getText().toString().trim().length() > 0 && costInput.getText().toString().trim().length() > 0 && pvInput.getText().toString().trim().length() > 0 && inflationInput.getText().toString().trim().length() > 0 && rorInput.getText().toString().trim().length() > 0) {
            Double years, cost, pv, inflation, ror;
            try {
                years = Double.parseDouble(yearsInput.getText().toString().trim());
                cost = Double.parseDouble(costInput.getText().toString().trim());
                pv = Double.parseDouble(pvInput.getText().toString().trim());
                inflation = Double.parseDouble(inflationInput.getText().toString().trim());
                ror = Double.parseDouble(rorInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                // Text such as "." or "1e" passes the blank check but fails parsing, so the card
                // is hidden rather than showing partial results.
                resultCard.setVisibility(View.GONE);
                return;
            }
            resultCard.setVisibility(View.VISIBLE);
            // x is the annual compound growth of the present provision at the rate of return and y
            // the compound growth of cost at the inflation rate, both raised to the number of
            // years, which may be fractional.
            Double x = Math.pow(ror / 100 + 1, years);
            Double y = Math.pow(inflation / 100 + 1, years);
            // i is the monthly rate (percent / 100 / 12), and monthlyGrowthFactor compounds it
            // over years * 12 months for the sinking-fund formula below.
            Double i = ror / 1200;
            Double monthlyGrowthFactor = Math.pow((i + 1), years * 12);

            // Example: cost 500000 at 6% for 10 years gives y ≈ 1.7908 and futureCost ≈ 895424;
            // provision 100000 at 8% gives x ≈ 2.1589 and grownProvision ≈ 215892, leaving a
            // shortfall ≈ 679532.
            long futureCost = Math.round(cost * (y));
            long grownProvision = Math.round(pv * (x));
            // The shortfall goes negative when the grown provision exceeds the future cost; the
            // monthly saving is then negative too, and updateChart drops the non-positive slice.
            long shortfall = futureCost - grownProvision;
            // Monthly saving that accumulates the shortfall over the term: 444079 * 0.01 / 2.3004
            // ≈ 1930. With a 0% return the shortfall is spread evenly over the months, and with no
            // months left the whole shortfall is shown.
            long monthlySaving;
            if (years * 12 == 0) {
                monthlySaving = shortfall;
            } else if (i == 0) {
                monthlySaving = Math.round(shortfall / (years * 12));
            } else {
                monthlySaving = Math.round((shortfall * i) / (monthlyGrowthFactor - 1));
            }
            // Order must match chartLabels: shortfall first, provision second.
            chartValues.clear();
            chartValues.add("" + shortfall);
            chartValues.add("" + grownProvision);
            updateChart();
            yearsLeftText.setText(yearsInput.getText().toString().trim() + " Year");
            costInFutureText.setText(getString(StringResources.rs).toString() + futureCost);
            // This field shows the grown provision lump sum, not a monthly figure.
            monthlySavingsPlannedText.setText(getString(StringResources.rs).toString() + grownProvision);
            // Continuing the example, i ≈ 0.006667 and monthlyGrowthFactor ≈ 2.2196 over 120
            // months, so the shown monthly saving is ≈ 679532 × 0.006667 / 1.2196 ≈ 3714.
            monthlySavingsFromTodayText.setText(getString(StringResources.rs).toString() + monthlySaving);
        } else {
            resultCard.setVisibility(View.GONE);
        }
    }

    private com.github.mikephil.charting.charts.PieChart pieChart;

    /**
     * Rebuilds the whole pie data set from chartValues on each call, instead of editing existing
     * entries; getActivity is used for the color array, so it runs only while the fragment is
     * attached.
     */
    private void updateChart() {
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        int i;
        int count = 0;
        int[] rndColors = getActivity().getResources().getIntArray(AttrRes.colorHax);

        for (i = 0; i < chartValues.size(); i++) {
            // Only positive values get a slice, so a zero or negative shortfall leaves the
            // provision as the only slice, shown as 100%.
            if (Float.parseFloat(chartValues.get(i)) > 0) {
                yVals1.add(new PieEntry(Float.parseFloat(chartValues.get(i)),
                        chartLabels[i % chartLabels.length]));
                // Colors are taken from the array in the order slices are kept, not by value
                // index, so when the shortfall is skipped the provision takes the first color.
                colors.add(rndColors[count]);
                count++;

                // The color index wraps back to the start of the array after 45 kept slices.
                if (count == 45) {
                    count = 0;
                }
            }
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        // PercentFormatter labels each slice with its share, matching setUsePercentValues on the
        // chart.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);
        // Passing null clears any slice selected by a tap, since the entries it referred to have
        // been replaced; invalidate then redraws with the new data.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }
}
