/*
 * Builds the admin menu screen. onCreateView inflates the layout and reads the app-named
 * preferences file. It shows "user code-user type" in the header, tinted by a stored color. It
 * then picks a logo, header background and logo padding by comparing the app_name string with a
 * chain of brand names. The client and logout rows both route to onClick, which maps the tapped
 * row to an index for the static AdminMenuActivity.navigateToMenu.
 */
package synotor.myproject.Admin.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.drawable.ScalingUtils;

import synotor.myproject.Admin.AdminMenuActivity;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.DimenIds;
import synotor.myproject.DrawableResIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;

/**
 * Acts as the click listener for its own menu rows, so every registered row goes through onClick.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {
    private LinearLayout logoLayout, clientLayout, logoutLayout;
    private RelativeLayout topBackground;
    private SimpleDraweeView logoImage;
    private TextView nameView;
    private View topPaddingView;
    private SharedPreferences preferences;

    /**
     * Sets no arguments, because everything the screen shows is read from preferences in
     * onCreateView.
     */
    public static MenuFragment newInstance() {
        MenuFragment fragment = new MenuFragment();
        return fragment;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes attachToRoot false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(LayoutIds.admin_menu_layout, container, false);

        // Uses getActivity(), which is only non-null while the fragment is attached. This is the
        // same file name that ClientListAdapter opens.
        this.preferences = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);

        this.topBackground = view.findViewById(ResourceIds.TopBackground);
        this.logoLayout = view.findViewById(ResourceIds.LogoLayout);
        this.logoImage = view.findViewById(ResourceIds.logo_img);
        this.nameView = view.findViewById(ResourceIds.Name);
        // With code "C12" and type "RM" this shows "C12-RM". If both keys are missing it shows
        // just "-".
        this.nameView.setText(preferences.getString("Admin_UserCode", "")+"-"+preferences.getString("Admin_UserType", ""));
        // Color.parseColor throws IllegalArgumentException on an empty or unknown string, so
        // "TitleBar_Label_Color" must hold a color such as "#FFFFFF" before this screen is built.
        this.nameView.setTextColor(Color.parseColor(preferences.getString("TitleBar_Label_Color", "")));
        this.topPaddingView=view.findViewById(ResourceIds.tpView);
        this.clientLayout = view.findViewById(ResourceIds.Client_layout);
        this.logoutLayout = view.findViewById(ResourceIds.Logout_layout);

        // Branding per app name: logo, header background and logo padding
        if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Alpha Desk") && preferences.getString("CompanyLogo", "").length() > 0) {
            // The branch chain compares names case-insensitively, and the first match wins. With
            // no match, the layout's own logo, background and padding stay. "Alpha Desk" loads the
            // stored CompanyLogo via ViewUtils with center-crop scaling only when that value is
            // non-empty. Otherwise it falls through the remaining names, none of which match, and
            // keeps the layout defaults.
            ViewUtils.loadImage(getActivity(), false, logoImage, preferences.getString("CompanyLogo", ""), getResources().getDrawable(DrawableResIds.back_iinvest), ScalingUtils.ScaleType.CENTER_CROP);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("BLUE RIVER TRADERS")) {
            logoImage.setImageDrawable(getResources().getDrawable(DrawableResIds.back_asian_market_securities));
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Green Leaf Brokers")) {
            logoImage.setImageDrawable(getResources().getDrawable(DrawableResIds.back_assure_securities));
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Fund Clinic")) {
            logoImage.setImageDrawable(getResources().getDrawable(DrawableResIds.back_moneydoctor));
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("BRTL")) {
            logoImage.setImageDrawable(getResources().getDrawable(DrawableResIds.back_msipl));
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Easy Finco")) {
            // Zero padding on the logo container removes the layout's padding, so the logo fills
            // it.
            logoImage.setImageResource(DrawableResIds.back_sahaj_finserve);
            logoLayout.setPadding(0, 0, 0, 0);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Growth Oak")) {
            logoImage.setImageDrawable(getResources().getDrawable(DrawableResIds.back_investment_tree));
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Sample Equity Trading Co")) {
            logoImage.setImageResource(DrawableResIds.pravinratilalshareandstockbrokersltd);
            // getDimension returns float pixels, and the int cast truncates, so 30.6px becomes 30.
            logoLayout.setPadding((int) getResources().getDimension(DimenIds.width30px), (int) getResources().getDimension(DimenIds.width30px), (int) getResources().getDimension(DimenIds.width30px), (int) getResources().getDimension(DimenIds.width30px));
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Contenta")) {
            // Besides its background, this brand forces black name text, overriding the color set
            // from "TitleBar_Label_Color" above.
            topBackground.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.bg_bluenew));
            logoImage.setImageResource(DrawableResIds.back_santushti);
            nameView.setTextColor(Color.parseColor("#000000"));
            logoLayout.setPadding((int) getResources().getDimension(DimenIds.width150px), (int) getResources().getDimension(DimenIds.width30px), (int) getResources().getDimension(DimenIds.width150px), (int) getResources().getDimension(DimenIds.width30px));
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Carewell Capital")) {
            logoImage.setImageResource(DrawableResIds.vcareinvestments);
            // The padding is 60 on the sides and 120 on top and bottom, and a shadow drawable goes
            // behind the logo image.
            logoLayout.setPadding((int) getResources().getDimension(DimenIds.width60px), (int) getResources().getDimension(DimenIds.width120px), (int) getResources().getDimension(DimenIds.width60px), (int) getResources().getDimension(DimenIds.width120px));
            logoImage.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.backshadow));
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Northstar")) {
            logoImage.setImageResource(DrawableResIds.pramesh);
            logoLayout.setPadding((int) getResources().getDimension(DimenIds.width150px), (int) getResources().getDimension(DimenIds.width30px), (int) getResources().getDimension(DimenIds.width150px), (int) getResources().getDimension(DimenIds.width30px));
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Yield Max")) {
            logoImage.setImageResource(DrawableResIds.invest_plus);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("RICHES PRIME CAPITAL")) {
            logoImage.setImageResource(DrawableResIds.back_wealth_one_financials);
            logoLayout.setPadding(0, 0, 0, 0);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("XY TRADERS")) {
            logoImage.setImageResource(DrawableResIds.back_nr_bagree);
            logoLayout.setPadding(0, 0, 0, 0);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("AB Partners")) {
            logoImage.setImageResource(DrawableResIds.back_rcshah);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("HEXAGON CONSULTING CORP")) {
            logoImage.setImageResource(DrawableResIds.back_pentacle_advisor_private_limited);
            // Only the top edge is padded here, and the other three sides are set to zero.
            logoLayout.setPadding(0, (int) getResources().getDimension(DimenIds.width60px), 0, 0);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Summit Holdings")) {
            logoImage.setImageResource(DrawableResIds.back_param);
            logoLayout.setPadding(0, (int) getResources().getDimension(DimenIds.width60px), 0, 0);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Meadow Holdings")) {
            logoImage.setImageResource(DrawableResIds.back_rajendra_investments);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Goldgrow")) {
            logoImage.setImageResource(DrawableResIds.back_dhanvridhi);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("SAMPLE TRADING FIRM")) {
            logoImage.setImageDrawable(getResources().getDrawable(DrawableResIds.back_bbhac));
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Oak Fortune Builders")) {
            logoImage.setImageResource(DrawableResIds.back_shah_wealth_creators);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("QPX FUNDS")) {
            logoImage.setImageResource(DrawableResIds.back_sre);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("LEDGER CONSULTING CORP")) {
            logoImage.setImageResource(DrawableResIds.back_juri);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Skyline Planning Group")) {
            topBackground.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.bg_blue));
            logoImage.setImageResource(DrawableResIds.back_horizonfinancialadvisors);
            logoLayout.setPadding((int) getResources().getDimension(DimenIds.width60px), (int) getResources().getDimension(DimenIds.width60px), (int) getResources().getDimension(DimenIds.width60px), (int) getResources().getDimension(DimenIds.width60px));
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("ZK POOLED TRUST")) {
            topBackground.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.markethub_bg));
            logoImage.setImageDrawable(getResources().getDrawable(DrawableResIds.back_market_hub));
            logoLayout.setPadding(0, 0, 0, 0);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Root Capital Planners")) {
            topBackground.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.bg_blue1));
            logoImage.setImageDrawable(getResources().getDrawable(DrawableResIds.back_stemwealth));
            logoLayout.setPadding(0, 0, 0, 0);
            // Replaces the title-bar color with "Label_Color", which must also parse or
            // Color.parseColor throws.
            nameView.setTextColor(Color.parseColor(preferences.getString("Label_Color", "")));
        }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Cash Journey")) {
            // Only this brand makes the spacer above the header visible. Every other brand leaves
            // its visibility as set in the layout.
            topPaddingView.setVisibility(View.VISIBLE);
            topBackground.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.newbg));
            logoImage.setImageDrawable(getResources().getDrawable(DrawableResIds.back_moneyyatra));
            logoLayout.setPadding(0, 0, 0, 0);
        } else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("QWTCX-FD")) {
            topBackground.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.bg_blue1));
            logoImage.setImageDrawable(getResources().getDrawable(DrawableResIds.back_prssb));
            logoLayout.setPadding((int) getResources().getDimension(DimenIds.width60px), (int) getResources().getDimension(DimenIds.width60px), (int) getResources().getDimension(DimenIds.width60px), (int) getResources().getDimension(DimenIds.width60px));
        }else if (getResources().getString(StringResources.app_name).equalsIgnoreCase("Fund Mentor")) {
            topBackground.setBackgroundDrawable(getResources().getDrawable(DrawableResIds.login_bg));
            logoImage.setImageDrawable(getResources().getDrawable(DrawableResIds.back_money_guru));
            logoLayout.setPadding((int) getResources().getDimension(DimenIds.width60px), (int) getResources().getDimension(DimenIds.width60px), (int) getResources().getDimension(DimenIds.width60px), (int) getResources().getDimension(DimenIds.width60px));
        }

        // Listeners are attached after branding, so any of the branches above that throws leaves
        // the rows without click handling.
        this.clientLayout.setOnClickListener(this);
        this.logoutLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int index = 0;
        // Compares against the layout ids, which these two rows keep because nothing here
        // reassigns them.
        if (id == ResourceIds.Client_layout) {
            index = 0;
        } else if (id == ResourceIds.Logout_layout) {
            // The client row maps to 0 and logout to 100. Any other view returns without
            // navigating.
            index = 100;
        } else {
            return;
        }
        // Static call, so it needs no reference to the hosting activity.
        AdminMenuActivity.navigateToMenu(index);
    }
}
