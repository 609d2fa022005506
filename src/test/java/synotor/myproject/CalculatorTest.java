/*
 * Drives each goal calculator through its public screens under Robolectric and checks the figures
 * it shows. Each calculator test calls open() to get from the landing screen to one calculator,
 * enter() to type values, shows() to match texts, slices() to match the pie chart, and
 * emptyHidesCard() to clear a field. Every view that shows() checks must first be scrollable fully
 * into the window. The last test reaches the same twelve fragments from the signed-in menu
 * instead.
 */
package synotor.myproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import synotor.myproject.Activity.CalculatorActivity;
import synotor.myproject.calculator.ChildEducationFragment;
import synotor.myproject.calculator.CrorepatiFragment;
import synotor.myproject.calculator.CustomGoalFragment;
import synotor.myproject.calculator.DreamCarFragment;
import synotor.myproject.calculator.DreamHomeFragment;
import synotor.myproject.calculator.DreamVacationFragment;
import synotor.myproject.calculator.EmiFragment;
import synotor.myproject.calculator.FamilyProtectionFragment;
import synotor.myproject.calculator.FutureValueFragment;
import synotor.myproject.calculator.MarriageCalculatorFragment;
import synotor.myproject.calculator.RetirementFragment;
import synotor.myproject.calculator.SipCalculatorFragment;
import synotor.myproject.fragments.CalculatorMenuFragment;

