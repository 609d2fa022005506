/*
 * Shows a compound-growth calculator where a principal, a yearly percentage rate and a number of
 * years are each set through a text field or a knob, with a progress bar mirroring the value.
 * Listeners created in onCreateView copy each change between the field, knob and bar of the same
 * quantity. They share the isUpdating flag so that the echo from one view to its partner is
 * absorbed instead of bouncing back. Every text change ends in updateResult, which reads all three
 * fields again and either fills or hides the result card.
 */
package synotor.myproject.calculator;

import android.annotation.SuppressLint;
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

import synotor.myproject.CustomControl.Knob;
import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.StringResources;

public class FutureValueFragment extends Fragment {

        /**
         * Each quantity has a field, a bar and a knob. The fields hold the values updateResult
         * reads; the bars and knobs only mirror them.
         */
        private EditText yearsInput, sipInput, returnInput;
        private ProgressBar yearsProgress, sipProgress, returnProgress;
        private Knob yearsKnob, sipKnob, returnKnob;
        private CardView resultCard;
        private TextView investmentAmountView, expectedRateView,
            durationView, accumulatedView;
        // Toggled on each change so that a text edit and the matching knob update don't keep triggering each other
        private Boolean isUpdating;


        @SuppressLint("SetTextI18n")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without attaching, because the fragment returns the view and the framework
            // adds it to the container.
            View view = inflater.inflate(LayoutIds.calculator_fragment_fv, container, false);



            // Starts true, so the first change to arrive is synced to the other views.
            isUpdating = true;

            yearsInput = view.findViewById(ResourceIds.Years);
            sipInput = view.findViewById(ResourceIds.SIP);
            returnInput = view.findViewById(ResourceIds.Returnn);

            yearsProgress = view.findViewById(ResourceIds.YearsProgressBar);
            sipProgress = view.findViewById(ResourceIds.SIPProgressBar);
            returnProgress = view.findViewById(ResourceIds.ReturnnProgressBar);

            yearsKnob = view.findViewById(ResourceIds.YearsKnob);
            sipKnob = view.findViewById(ResourceIds.SIPKnob);
            returnKnob = view.findViewById(ResourceIds.ReturnnKnob);

            resultCard = view.findViewById(ResourceIds.Card);
            investmentAmountView = view.findViewById(ResourceIds.investment_amount);
            expectedRateView = view.findViewById(ResourceIds.expected_interest_rate);
            durationView = view.findViewById(ResourceIds.duration_years);
            accumulatedView = view.findViewById(ResourceIds.you_will_accumulate);


