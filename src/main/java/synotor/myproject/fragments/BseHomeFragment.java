/*
 * Shows up to three transaction tiles (purchase, redemption and switch), each a card with an image
 * and a caption. Which tiles appear depends on two booleans in the app's private preferences, read
 * once when the view is created. After the first layout pass, the three inner layouts get one
 * shared size taken from the purchase tile. A check on the app name may swap their images and
 * caption colors. Taps go through the fragment's own onClick, which sends a fixed code to
 * MenuActivity.navigateTo.
 */
package synotor.myproject.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import synotor.myproject.MenuActivity;
import synotor.myproject.AppResourceIds;
import synotor.myproject.ColorRes;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;

public class BseHomeFragment extends Fragment implements View.OnClickListener {
    private CardView purchaseCard, redemptionCard, switchCard;
    private LinearLayout purchaseLayout, redemptionLayout, switchLayout;
    /**
     * Set only inside the pre-draw listener from the purchase tile's measurements.
     */
    private int measuredWidth, measuredHeight;
    private SharedPreferences preferences;
    private TextView purchaseText, redemptionText, switchText;
    private ImageView purchaseImage, redemptionImage, switchImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_bse_home, container, false);
        // The preferences file is named after the app_name string, and the permission flags below
        // are read from that file.
        preferences = getActivity().getSharedPreferences(getString(StringResources.app_name), Context.MODE_PRIVATE);

        purchaseCard  = (CardView) view.findViewById(ResourceIds.Purchase_layouts);
        redemptionCard  = (CardView) view.findViewById(ResourceIds.Redemption_layouts);
        switchCard  = (CardView) view.findViewById(ResourceIds.Switch_layouts);
        purchaseLayout = (LinearLayout) view.findViewById(ResourceIds.Purchase_layout);
        redemptionLayout = (LinearLayout) view.findViewById(ResourceIds.Redemption_layout);
        switchLayout = (LinearLayout) view.findViewById(ResourceIds.Switch_layout);
        purchaseImage = (ImageView) view.findViewById(ResourceIds.PurchaseImg);
        redemptionImage = (ImageView) view.findViewById(ResourceIds.RedemptionImg);
        switchImage = (ImageView) view.findViewById(ResourceIds.SwitchImg);
        purchaseText = (TextView) view.findViewById(ResourceIds.purchaseText);
        redemptionText = (TextView) view.findViewById(ResourceIds.redemptionText);
        switchText = (TextView) view.findViewById(ResourceIds.switchText);

        // A missing flag counts as false, so purchase is hidden unless AllowTransaction was stored
        // as true.
        if(!preferences.getBoolean("AllowTransaction", false))
        {
            purchaseCard.setVisibility(View.GONE);
        }

        // One flag controls two tiles: without AllowRedemption, both redemption and switch are
        // hidden.
        if(!preferences.getBoolean("AllowRedemption", false))
        {
            redemptionCard.setVisibility(View.GONE);
            switchCard.setVisibility(View.GONE);
        }

        // Runs just before the first draw, when measured sizes are available.
        purchaseLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so the resize, which causes another layout, does not run
                        // again on every draw.
                        purchaseLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        measuredWidth = purchaseLayout.getMeasuredWidth();
                        measuredHeight = purchaseText.getMeasuredHeight();
                        // Height is the tile width less its caption height: width 300 with a 60
                        // high caption gives 300 by 240. The one params object is shared by all
                        // three layouts so they end up the same size.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(measuredWidth, measuredWidth - measuredHeight);
                        purchaseLayout.setLayoutParams(layoutParams);
                        redemptionLayout.setLayoutParams(layoutParams);
                        switchLayout.setLayoutParams(layoutParams);
                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                });

        // When the app name matches this string, ignoring case, the tiles use alternate images and
        // caption background colors.
        if(getResources().getString(StringResources.app_name).equalsIgnoreCase("Example Finance Group"))
        {
            purchaseImage.setImageDrawable(getResources().getDrawable(AppResourceIds.stem_purchase));
            redemptionImage.setImageDrawable(getResources().getDrawable(AppResourceIds.stem_redemption));
            switchImage.setImageDrawable(getResources().getDrawable(AppResourceIds.stem_switch_img));
            purchaseText.setBackgroundColor(getResources().getColor(ColorRes.familyFolioGreen));
            redemptionText.setBackgroundColor(getResources().getColor(ColorRes.calculatorRed));
            switchText.setBackgroundColor(getResources().getColor(ColorRes.dramCar));
        }

        purchaseCard.setOnClickListener(this);
        redemptionCard.setOnClickListener(this);
        switchCard.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Each card maps to a fixed code for MenuActivity.navigateTo. A click from any other
        // view does nothing.
        int id = v.getId();
        int fragment;
        if(id == ResourceIds.Purchase_layouts){
            fragment = 15;
            MenuActivity.navigateTo(fragment);
        }
        else if(id == ResourceIds.Redemption_layouts){
            fragment = 17;
            MenuActivity.navigateTo(fragment);
        }
        else if(id == ResourceIds.Switch_layouts){
            fragment = 18;
            MenuActivity.navigateTo(fragment);
        }
    }
}
