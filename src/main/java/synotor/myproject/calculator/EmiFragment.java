/*
 * Computes the equal monthly instalment for a loan from three inputs: years, amount and yearly
 * interest rate. Each input is mirrored by a text field, a progress bar and a knob. onCreateView
 * binds the views and wires one text watcher and one knob listener per input. Every text edit ends
 * in updateEmi, which reads all three fields and shows the instalment in a card. The shared
 * updating flag lets a text edit move its knob, and a knob move set its text, without the two
 * echoing each other.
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
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;

public class EmiFragment extends Fragment
{
    private CardView card;
    private Knob yearsKnob, sipKnob, returnKnob;
    private ProgressBar yearsProgress, sipProgress, returnProgress;
    private EditText yearsInput, sipInput, returnInput;
    // toggled so that a text change and the matching knob change do not keep triggering each other
    private Boolean updating;
    private TextView emiText;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(LayoutIds.calculator_fragment_emi, container, false);

        // Starts true, so the first change from either side is passed on to its partner control.
        updating = true;

        yearsInput = v.findViewById(ResourceIds.Years);
        sipInput = v.findViewById(ResourceIds.SIP);
        returnInput = v.findViewById(ResourceIds.Returnn);

        yearsProgress = v.findViewById(ResourceIds.YearsProgressBar);
        sipProgress = v.findViewById(ResourceIds.SIPProgressBar);
        returnProgress = v.findViewById(ResourceIds.ReturnnProgressBar);

        yearsKnob = v.findViewById(ResourceIds.YearsKnob);
        sipKnob = v.findViewById(ResourceIds.SIPKnob);
        returnKnob = v.findViewById(ResourceIds.ReturnnKnob);


        card = v.findViewById(ResourceIds.Card);
        emiText = v.findViewById(ResourceIds.emi_need_to_pay);


        sipInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // The amount field maps to knob states of 100000 each. The typed value is
                // truncated to an int and then integer-divided, so 250000 gives state 2 and
                // anything under 100000 gives state 0. States past the knob's last state are
                // capped.
                if(updating)
                {
                    int progress = 0;
                    try
                    {
                        progress = (int) Double.parseDouble(sipInput.getText().toString())/100000;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    sipProgress.setProgress(progress);
                    // Left false, so if setState calls the knob's listener, that listener skips
                    // its echo and resets the flag. When the flag was already false, this edit
                    // came from the knob and only the flag is reset.
                    updating = false;
                    if(progress>sipKnob.getNumberOfStates()-1){
                        progress =(sipKnob.getNumberOfStates()-1);
                    }
                    sipKnob.setState(progress);
                }
                else
                {
                    updating = true;
                }

                // Runs on both paths, so the instalment follows knob moves as well as typing.
                updateEmi();
            }
        });


        returnInput.addTextChangedListener(new TextWatcher() {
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
                        // Here one knob state is one percentage point, and fractions are
                        // truncated, so 8.75 gives state 8.
                        progress = (int) Double.parseDouble(returnInput.getText().toString());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    returnProgress.setProgress(progress);
                    updating = false;
                    if(progress>returnKnob.getNumberOfStates()-1){
                        progress =(returnKnob.getNumberOfStates()-1);
                    }
                    returnKnob.setState(progress);
                }
                else
                {
                    updating = true;
                }

                updateEmi();
            }
        });

        yearsInput.addTextChangedListener(new TextWatcher() {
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

                updateEmi();
            }
        });

        // A knob move sets the progress bar and the text. Clearing updating first keeps the
        // field's watcher, which setText runs at once, from pushing the value back. For example,
        // state 2 writes "200000".
        sipKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(updating)
                {
                    updating = false;
                    sipProgress.setProgress(state);
                    sipInput.setText(Integer.toString(state*100000));
                }
                else
                {
                    updating = true;
                }
            }
        });


        returnKnob.setOnStateChanged(new Knob.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(updating)
                {
                    updating = false;
                    returnProgress.setProgress(state);
                    returnInput.setText(Integer.toString(state));
                }
                else
                {
                    updating = true;
                }
            }
        });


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
        return v;
    }

    /**
     * Shows the card only when all three fields are non-blank and parse as doubles. Otherwise the
     * card is hidden.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public void updateEmi()
    {
        if(yearsInput.getText().toString().trim().length()>0 &&
           sipInput.getText().toString().trim().length()>0 &&
           returnInput.getText().toString().trim().length()>0)
        {
            Double years, ror, loan;
            try
            {
                years = Double.parseDouble(yearsInput.getText().toString().trim());
                ror = Double.parseDouble(returnInput.getText().toString().trim());
                // The value in the SIP field is used as the loan principal.
                loan = Double.parseDouble(sipInput.getText().toString().trim());
            }
            catch (NumberFormatException e)
            {
                card.setVisibility(View.GONE);
                return;
            }

            card.setVisibility(View.VISIBLE);
            // monthly instalment: loan / ((1 - (1 + r)^-n) / r) with r the monthly rate and n the months
            Double rate = ror/1200;
            Double power = Math.pow((1+rate), -(12*years));
            Double pow = 1-power;
            Double divide = pow/rate;
            // At a zero rate divide would be 0/0, so the principal is split evenly over 12 × years
            // months. For example, 120000 over 1 year gives 10000.00.
            Double l = rate == 0 ? loan/(12*years) : loan/divide;
            // %.2f follows the device's default locale, so the decimal separator may be a comma.
            // The amount is shown after the rs string resource.
            emiText.setText(getString(StringResources.rs).toString() + String.format("%.2f", l));
        }
        else
        {
            card.setVisibility(View.GONE);
        }
    }
}
