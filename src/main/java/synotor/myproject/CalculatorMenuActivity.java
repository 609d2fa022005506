/*
 * Opens one calculator screen, chosen by an integer intent extra, inside this activity's
 * container. onCreate links the back arrow to finish, stores the support fragment manager in the
 * static field, and then passes the "CalcMenu" extra to showFragment. showFragment maps each id
 * from 21 to 32 to one calculator fragment and a matching title string. It then swaps that
 * fragment into container_body with one committed transaction.
 */
package synotor.myproject;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import synotor.myproject.CustomControl.BoldTextView;
import synotor.myproject.calculator.CrorepatiFragment;
import synotor.myproject.calculator.SipCalculatorFragment;
import synotor.myproject.calculator.FutureValueFragment;
import synotor.myproject.calculator.EmiFragment;
import synotor.myproject.calculator.ChildEducationFragment;
import synotor.myproject.calculator.MarriageCalculatorFragment;
import synotor.myproject.calculator.DreamHomeFragment;
import synotor.myproject.calculator.DreamCarFragment;
import synotor.myproject.calculator.DreamVacationFragment;
import synotor.myproject.calculator.FamilyProtectionFragment;
import synotor.myproject.calculator.RetirementFragment;
import synotor.myproject.calculator.CustomGoalFragment;

@SuppressLint("StaticFieldLeak")
public class CalculatorMenuActivity extends AppCompatActivity {

    private AppCompatImageView backButton;
    /**
     * Static so it can be reached without an instance; each onCreate overwrites it with the value
     * from getSupportFragmentManager().
     */
    public static FragmentManager fragmentManager;
    private BoldTextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_calculator);
        backButton = findViewById(ResourceIds.back);
        titleView = findViewById(ResourceIds.title);
        // finish closes the whole activity. No transaction here is added to the back stack, so
        // there is no earlier calculator for the arrow to return to.
        backButton.setOnClickListener( (view) -> finish());
        // Must run before showFragment, which begins its transaction on this static field and does
        // not call getSupportFragmentManager itself.
        fragmentManager = getSupportFragmentManager();
        // When the intent carries no "CalcMenu" extra, the default 21 applies, so the screen opens
        // on CrorepatiFragment with the Crorepati title.
        showFragment(getIntent().getIntExtra("CalcMenu", 21));

    }

    /**
     * Each case sets the fragment and the header text together, so the title names the calculator
     * being shown. For example, id 24 builds EmiFragment and sets the EMI string, and id 32 builds
     * CustomGoalFragment with the GoalCalculator title.
     */
    @SuppressLint("SetTextI18n")
    private void showFragment(int Menuid) {
        Fragment fragment = null;
        switch (Menuid) {
            case 21:
                fragment = new CrorepatiFragment();
                titleView.setText(getString(StringResources.Crorepati));
                break;
            case 22:
                fragment = new SipCalculatorFragment();
                titleView.setText(getString(StringResources.SIP));
                break;
            case 23:
                fragment = new FutureValueFragment();
                titleView.setText(getString(StringResources.FutureValue));
                break;
            case 24:
                fragment = new EmiFragment();
                titleView.setText(getString(StringResources.EMI));
                break;
            case 25:
                fragment = new ChildEducationFragment();
                titleView.setText(getString(StringResources.ChildEducation));
                break;
            case 26:
                fragment = new MarriageCalculatorFragment();
                titleView.setText(getString(StringResources.MarriageCalculator));
                break;
            case 27:
                fragment = new DreamHomeFragment();
                titleView.setText(getString(StringResources.DreamHome));
                break;
            case 28:
                fragment = new DreamCarFragment();
                titleView.setText(getString(StringResources.DreamCar));
                break;
            case 29:
                fragment = new DreamVacationFragment();
                titleView.setText(getString(StringResources.DreamVacation));
                break;
            case 30:
                fragment = new FamilyProtectionFragment();
                titleView.setText(getString(StringResources.FamilyProtection));
                break;
            case 31:
                fragment = new RetirementFragment();
                titleView.setText(getString(StringResources.RetirementCalculator));
                break;
            case 32:
                fragment = new CustomGoalFragment();
                titleView.setText(getString(StringResources.GoalCalculator));
                break;
        }
        // The transaction comes from the static fragmentManager, so onCreate must have assigned it
        // before this point.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // replace removes any fragment already in container_body before adding the new one.
        // Because addToBackStack is not called, Back does not bring back an earlier calculator.
        fragmentTransaction.replace(ResourceIds.container_body, fragment);
        // commit schedules the transaction rather than running it at once, so the fragment is
        // attached after onCreate returns.
        fragmentTransaction.commit();
    }

}