            // Principal field: its knob and bar work in steps of 100000, so the typed amount is
            // scaled down before being passed on.
            sipInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // A set flag means this is a fresh edit, so it is pushed to the bar and knob
                    // and the flag is cleared so that the knob's reaction, if it reports back, is
                    // swallowed. A clear flag means this edit is the echo of a knob turn, so only
                    // the flag is reset.
                    if (isUpdating) {
                        int value = 0;
                        try {
                            // The cast binds to the parsed double before the integer division, so
                            // 250000 becomes 2 and 99999 becomes 0. Blank or non-numeric text
                            // leaves value at 0.
                            value = (int) Double.parseDouble(sipInput.getText().toString()) / 100000;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sipProgress.setProgress(value);
                        isUpdating = false;
                        // Values above the knob's last state are pinned to that state, while the
                        // bar still receives the unpinned value.
                        if (value > sipKnob.getNumberOfStates() - 1)
                            sipKnob.setState(sipKnob.getNumberOfStates() - 1);
                        else
                            sipKnob.setState(value);

                    } else {
                        isUpdating = true;
                    }

                    // Runs on both branches, so the result follows every text change, including
                    // one caused by a knob turn.
                    updateResult();
                }
            });

            // Rate field: one knob state per whole percent, with the fraction dropped by the cast,
            // so 7.9 selects state 7.
            returnInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (isUpdating) {
                        int value = 0;
                        try {
                            value = (int) Double.parseDouble(returnInput.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        returnProgress.setProgress(value);
                        isUpdating = false;
                        if (value > returnKnob.getNumberOfStates() - 1)
                            returnKnob.setState(returnKnob.getNumberOfStates() - 1);
                        else
                            returnKnob.setState(value);
                    } else {
                        isUpdating = true;
                    }

                    updateResult();
                }
            });

            // Years field follows the same pattern, with one knob state per year.
            yearsInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (isUpdating) {
                        int value = 0;
                        try {
                            value = (int) Double.parseDouble(yearsInput.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        yearsProgress.setProgress(value);
                        isUpdating = false;
                        if (value > yearsKnob.getNumberOfStates() - 1)
                            yearsKnob.setState(yearsKnob.getNumberOfStates() - 1);
                        else
                            yearsKnob.setState(value);
                    } else {
                        isUpdating = true;
                    }

                    updateResult();
                }
            });

            // On a knob turn, setText fires the field's watcher, which finds the flag cleared,
            // resets it and recomputes the result. Without clearing the flag first, that watcher
            // would push the value back to the knob again.
            sipKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
                @Override
                public void onStateChanged(int state) {
                    if (isUpdating) {
                        isUpdating = false;
                        sipProgress.setProgress(state);
                        // State 3 writes 300000, reversing the division by 100000 done in the
                        // principal's text watcher.
                        sipInput.setText(Integer.toString(100000 * state));
                    } else {
                        // A clear flag means this state change was triggered by a text edit, so
                        // resetting it readies the next user action.
                        isUpdating = true;
                    }

                }
            });

            returnKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
                @Override
                public void onStateChanged(int state) {
                    if (isUpdating) {
                        isUpdating = false;
                        returnProgress.setProgress(state);
                        returnInput.setText(Integer.toString(state));
                    } else {
                        isUpdating = true;
                    }

                }
            });

            yearsKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
                @Override
                public void onStateChanged(int state) {
                    if (isUpdating) {
                        isUpdating = false;
                        yearsProgress.setProgress(state);
                        yearsInput.setText(Integer.toString(state));
                    } else {
                        isUpdating = true;
                    }

                }
            });

            return view;
        }

        /**
         * Treats the principal as growing at the yearly rate compounded once per year: principal
         * times (1 + rate/100) raised to the years, rounded to a whole number.
         */
        @SuppressLint("SetTextI18n")
        public void updateResult() {
            // The card is shown only when all three fields hold non-blank text that parses as a number.
            if (yearsInput.getText().toString().trim().length() > 0 && sipInput.getText().toString().trim().length() > 0 && returnInput.getText().toString().trim().length() > 0) {
                Double sip, returns, years;
                try {
                    sip = Double.parseDouble(sipInput.getText().toString().trim());
                    returns = Double.parseDouble(returnInput.getText().toString().trim());
                    years = Double.parseDouble(yearsInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    resultCard.setVisibility(View.GONE);
                    return;
                }
                resultCard.setVisibility(View.VISIBLE);
                // For a principal of 100000 at 12 percent for 2 years, returnRate is 0.12, expo is
                // 1.12^2 = 1.2544, and accumulate is 125440.
                Double returnRate = (returns / 100);

                /*  get the expo of   (1+ r) ^ n     */
                Double expo = Math.pow(returnRate + 1, years);
                long accumulate = Math.round(sip * expo);

                // Principal and years are shown untrimmed as typed, while the rate is trimmed
                // before the percent sign is added.
                investmentAmountView.setText(getString(StringResources.rs) + sipInput.getText().toString());
                expectedRateView.setText(returnInput.getText().toString().trim() + "%");
                durationView.setText(yearsInput.getText().toString() + " Years");
                accumulatedView.setText(getString(StringResources.rs).toString() + Long.toString(accumulate));
            } else {
                resultCard.setVisibility(View.GONE);
            }
        }



}
