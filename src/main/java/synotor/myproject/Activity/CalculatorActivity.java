/*
 * Shows a grid of twelve calculator cards plus a back button, and resizes each card's inner layout
 * once the first one has been measured. onCreate looks up every card, inner layout and the
 * crorepati label, registers one pre-draw listener, then routes all thirteen clickable views to
 * onClick. onClick maps the clicked view's id to a code from 21 to 32 and passes it through
 * openCalculatorMenu to CalculatorMenuActivity under the "CalcMenu" extra, while the back button
 * finishes the activity. The fields itemWidth and textHeight are written only by the pre-draw
 * listener.
 */
package synotor.myproject.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import synotor.myproject.CalculatorMenuActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;

/**
 * Acts as its own click listener, so one switch in onClick handles every card and the back button.
 */
public class CalculatorActivity extends AppCompatActivity implements View.OnClickListener {
    private AppCompatImageView backButton;
    private CardView crorepatiCard;
    private CardView sipCard;
    private CardView futureValueCard;
    private CardView emiCard;
    private CardView childEducationCard;
    private CardView marriageCalculatorCard;
    private CardView dreamHomeCard;
    private CardView dreamCarCard;
    private CardView dreamVacationCard;
    private CardView familyProtectionCard;
    private CardView retirementCalculatorCard;
    private CardView goalCalculatorCard;
    private TextView crorepatiText;
    private LinearLayout titleBar;
    private LinearLayout crorepatiLayout;
    private LinearLayout sipLayout;
    private LinearLayout futureValueLayout;
    private LinearLayout emiLayout;
    private LinearLayout childEducationLayout;
    private LinearLayout marriageCalculatorLayout;
    private LinearLayout dreamHomeLayout;
    private LinearLayout dreamCarLayout;
    private LinearLayout dreamVacationLayout;
    private LinearLayout familyProtectionLayout;
    private LinearLayout retirementCalculatorLayout;
    private LinearLayout goalCalculatorLayout;
    /**
     * Measured width of the crorepati inner layout in pixels; it stays zero until the first
     * pre-draw pass runs.
     */
    private int itemWidth;
    /**
     * Measured height of the crorepati label, subtracted from itemWidth to get each inner layout's
     * height.
     */
    private int textHeight;

