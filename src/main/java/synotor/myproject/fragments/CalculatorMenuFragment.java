/*
 * Builds the calculator menu, where each card is both a click target and the holder of an inner
 * layout that gets resized. The crorepati tile's inner layout and caption are the reference
 * measurement. A one-shot pre-draw listener copies one LayoutParams object onto all twelve inner
 * layouts. All clicks go to this fragment's onClick, which matches the card id and forwards a code
 * to the static MenuActivity.navigateTo. A tile left out of the resize lines keeps its own size,
 * and one left out of the listener or the id branches ignores taps.
 */
package synotor.myproject.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import synotor.myproject.MenuActivity;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;

/**
 * Grid of twelve calculator tiles. After layout, every tile is resized to match the first one, and
 * a tap passes a fixed code to MenuActivity.navigateTo.
 */
public class CalculatorMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Cards are what the user taps; onClick compares their ids.
     */
    private CardView cropatiCard, dreamCarCard, dreamHomeCard, dreamVacationCard, emiCard, familyProtectionCard, futureValueCard, goalCard, marriageCard, retirementCard, sipCard, childEducationCard;
    /**
     * Inner layouts, one per card, that receive the shared size.
     */
    private LinearLayout crorepatiLayout, dreamCarLayout, dreamHomeLayout, dreamVacationLayout, emiLayout, familyProtectionLayout, futureValueLayout, goalLayout, marriageLayout, retirementLayout, sipLayout, childEducationLayout;
    /**
     * Size of the reference tile, set only inside the pre-draw listener; both are 0 before the
     * first draw.
     */
    private int measuredWidth, measuredHeight;
    /**
     * Only the first tile's caption is looked up, because its height alone sets the tile height.
     */
    private TextView crorepatiText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_calculator, container, false);

        cropatiCard = (CardView) view.findViewById(ResourceIds.Crorepati_layouts);
        dreamCarCard = (CardView) view.findViewById(ResourceIds.DreamCar_layouts);
        dreamHomeCard = (CardView) view.findViewById(ResourceIds.DreamHome_layouts);
        dreamVacationCard = (CardView) view.findViewById(ResourceIds.DreamVacation_layouts);
        emiCard = (CardView) view.findViewById(ResourceIds.EMI_layouts);
        familyProtectionCard = (CardView) view.findViewById(ResourceIds.FamilyProtection_layouts);
        futureValueCard = (CardView) view.findViewById(ResourceIds.FutureValue_layouts);
        goalCard = (CardView) view.findViewById(ResourceIds.GoalCalculator_layouts);
        marriageCard = (CardView) view.findViewById(ResourceIds.MarriageCalculator_layouts);
        retirementCard = (CardView) view.findViewById(ResourceIds.RetirementCalculator_layouts);
        sipCard = (CardView) view.findViewById(ResourceIds.SIP_layouts);
        childEducationCard = (CardView) view.findViewById(ResourceIds.ChildEducation_layouts);
        crorepatiLayout = (LinearLayout) view.findViewById(ResourceIds.Crorepati_layout);
        dreamCarLayout = (LinearLayout) view.findViewById(ResourceIds.DreamCar_layout);
        dreamHomeLayout = (LinearLayout) view.findViewById(ResourceIds.DreamHome_layout);
        dreamVacationLayout = (LinearLayout) view.findViewById(ResourceIds.DreamVacation_layout);
        emiLayout = (LinearLayout) view.findViewById(ResourceIds.EMI_layout);
        familyProtectionLayout = (LinearLayout) view.findViewById(ResourceIds.FamilyProtection_layout);
        futureValueLayout = (LinearLayout) view.findViewById(ResourceIds.FutureValue_layout);
        goalLayout = (LinearLayout) view.findViewById(ResourceIds.GoalCalculator_layout);
        marriageLayout = (LinearLayout) view.findViewById(ResourceIds.MarriageCalculator_layout);
        retirementLayout = (LinearLayout) view.findViewById(ResourceIds.RetirementCalculator_layout);
        sipLayout = (LinearLayout) view.findViewById(ResourceIds.SIP_layout);
        childEducationLayout = (LinearLayout) view.findViewById(ResourceIds.ChildEducation_layout);
        crorepatiText = (TextView) view.findViewById(ResourceIds.Crorepati);

        // Waits for the first pre-draw, when measured sizes are known.
        crorepatiLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so the resize below, which causes another layout, runs
                        // only once.
                        crorepatiLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        measuredWidth = crorepatiLayout.getMeasuredWidth();
                        measuredHeight =  crorepatiText.getMeasuredHeight();
                        // Height is width minus caption height; for example, width 320 and a 48
                        // high caption give 320 by 272. The same instance goes to all twelve
                        // layouts, the reference included, so they all end up one size.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(measuredWidth, measuredWidth - measuredHeight);
                        crorepatiLayout.setLayoutParams(layoutParams);
                        dreamCarLayout.setLayoutParams(layoutParams);
                        dreamHomeLayout.setLayoutParams(layoutParams);
                        dreamVacationLayout.setLayoutParams(layoutParams);
                        emiLayout.setLayoutParams(layoutParams);
                        familyProtectionLayout.setLayoutParams(layoutParams);
                        futureValueLayout.setLayoutParams(layoutParams);
                        goalLayout.setLayoutParams(layoutParams);
                        marriageLayout.setLayoutParams(layoutParams);
                        retirementLayout.setLayoutParams(layoutParams);
                        sipLayout.setLayoutParams(layoutParams);
                        childEducationLayout.setLayoutParams(layoutParams);
                        // Returning true lets the current draw proceed; the new params apply on
                        // the following layout pass.
                        return true;
                    }
                });

        // All twelve cards share this fragment as listener, so onClick tells them apart only by
        // view id.
        cropatiCard.setOnClickListener(this);
        dreamCarCard.setOnClickListener(this);
        dreamHomeCard.setOnClickListener(this);
        dreamVacationCard.setOnClickListener(this);
        emiCard.setOnClickListener(this);
        familyProtectionCard.setOnClickListener(this);
        futureValueCard.setOnClickListener(this);
        goalCard.setOnClickListener(this);
        marriageCard.setOnClickListener(this);
        retirementCard.setOnClickListener(this);
        sipCard.setOnClickListener(this);
        childEducationCard.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int fragment;
        // Each card has its own code in the range 21 to 32, and the order of the branches here
        // does not follow the codes. Codes must stay unique and match what
        // MenuActivity.navigateTo expects.
        if(id == ResourceIds.Crorepati_layouts){
            fragment = 21;
        }
        else if(id == ResourceIds.DreamCar_layouts){
            fragment = 28;
        }
        else if(id == ResourceIds.DreamHome_layouts){
            fragment = 27;
        }
        else if(id == ResourceIds.DreamVacation_layouts){
            fragment = 29;
        }
        else if(id == ResourceIds.EMI_layouts){
            fragment = 24;
        }
        else if(id == ResourceIds.FamilyProtection_layouts){
            fragment = 30;
        }
        else if(id == ResourceIds.FutureValue_layouts){
            fragment = 23;
        }
        else if(id == ResourceIds.GoalCalculator_layouts){
            fragment = 32;
        }
        else if(id == ResourceIds.MarriageCalculator_layouts){
            fragment = 26;
        }
        else if(id == ResourceIds.RetirementCalculator_layouts){
            fragment = 31;
        }
        else if(id == ResourceIds.SIP_layouts){
            fragment = 22;
        }
        else if(id == ResourceIds.ChildEducation_layouts){
            fragment = 25;
        }
        else return;
        // Reached only when a branch matched, so fragment is always assigned here. A click from an
        // unlisted view has already returned above.
        MenuActivity.navigateTo(fragment);
    }
}
