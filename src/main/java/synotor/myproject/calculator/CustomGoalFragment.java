/*
 * Builds a goal-savings calculator screen in which five numeric fields (cost, years, present
 * value, inflation, rate of return) are each kept in step with a progress bar and a Knob, and a
 * result card shows the goal's future cost, the grown existing investment and the monthly saving
 * needed. Text watchers turn typed values into knob states, and knob listeners turn states back
 * into text. One shared flag stops each side from echoing the other's update forever. Every
 * numeric text change ends in updateResults, which recomputes and shows or hides the card.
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

public class CustomGoalFragment extends Fragment
{
    private EditText goalNameInput,costInput, yearsInput, pvInput, inflationInput, rorInput;
    private ProgressBar costProgressBar, yearsProgressBar, pvProgressBar, inflationProgressBar, rorProgressBar;
    private Knob costKnob, yearsKnob, pvKnob, inflationKnob, rorKnob;
    /**
     * Shared by all ten numeric listeners: true means the next event came from the user and should
     * be pushed to the partner control; false means it is the echo of a push just made and should
     * only re-arm the flag.
     */
    private Boolean syncing;

    private CardView resultCard;
    private TextView goalNameText,yearsLeftText, costInFutureText, existingInvestmentText, monthlySavingsText;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        View view = inflater.inflate(LayoutIds.calculator_fragment_custom_goal, container, false);

        // Reset on every view creation so that on a recreated view, too, the first field edit
        // already moves its knob.
        syncing = true;

        // finds the layouts in the loaded xml corresponding to these components
        goalNameInput = view.findViewById(ResourceIds.Nameyourgoal);
        costInput = view.findViewById(ResourceIds.Cost);
        yearsInput = view.findViewById(ResourceIds.Years);
        pvInput = view.findViewById(ResourceIds.PV);
        inflationInput = view.findViewById(ResourceIds.inflation);
        rorInput = view.findViewById(ResourceIds.ror);

        costProgressBar = view.findViewById(ResourceIds.CostProgressBar);
        yearsProgressBar = view.findViewById(ResourceIds.YearsProgressBar);
        pvProgressBar = view.findViewById(ResourceIds.PVProgressBar);
        inflationProgressBar = view.findViewById(ResourceIds.inflationProgressBar);
        rorProgressBar = view.findViewById(ResourceIds.rorProgressBar);

        costKnob = view.findViewById(ResourceIds.CostKnob);
        yearsKnob = view.findViewById(ResourceIds.YearsKnob);
        pvKnob = view.findViewById(ResourceIds.PVKnob);
        inflationKnob = view.findViewById(ResourceIds.inflationKnob);
        rorKnob = view.findViewById(ResourceIds.rorKnob);

        resultCard = view.findViewById(ResourceIds.Card);

        goalNameText = view.findViewById(ResourceIds.goal_name);
        yearsLeftText = view.findViewById(ResourceIds.years_left);
        costInFutureText = view.findViewById(ResourceIds.cost_in_future_terms);
        existingInvestmentText = view.findViewById(ResourceIds.existing_investment);
        monthlySavingsText = view.findViewById(ResourceIds.monthly_savings_from_now);

        // Only mirrors the trimmed goal name into the result card; it ignores the syncing flag and
        // triggers no recalculation.
        goalNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                goalNameText.setText(goalNameInput.getText().toString().trim());
            }
        });
        // Cost maps to knob states in steps of 30000. A user edit moves the bar and knob, while an
        // edit caused by the knob listener only re-arms the flag. Both paths then recompute the
        // results.
        costInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override
            public void afterTextChanged(Editable s)
            {
                if (syncing){
                    int seekbarstatus;
                    try {
                        // The cast applies to the parsed double before the integer division, so
                        // "95000" becomes 95000 / 30000 = 3, and anything below 30000 gives state
                        // 0.
                        seekbarstatus= (int)Double.parseDouble(costInput.getText().toString())/30000;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        seekbarstatus = 0;
                    }
                    costProgressBar.setProgress(seekbarstatus);
                    // Cleared before setState so that, if the knob reports this change back
                    // through its listener, that listener only flips the flag back to true instead
                    // of rewriting the text the user is typing.
                    syncing = false;
                    // Values past the knob's range are pinned to its last state; with, say, 11
                    // states, a cost of 900000 (state 30) shows state 10.
                    if (seekbarstatus > costKnob.getNumberOfStates()-1) costKnob.setState(costKnob.getNumberOfStates()-1);
                    else costKnob.setState(seekbarstatus);
                }
                else syncing = true;
                // Runs on both branches, so results follow user typing as well as knob-driven
                // text.
                updateResults();
            }
        });
        // Years map one-to-one onto knob states; fractions are truncated, so "7.9" selects state
        // 7.
        yearsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override
            public void afterTextChanged(Editable s)
            {
                if (syncing){
                    int seekbarstatus;
                    try {
                        seekbarstatus= (int)Double.parseDouble(yearsInput.getText().toString());
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        seekbarstatus = 0;
                    }
                    yearsProgressBar.setProgress(seekbarstatus);
                    syncing = false;
                    if (seekbarstatus > yearsKnob.getNumberOfStates()-1) yearsKnob.setState(yearsKnob.getNumberOfStates()-1);
                    else yearsKnob.setState(seekbarstatus);
                }
                else syncing = true;
                updateResults();
            }
        });
        // Present value uses the same 30000-per-state scale as cost, so "60000" selects state 2.
        pvInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override
            public void afterTextChanged(Editable s)
            {
                if (syncing){
                    int seekbarstatus;
                    try {
                        seekbarstatus= (int)Double.parseDouble(pvInput.getText().toString())/30000;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        seekbarstatus = 0;
                    }
                    pvProgressBar.setProgress(seekbarstatus);
                    syncing = false;
                    if (seekbarstatus > pvKnob.getNumberOfStates()-1) pvKnob.setState(pvKnob.getNumberOfStates()-1);
                    else pvKnob.setState(seekbarstatus);
                }
                else syncing = true;
                updateResults();
            }
        });
        // Inflation is in whole percent per state, so "6.5" selects state 6, while the text keeps
        // 6.5 for the calculation.
        inflationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override
            public void afterTextChanged(Editable s)
            {
                if (syncing){
                    int seekbarstatus;
                    try {
                        seekbarstatus= (int)Double.parseDouble(inflationInput.getText().toString());
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        seekbarstatus = 0;
                    }
                    inflationProgressBar.setProgress(seekbarstatus);
                    syncing = false;
                    if (seekbarstatus > inflationKnob.getNumberOfStates()-1) inflationKnob.setState(inflationKnob.getNumberOfStates()-1);
                    else inflationKnob.setState(seekbarstatus);
                }
                else syncing = true;
                updateResults();
            }
        });
        // Rate of return also uses whole percent per state, with fractions truncated as for
        // inflation.
        rorInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override
            public void afterTextChanged(Editable s)
            {
                if (syncing){
                    int seekbarstatus;
                    try {
                        seekbarstatus= (int)Double.parseDouble(rorInput.getText().toString());
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        seekbarstatus = 0;
                    }
                    rorProgressBar.setProgress(seekbarstatus);
                    syncing = false;
                    if (seekbarstatus > rorKnob.getNumberOfStates()-1) rorKnob.setState(rorKnob.getNumberOfStates()-1);
                    else rorKnob.setState(seekbarstatus);
                }
                else syncing = true;
                updateResults();
            }
        });

        // A user turn writes the cost text. setText fires the cost watcher at once, which sees the
        // flag cleared, restores it to true and calls updateResults, so the knob never needs to
        // recompute itself.
        costKnob.setOnStateChanged(new Knob.OnStateChangedListener()
        {
            @Override
            public void onStateChanged(int state)
            {
                if (syncing)
                {
                    syncing = false;
                    costProgressBar.setProgress(state);
                    // State 4 writes "120000", which the watcher's scale maps back to state 4.
                    costInput.setText(Integer.toString(state * 30000));
                }
                else syncing=true;
            }
        });
        yearsKnob.setOnStateChanged(new Knob.OnStateChangedListener()
        {
            @Override
            public void onStateChanged(int state)
            {
                if (syncing)
                {
                    syncing = false;
                    yearsProgressBar.setProgress(state);
                    // Years text is the bare state number, so state 15 gives "15".
                    yearsInput.setText(Integer.toString(state));
                }
                else syncing=true;
            }
        });
        // Same round trip as the cost knob, using the 30000 scale.
        pvKnob.setOnStateChanged(new Knob.OnStateChangedListener()
        {
            @Override
            public void onStateChanged(int state)
            {
                if (syncing)
                {
                    syncing = false;
                    pvProgressBar.setProgress(state);
                    pvInput.setText(Integer.toString(state * 30000));
                }
                else syncing=true;
            }
        });
        // Writes the state as a whole-percent inflation value.
        inflationKnob.setOnStateChanged(new Knob.OnStateChangedListener()
        {
            @Override
            public void onStateChanged(int state)
            {
                if (syncing)
                {
                    syncing = false;
                    inflationProgressBar.setProgress(state);
                    inflationInput.setText(Integer.toString(state));
                }
                else syncing=true;
            }
        });
        // Writes the state as a whole-percent annual return, which updateResults also turns into a
        // monthly rate.
        rorKnob.setOnStateChanged(new Knob.OnStateChangedListener()
        {
            @Override
            public void onStateChanged(int state)
            {
                if (syncing)
                {
                    syncing = false;
                    rorProgressBar.setProgress(state);
                    rorInput.setText(Integer.toString(state));
                }
                else syncing=true;
            }
        });

        return view;
    }

    /**
     * Recomputes the result card from the five numeric fields. It shows the card only when all
     * five parse, and otherwise hides it. It reads the text fields, not the knobs, so fractional
     * typed values count in full.
     */
    @SuppressLint("SetTextI18n")
    public void updateResults()
    {
        // A blank or whitespace-only field anywhere hides the card without trying to parse.
        if( costInput.getText().toString().trim().length()>0
                &&  yearsInput.getText().toString().trim().length()>0
                &&  pvInput.getText().toString().trim().length()>0
                &&  inflationInput.getText().toString().trim().length()>0
                &&  rorInput.getText().toString().trim().length()>0)
        {

            Double year, price, present_value, inflation, ror;
            try {
                year = Double.parseDouble(yearsInput.getText().toString().trim());
                price = Double.parseDouble(costInput.getText().toString().trim());
                present_value = Double.parseDouble(pvInput.getText().toString().trim());
                inflation = Double.parseDouble(inflationInput.getText().toString().trim());
                ror = Double.parseDouble(rorInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                // Text that is non-empty but not a number, such as "." or "-", also hides the card
                // rather than showing stale figures.
                resultCard.setVisibility(View.GONE);
                return;
            }
            resultCard.setVisibility(View.VISIBLE);

            // Annual growth factors: 12% return gives 1.12, and 6% inflation gives 1.06.
            Double RORbase = (ror / 100) + 1;
            Double infBase = (inflation / 100) + 1;
            // Monthly rate is the annual percent divided by 12 and by 100, so 12 becomes 0.01,
            // used only for the monthly saving.
            Double Monthly_ROR = ror / 1200;
            Double RORMonthlyBase = Monthly_ROR + 1;

            // Cost and investment compound yearly over the given years, while the saving compounds
            // monthly over year * 12 periods, which need not be whole.
            Double Pow2 = Math.pow(RORbase, year);
            Double Pow1 = Math.pow(infBase, year);
            Double Pow = Math.pow(RORMonthlyBase, (year * 12));

            // Math.round turns the doubles into whole amounts; results beyond the long range
            // saturate at Long.MAX_VALUE or Long.MIN_VALUE.
            long Cost_Future = Math.round(price * Pow1);
            long Investment_Future = Math.round(present_value * Pow2);
            // Future-value-of-annuity payment that closes the gap between future cost and grown
            // investment. Example: 100000 at 6% inflation over 10 years gives 179085, and 50000 at
            // 12% gives 155292. With r = 0.01 and n = 120, the payment is 23793 * 0.01 / (1.01^120
            // - 1) ≈ 103. A negative gap gives a negative amount. A zero rate spreads the gap
            // evenly over the months. With zero years the whole gap is needed now.
            long Monthly_saving = year == 0 ? Cost_Future - Investment_Future : Monthly_ROR == 0
                    ? Math.round((Cost_Future - Investment_Future) / (year * 12))
                    : Math.round(((Cost_Future - Investment_Future) * Monthly_ROR) / (Pow - 1));

            goalNameText.setText(goalNameInput.getText().toString().trim());
            // Shows the raw trimmed years text, so "10.0" is displayed as typed rather than as the
            // parsed number.
            yearsLeftText.setText(yearsInput.getText().toString().trim() + " Year");
            // Each amount is prefixed with the string resource rs and concatenated as a plain
            // long, with no grouping separators.
            costInFutureText.setText(getString(StringResources.rs).toString()+Cost_Future);
            existingInvestmentText.setText(getString(StringResources.rs).toString()+Investment_Future);
            monthlySavingsText.setText(getString(StringResources.rs).toString()+Monthly_saving);
        }
        else resultCard.setVisibility(View.GONE);
    }
}