    /**Calculator Menu*/
    private void openCalculatorMenu(int val) {
        // Starts a new CalculatorMenuActivity on each call, with the chosen code carried as an int
        // under the "CalcMenu" key, so that key string must match what the receiving screen reads.
        Intent intent = new Intent(CalculatorActivity.this, CalculatorMenuActivity.class);
        intent.putExtra("CalcMenu", val);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Cases compare against ResourceIds fields, which must be compile-time constants for a
        // switch; an id with no case does nothing. Each card maps to a fixed code, for example the
        // SIP card sends 22 and the goal card sends 32.
        switch (v.getId()) {
            case ResourceIds.back:
                finish();
                break;
            case ResourceIds.Crorepati_layouts:
                openCalculatorMenu(21);
                break;
            case ResourceIds.SIP_layouts:
                openCalculatorMenu(22);
                break;
            case ResourceIds.FutureValue_layouts:
                openCalculatorMenu(23);
                break;
            case ResourceIds.EMI_layouts:
                openCalculatorMenu(24);
                break;
            case ResourceIds.ChildEducation_layouts:
                openCalculatorMenu(25);
                break;
            case ResourceIds.MarriageCalculator_layouts:
                openCalculatorMenu(26);
                break;
            case ResourceIds.DreamHome_layouts:
                openCalculatorMenu(27);
                break;
            case ResourceIds.DreamCar_layouts:
                openCalculatorMenu(28);
                break;
            case ResourceIds.DreamVacation_layouts:
                openCalculatorMenu(29);
                break;
            case ResourceIds.FamilyProtection_layouts:
                openCalculatorMenu(30);
                break;
            case ResourceIds.RetirementCalculator_layouts:
                openCalculatorMenu(31);
                break;
            case ResourceIds.GoalCalculator_layouts:
                openCalculatorMenu(32);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.fragment_calculator);
        titleBar = findViewById(ResourceIds.titleBar);
        // Forced visible here whatever visibility the layout declares.
        titleBar.setVisibility(View.VISIBLE);
        backButton = findViewById(ResourceIds.back);
        crorepatiCard = findViewById(ResourceIds.Crorepati_layouts);
        dreamCarCard = findViewById(ResourceIds.DreamCar_layouts);
        dreamHomeCard = findViewById(ResourceIds.DreamHome_layouts);
        dreamVacationCard = findViewById(ResourceIds.DreamVacation_layouts);
        emiCard = findViewById(ResourceIds.EMI_layouts);
        familyProtectionCard = findViewById(ResourceIds.FamilyProtection_layouts);
        futureValueCard = findViewById(ResourceIds.FutureValue_layouts);
        goalCalculatorCard = findViewById(ResourceIds.GoalCalculator_layouts);
        marriageCalculatorCard = findViewById(ResourceIds.MarriageCalculator_layouts);
        retirementCalculatorCard = findViewById(ResourceIds.RetirementCalculator_layouts);
        sipCard = findViewById(ResourceIds.SIP_layouts);
        childEducationCard = findViewById(ResourceIds.ChildEducation_layouts);
        crorepatiLayout = findViewById(ResourceIds.Crorepati_layout);
        dreamCarLayout = findViewById(ResourceIds.DreamCar_layout);
        dreamHomeLayout = findViewById(ResourceIds.DreamHome_layout);
        dreamVacationLayout = findViewById(ResourceIds.DreamVacation_layout);
        emiLayout = findViewById(ResourceIds.EMI_layout);
        familyProtectionLayout = findViewById(ResourceIds.FamilyProtection_layout);
        futureValueLayout = findViewById(ResourceIds.FutureValue_layout);
        goalCalculatorLayout = findViewById(ResourceIds.GoalCalculator_layout);
        marriageCalculatorLayout = findViewById(ResourceIds.MarriageCalculator_layout);
        retirementCalculatorLayout = findViewById(ResourceIds.RetirementCalculator_layout);
        sipLayout = findViewById(ResourceIds.SIP_layout);
        childEducationLayout = findViewById(ResourceIds.ChildEducation_layout);
        crorepatiText = findViewById(ResourceIds.Crorepati);
        // Sizing waits for the pre-draw pass because measured sizes are still zero right after
        // setContentView.
        crorepatiLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the resize run only once; otherwise every
                // later frame would rebuild and reapply the params, each change asking for another
                // layout pass.
                crorepatiLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                itemWidth = crorepatiLayout.getMeasuredWidth();
                textHeight = crorepatiText.getMeasuredHeight();
                // Each inner layout becomes as wide as the crorepati layout and shorter than that
                // by the label height, e.g. a width of 300 px and a label of 60 px give 300 x 240.
                // One params object is shared by all twelve layouts, and a fresh
                // LinearLayout.LayoutParams carries no margins or weight from the XML.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, (itemWidth - textHeight));
                crorepatiLayout.setLayoutParams(layoutParams);
                dreamCarLayout.setLayoutParams(layoutParams);
                dreamHomeLayout.setLayoutParams(layoutParams);
                dreamVacationLayout.setLayoutParams(layoutParams);
                emiLayout.setLayoutParams(layoutParams);
                familyProtectionLayout.setLayoutParams(layoutParams);
                futureValueLayout.setLayoutParams(layoutParams);
                goalCalculatorLayout.setLayoutParams(layoutParams);
                marriageCalculatorLayout.setLayoutParams(layoutParams);
                retirementCalculatorLayout.setLayoutParams(layoutParams);
                sipLayout.setLayoutParams(layoutParams);
                childEducationLayout.setLayoutParams(layoutParams);
                // Returning true lets this frame draw; the new params take effect on the following
                // layout pass.
                return true;
            }
        });
        // Every card and the back button share this activity as listener, so onClick must have a
        // case for each of their ids.
        backButton.setOnClickListener(this);
        crorepatiCard.setOnClickListener(this);
        dreamCarCard.setOnClickListener(this);
        dreamHomeCard.setOnClickListener(this);
        dreamVacationCard.setOnClickListener(this);
        emiCard.setOnClickListener(this);
        familyProtectionCard.setOnClickListener(this);
        futureValueCard.setOnClickListener(this);
        goalCalculatorCard.setOnClickListener(this);
        marriageCalculatorCard.setOnClickListener(this);
        retirementCalculatorCard.setOnClickListener(this);
        sipCard.setOnClickListener(this);
        childEducationCard.setOnClickListener(this);
    }
}