/**
 * The twelve goal calculators, opened as a user would from the landing screen's calculators tile:
 * each gets its inputs typed in and shows what its formula gives; an emptied field hides the result card.
 * On the default 320x470dp screen each tile and each result can be scrolled into the window.
 * Then the way in from the menu after sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Runs before every test, so each test starts with the server up, including the calculator
     * tests that never sign in.
     */
    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void crorepati() {
        Activity calc = open(ResourceIds.Crorepati_layouts, "Crorepati");
        // Each value is set in the order listed, and the app is idled only once after the last
        // one.
        enter(calc, ResourceIds.Years, "10", ResourceIds.PV, "50000", ResourceIds.SIP, "10000", ResourceIds.Returnn, "12");
        // The card texts echo the typed inputs with their units and prefixes, so a formatting
        // change in the app fails here as well as in the formulas.
        shows(calc, ResourceIds.total_number_of_years_to_become_crorepati, "10 Year",
                ResourceIds.current_savings, "Rs50,000", ResourceIds.monthly_savings_planned, "Rs10,000",
                ResourceIds.expected_interest_rate, "12%",
                ResourceIds.after_10_years_you_will_have_earned_label, "After 10 years, you will have earned",
                ResourceIds.after_10_years_you_will_have_earned, "Rs2488410",
                ResourceIds.notes, "To meet your target of becoming a crorepati in 10 years, you need to start saving Rs42330 every month.");
        // The two slices add up to exactly one crore: 9834980.7 + 165019.3 = 10000000.
        slices(calc, "Shortfall", 9834980.7, "Existing Savings", 165019.3);
        // the first value typed already moved its bar, and text that is no number hides the card
        assertEquals(10, ((ProgressBar) calc.findViewById(ResourceIds.YearsProgressBar)).getProgress());
        // A lone "." cannot be parsed as a number, so the card must hide rather than show stale
        // figures.
        enter(calc, ResourceIds.Returnn, ".");
        assertEquals(View.GONE, calc.findViewById(ResourceIds.Card).getVisibility());
        // The rate is restored first, so the empty SIP field is the only missing input when
        // emptyHidesCard() runs.
        enter(calc, ResourceIds.Returnn, "12");
        emptyHidesCard(calc, ResourceIds.SIP, ResourceIds.notes);
    }

    @Test
    public void sip() {
        Activity calc = open(ResourceIds.SIP_layouts, "SIP");
        enter(calc, ResourceIds.SIP, "1000", ResourceIds.Returnn, "12", ResourceIds.Years, "12");
        // The investment is 1000 × 12 = 12000, and the earnings are 12809 − 12000 = 809. These two
        // texts keep a ".0" suffix while the future value has none.
        shows(calc, ResourceIds.sip_amount, "Rs1000", ResourceIds.expected_interest_rate, "12%",
                ResourceIds.number_of_installments, "12 Months", ResourceIds.the_future, "Rs12809",
                ResourceIds.your_investment, "Rs12000.0", ResourceIds.your_earnings, "Rs809.0");
        // Slice values are the unrounded figures, compared within the tolerance that slices()
        // allows.
        slices(calc, "Investment", 12000, "Earning", 809);
        emptyHidesCard(calc, ResourceIds.Returnn, ResourceIds.the_future);
    }

    @Test
    public void futureValue() {
        Activity calc = open(ResourceIds.FutureValue_layouts, "Future Value");
        enter(calc, ResourceIds.SIP, "100000", ResourceIds.Returnn, "12", ResourceIds.Years, "10");
        // 100000 × 1.12^10 = 310584.8, shown rounded as Rs310585.
        shows(calc, ResourceIds.investment_amount, "Rs100000", ResourceIds.expected_interest_rate, "12%",
                ResourceIds.duration_years, "10 Years", ResourceIds.you_will_accumulate, "Rs310585");
        emptyHidesCard(calc, ResourceIds.Years, ResourceIds.you_will_accumulate);
    }

    @Test
    public void emi() {
        Activity calc = open(ResourceIds.EMI_layouts, "EMI");
        enter(calc, ResourceIds.SIP, "100000", ResourceIds.Returnn, "12", ResourceIds.Years, "1");
        // 100000 at 1% a month over 12 months gives the annuity payment 1000 × 1.01^12 / (1.01^12
        // − 1) ≈ 8884.88. It is formatted with the default locale, like the screen's own text.
        shows(calc, ResourceIds.emi_need_to_pay, "Rs" + String.format("%.2f", 8884.88));
        emptyHidesCard(calc, ResourceIds.SIP, ResourceIds.emi_need_to_pay);
    }

    @Test
    public void childEducation() {
        Activity calc = open(ResourceIds.ChildEducation_layouts, "Child Education");
        // Child education stores the grown savings in monthly_savings_planned, while the custom
        // goal uses existing_investment. That is why goalOfFiveInputs() takes both view ids as
        // parameters.
        goalOfFiveInputs(calc, ResourceIds.monthly_savings_planned, ResourceIds.monthly_savings_from_today);
        // The slices split the future cost: 1480263 + 310585 = 1790848, which is
        // cost_in_future_terms.
        slices(calc, "Shortfall", 1480263, "Provision Made", 310585);
        emptyHidesCard(calc, ResourceIds.inflation, ResourceIds.monthly_savings_from_today);
    }

    @Test
    public void marriage() {
        Activity calc = open(ResourceIds.MarriageCalculator_layouts, "Marriage Calculator");
        goalOfFiveInputs(calc, ResourceIds.monthly_savings_planned, ResourceIds.monthly_savings_from_today);
        slices(calc, "Shortfall", 1480263, "Provision Made", 310585);
        emptyHidesCard(calc, ResourceIds.Cost, ResourceIds.monthly_savings_from_today);
    }

    @Test
    public void dreamHome() {
        Activity calc = open(ResourceIds.DreamHome_layouts, "Dream Home");
        goalWithLoan(calc);
        // 80% of the future cost is 0.8 × 8954238 = 7163390.
        shows(calc, ResourceIds.home_loan_funding_label, "Home Loan Funding (80 %)", ResourceIds.home_loan_funding, "Rs7163390");
        // The remaining 20%, 1790848, splits into 1552924 already saved and a shortfall of
        // 237923.6.
        slices(calc, "Shortfall", 237923.6, "Provision Made", 1552924);
        emptyHidesCard(calc, ResourceIds.Percentage, ResourceIds.monthly_savings_from_now);
    }

    @Test
    public void dreamCar() {
        Activity calc = open(ResourceIds.DreamCar_layouts, "Dream Car");
        goalWithLoan(calc);
        shows(calc, ResourceIds.car_loan_funding_label, "car Loan Funding (80 %)", ResourceIds.car_loan_funding, "Rs7163390");
        slices(calc, "Shortfall", 237923.6, "Provision Made", 1552924);
        // Each goal test clears a different field, so together they cover several of the inputs
        // whose absence must hide the card.
        emptyHidesCard(calc, ResourceIds.ror, ResourceIds.monthly_savings_from_now);
    }

    @Test
    public void dreamVacation() {
        Activity calc = open(ResourceIds.DreamVacation_layouts, "Dream Vacation");
        goalOfFiveInputs(calc, ResourceIds.monthly_savings_planned, ResourceIds.monthly_savings_from_today);
        slices(calc, "Shortfall", 1480263, "Provision Made", 310585);
        emptyHidesCard(calc, ResourceIds.PV, ResourceIds.monthly_savings_from_today);
    }

    @Test
    public void familyProtection() {
        Activity calc = open(ResourceIds.FamilyProtection_layouts, "Family Protection");
        enter(calc, ResourceIds.CAge, "35", ResourceIds.Income, "50000", ResourceIds.incomeper, "50",
                ResourceIds.incomegrow, "5", ResourceIds.liabilities, "1000000", ResourceIds.goals, "500000",
                ResourceIds.insurance, "2000000");
        // The requirement is the expense value plus the loan plus dependents' needs, minus
        // existing cover: 9689993 + 1000000 + 500000 − 2000000 = 9189993.
        shows(calc, ResourceIds.current_age_of_spouse, "35 Year", ResourceIds.pv_of_monthly_expenses, "Rs9689993",
                ResourceIds.outstanding_loan, "Rs1000000", ResourceIds.dependent_requirement, "Rs500000",
                ResourceIds.existing_insuarnce, "Rs2000000", ResourceIds.insuarance_requirements, "Rs9189993");
        slices(calc, "Shortfall", 9189993, "Provision Made", 2000000);
        emptyHidesCard(calc, ResourceIds.incomegrow, ResourceIds.insuarance_requirements);
    }

    @Test
    public void retirement() {
        Activity calc = open(ResourceIds.RetirementCalculator_layouts, "Retirement Calculator");
        enter(calc, ResourceIds.Age, "30", ResourceIds.Rage, "60", ResourceIds.Expense, "30000",
                ResourceIds.Maturity, "1000000", ResourceIds.PV, "500000");
        // The provision is the grown savings plus the maturity amount: 6633839 + 1000000 =
        // 7633839. That becomes the "Existing Savings" slice, and the shortfall is 99924769 −
        // 7633839 = 92290930.
        shows(calc, ResourceIds.your_current_age_is, "30 Year", ResourceIds.your_retirement_age_is, "60 Year",
                ResourceIds.monthly_expenses_is, "Rs30000", ResourceIds.provision_made, "Rs6633839",
                ResourceIds.retirement_corpus, "Rs99924769", ResourceIds.monthly_savings, "Rs50036");
        slices(calc, "Shortfall", 92290930, "Existing Savings", 7633839);
        emptyHidesCard(calc, ResourceIds.Rage, ResourceIds.monthly_savings);
    }

    @Test
    public void customGoal() {
        Activity calc = open(ResourceIds.GoalCalculator_layouts, "Goal Calculator");
        // The goal name is typed before the numeric inputs, and the shows() call below checks that
        // it survives the recalculation.
        enter(calc, ResourceIds.Nameyourgoal, "World tour");
        goalOfFiveInputs(calc, ResourceIds.existing_investment, ResourceIds.monthly_savings_from_now);
        shows(calc, ResourceIds.goal_name, "World tour");
        emptyHidesCard(calc, ResourceIds.Years, ResourceIds.monthly_savings_from_now);
    }

    /**
     * The second way in: signed in, the home's Calculator tile opens the calculator menu (screen 19);
     * each card opens its calculator inside the menu and back returns to the menu.
     */
    @Test
    public void fromTheMenuAfterSignIn() {
        // The home tile list is searched by its visible label rather than its position, so
        // reordering the tiles does not break this test.
        MenuActivity menu = (MenuActivity) AppDriver.signInClient("D1001", "C1003", "john@1003");
        RecyclerView home = menu.findViewById(ResourceIds.HomeRView);
        for (int i = 0; i < home.getChildCount(); i++) {
            TextView name = home.getChildAt(i).findViewById(ResourceIds.Name);
            // Every child is checked against the localized Calculator string. If no tile matches,
            // nothing is clicked and the assertion below fails.
            if (name.getText().toString().equals(menu.getString(StringResources.Calculator))) home.getChildAt(i).performClick();
        }
        AppDriver.idle();
        assertTrue(shown(menu) instanceof CalculatorMenuFragment);

        // Flat pairs of card id and the fragment class it must open; the loop below steps through
        // them two at a time.
        Object[] cardFragment = {ResourceIds.Crorepati_layouts, CrorepatiFragment.class, ResourceIds.SIP_layouts, SipCalculatorFragment.class,
                ResourceIds.FutureValue_layouts, FutureValueFragment.class, ResourceIds.EMI_layouts, EmiFragment.class,
                ResourceIds.ChildEducation_layouts, ChildEducationFragment.class, ResourceIds.MarriageCalculator_layouts, MarriageCalculatorFragment.class,
                ResourceIds.DreamHome_layouts, DreamHomeFragment.class, ResourceIds.DreamCar_layouts, DreamCarFragment.class,
                ResourceIds.DreamVacation_layouts, DreamVacationFragment.class, ResourceIds.FamilyProtection_layouts, FamilyProtectionFragment.class,
                ResourceIds.RetirementCalculator_layouts, RetirementFragment.class, ResourceIds.GoalCalculator_layouts, CustomGoalFragment.class};
        for (int i = 0; i < cardFragment.length; i += 2) {
            // The card is looked up in the menu fragment that is current at that moment, because
            // going back re-creates that fragment's view.
            shown(menu).getView().findViewById((Integer) cardFragment[i]).performClick();
            AppDriver.idle();
            assertEquals(cardFragment[i + 1], shown(menu).getClass());
            // Back must pop only the calculator fragment and leave the menu fragment in
            // container_body.
            menu.onBackPressed();
            AppDriver.idle();
            assertTrue(shown(menu) instanceof CalculatorMenuFragment);
        }
    }

    private static Fragment shown(MenuActivity menu) {
        // Returns whatever fragment currently occupies container_body, which can be null.
        return menu.getSupportFragmentManager().findFragmentById(ResourceIds.container_body);
    }

    /** Cost 1000000 in 10 years at 6% inflation, 100000 saved growing at 12%. */
    private static void goalOfFiveInputs(Activity calc, int grownSavingsView, int monthlyView) {
        // Future cost: 1000000 × 1.06^10 = 1790848. Grown savings: 100000 × 1.12^10 = 310585. The
        // monthly savings figure covers the gap between the two.
        enter(calc, ResourceIds.Years, "10", ResourceIds.Cost, "1000000", ResourceIds.PV, "100000",
                ResourceIds.inflation, "6", ResourceIds.ror, "12");
        shows(calc, ResourceIds.years_left, "10 Year", ResourceIds.cost_in_future_terms, "Rs1790848",
                grownSavingsView, "Rs310585", monthlyView, "Rs6435");
    }

    /** Cost 5000000 in 10 years at 6% inflation, 80% by loan, 500000 saved growing at 12%. */
    private static void goalWithLoan(Activity calc) {
        // Only the share not funded by the loan has to be saved toward. The existing 500000 grows
        // to 500000 × 1.12^10 = 1552924.
        enter(calc, ResourceIds.Years, "10", ResourceIds.Cost, "5000000", ResourceIds.Percentage, "80",
                ResourceIds.PV, "500000", ResourceIds.inflation, "6", ResourceIds.ror, "12");
        // Both loan calculators show the same figures because they receive identical inputs.
        shows(calc, ResourceIds.years_left, "10 Year", ResourceIds.cost_in_future_terms, "Rs8954238",
                ResourceIds.existing_investment, "Rs1552924", ResourceIds.monthly_savings_from_now, "Rs1034");
    }

    /** Launcher -> landing screen -> calculators tile -> the calculator's card; checks the title it shows. */
    static Activity open(int card, String title) {
        // A fresh launch for each call, so no state from an earlier calculator carries into this
        // one.
        Activity landing = AppDriver.launch();
        AppDriver.click(landing, ResourceIds.calculators);
        Activity calculators = AppDriver.next(landing);
        assertTrue(calculators instanceof CalculatorActivity);
        // The card must be scrollable fully into the window before it is tapped, as it would be on
        // the small default screen.
        inView(calculators.findViewById(card));
        AppDriver.click(calculators, card);
        Activity calc = AppDriver.next(calculators);
        // Every calculator, whichever card opened it, is hosted by the same activity type; only
        // the title tells them apart.
        assertTrue(calc instanceof CalculatorMenuActivity);
        assertEquals(title, ((TextView) calc.findViewById(ResourceIds.title)).getText().toString());
        return calc;
    }

    /** Types each value into its field (pairs of id, text). */
    static void enter(Activity calc, Object... idText) {
        // Arguments alternate between view id and text. An odd count throws
        // ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) calc.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
        // Idling runs the work that the text listeners posted, so the card and chart are up to
        // date before anything is asserted.
        AppDriver.idle();
    }

    /** The result card is shown and each view holds its text (pairs of id, text). */
    static void shows(Activity root, Object... idText) {
        // The card is checked once, before any of the texts inside it.
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.Card).getVisibility());
        for (int i = 0; i < idText.length; i += 2) {
            TextView view = root.findViewById((Integer) idText[i]);
            // Each view is scrolled into the window before its text is compared, so a result the
            // user cannot reach fails the test.
            inView(view);
            assertEquals((String) idText[i + 1], view.getText().toString());
        }
    }

    /** Scrolled to as a user would, the view is shown whole within the window. */
    private static void inView(View view) {
        // The immediate flag asks the enclosing scroll views to jump straight to the view rather
        // than animate.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppDriver.idle();
        Rect seen = new Rect();
        // The visible rectangle's height must equal the view's full height. A view that is partly
        // clipped, has zero height or is hidden fails.
        assertTrue(view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight());
    }

    /** The pie holds these slices (pairs of label, value), values to float precision. */
    private static void slices(Activity calc, Object... labelValue) {
        PieChart chart = calc.findViewById(ResourceIds.Chart);
        // Only the first data set is read; the chart is expected to hold its slices in that one
        // set.
        List<PieEntry> entries = ((PieDataSet) chart.getData().getDataSetByIndex(0)).getValues();
        // The entry count must equal the number of label–value pairs, so an extra or missing slice
        // fails the test.
        assertEquals(labelValue.length / 2, entries.size());
        for (int i = 0; i < entries.size(); i++) {
            double expected = ((Number) labelValue[2 * i + 1]).doubleValue();
            assertEquals(labelValue[2 * i], entries.get(i).getLabel());
            // The tolerance is 1 plus one millionth of the expected value. For 9834980.7 that is
            // about 10.8, which absorbs float rounding in the chart entries.
            assertEquals(expected, entries.get(i).getY(), 1 + expected * 1e-6);
        }
    }

    /** Emptying one required field hides the result card and the result in it. */
    private static void emptyHidesCard(Activity calc, int field, int result) {
        // An empty string, not a removed view, is what has to hide the card.
        enter(calc, field, "");
        assertEquals(View.GONE, calc.findViewById(ResourceIds.Card).getVisibility());
        // The result view is not shown because its card ancestor is GONE, even if the view's own
        // visibility is unchanged.
        assertFalse(calc.findViewById(result).isShown());
    }
}
