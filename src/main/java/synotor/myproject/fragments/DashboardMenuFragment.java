/*
 * Builds the side menu: it inflates menu_layout, fills the header with the user code and client
 * name from SharedPreferences, and picks the header logo, padding and background by comparing
 * app_name against a fixed chain of flavour names. It shows or hides the BSE and fund-snapshot
 * rows from stored boolean flags. All rows share onClick, which turns a tapped view id into a
 * MenuActivity.navigateTo code. The preferences file named by app_name must already hold the label
 * color and menu flags before onCreateView runs.
 */
package synotor.myproject.fragments;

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

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.MenuActivity;
import synotor.myproject.R;

/**
 * Side menu that wires every row to this fragment and sends each click to MenuActivity.navigateTo
 * as a screen code. The header is branded by the app_name string resource.
 */
public class DashboardMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Factory with no arguments: the fragment keeps no bundle state and reads everything it needs
     * from SharedPreferences in onCreateView.
     */
    public static DashboardMenuFragment newInstance() {
        return new DashboardMenuFragment();
    }

    /**
     * Private preferences file named after the app_name string, so each flavour build reads its
     * own stored session and menu flags.
     */
    private SharedPreferences preferences;

    /**
     * Menu rows; each is registered with this fragment as its click listener and matched by view
     * id in onClick.
     */
    private LinearLayout dashboardLayout;
    private LinearLayout familyFolioLayout;
    private LinearLayout segmentLayout;
    private LinearLayout fundSnapshotLayout, bseLayout;
    /**
     * Header container whose background some flavours replace with their own drawable.
     */
    private RelativeLayout topBackgroundLayout;
    /**
     * Wraps the logo; several flavours reset its padding to fit their artwork.
     */
    private LinearLayout logoLayout;
    private SimpleDraweeView logoImage;
    private TextView nameText;
    private LinearLayout contactUsLayout;
    private LinearLayout changePasswordLayout,logoutLayout;
    /**
     * tpView is made visible by only one flavour branch; fundSnapshotView is hidden and shown
     * together with the fund-snapshot row.
     */
    private View tpView, fundSnapshotView;


    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.menu_layout, container, false);
        /* initialize preferences */
        preferences = getActivity().getSharedPreferences(getActivity().getString(R.string.app_name),
                Context.MODE_PRIVATE);
        /* Top bar */
        topBackgroundLayout = (RelativeLayout) rootView.findViewById(R.id.TopBackground);
        logoLayout = (LinearLayout) rootView.findViewById(R.id.LogoLayout);
        logoImage = (SimpleDraweeView) rootView.findViewById(R.id.logo_img);
        // Header label showing UserCode and ClientName joined by a dash; both default to empty, so
        // with no stored session it shows just "-".
        nameText = (TextView) rootView.findViewById(R.id.Name);
        nameText.setText(preferences.getString("UserCode","") + "-" + preferences.getString("ClientName",""));
        // Color.parseColor throws IllegalArgumentException on an empty or malformed string, so
        // TitleBar_Label_Color must hold a value such as #RRGGBB before this runs. Some flavour
        // branches below override this color.
        nameText.setTextColor(Color.parseColor(preferences.getString("TitleBar_Label_Color", "")));
        tpView = rootView.findViewById(R.id.tpView);
        fundSnapshotView = rootView.findViewById(R.id.FundSnapshotView);
        dashboardLayout = (LinearLayout) rootView.findViewById(R.id.Dashboard_layout);
        familyFolioLayout = (LinearLayout) rootView.findViewById(R.id.FamilyFolio_layout);
        segmentLayout = (LinearLayout) rootView.findViewById(R.id.Segment_layout);
        fundSnapshotLayout = (LinearLayout) rootView.findViewById(R.id.FundSnapshot_layout);
        bseLayout = (LinearLayout) rootView.findViewById(R.id.BSELayout);
        contactUsLayout = (LinearLayout) rootView.findViewById(R.id.ContactUs_layout);
        changePasswordLayout = (LinearLayout) rootView.findViewById(R.id.ChangePassword_layout);
        logoutLayout = (LinearLayout) rootView.findViewById(R.id.Logout_layout);
        /* branding per app flavour */
        if (getResources().getString(R.string.app_name).equalsIgnoreCase("iInvestoffice") &&
                preferences.getString("CompanyLogo", "").length() > 0) {
            // Only for this flavour, and only when CompanyLogo is non-empty, the stored logo is
            // handed to ViewUtils.loadImage with a bundled drawable and CENTER_CROP scaling. If
            // the name matches but CompanyLogo is empty, no later branch matches the same name, so
            // the logo keeps its layout default.
            ViewUtils.loadImage(getActivity(), false, logoImage,
                    preferences.getString("CompanyLogo", ""),
                    getResources().getDrawable(R.drawable.back_iinvest), com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("ASIAN MARKET SECURITIES")) {
            // The comparisons are case-insensitive and the first match wins. If app_name matches
            // no branch, the header keeps the logo, padding and background from menu_layout.
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.back_asian_market_securities));
        } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Assure Securities")) {
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.back_assure_securities));
        } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Money Doctor")) {
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.back_moneydoctor));
        } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("MSIPL")) {
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.back_msipl));
        } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Sahaj Finserve")) {
            logoImage.setImageResource(R.drawable.back_sahaj_finserve);
            // Zero padding lets the logo fill the whole header area.
            logoLayout.setPadding(0, 0, 0, 0);
        }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Investing Tree")) {
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.back_investment_tree));
        }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Alder Equity House")) {
            logoImage.setImageResource(R.drawable.pravinratilalshareandstockbrokersltd);
            // getDimension returns pixels as a float; the int cast truncates any fraction, so a
            // value of 30.75 becomes 30 pixels.
            logoLayout.setPadding((int) getResources().getDimension(R.dimen.width30px), (int) getResources().getDimension(R.dimen.width30px), (int) getResources().getDimension(R.dimen.width30px), (int) getResources().getDimension(R.dimen.width30px));
        }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Santushti")) {
            // This branch also replaces the header background and sets the name text to black,
            // overriding the color applied from TitleBar_Label_Color.
            topBackgroundLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bluenew));
            nameText.setTextColor(Color.parseColor("#000000"));
            logoImage.setImageResource(R.drawable.back_santushti);
            // The wide left and right padding with small top and bottom padding narrows the logo
            // horizontally.
            logoLayout.setPadding((int) getResources().getDimension(R.dimen.width150px), (int) getResources().getDimension(R.dimen.width30px), (int) getResources().getDimension(R.dimen.width150px), (int) getResources().getDimension(R.dimen.width30px));
        }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Willow")) {
            logoImage.setImageResource(R.drawable.pramesh);
            logoLayout.setPadding((int) getResources().getDimension(R.dimen.width150px), (int) getResources().getDimension(R.dimen.width30px), (int) getResources().getDimension(R.dimen.width150px), (int) getResources().getDimension(R.dimen.width30px));
        }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("VCare Investment")) {
            logoImage.setImageResource(R.drawable.vcareinvestments);
            // Taller vertical than horizontal padding, plus a shadow drawable behind the logo
            // itself.
            logoLayout.setPadding((int) getResources().getDimension(R.dimen.width60px), (int) getResources().getDimension(R.dimen.width120px), (int) getResources().getDimension(R.dimen.width60px), (int) getResources().getDimension(R.dimen.width120px));
            logoImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.backshadow));
        }
        else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Invest Plus")) {
            logoImage.setImageResource(R.drawable.invest_plus);
        } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("WEALTH ONE FINANCIALS")) {
            logoImage.setImageResource(R.drawable.back_wealth_one_financials);
            logoLayout.setPadding(0, 0, 0, 0);
        }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("PQ ELMWOOD")) {
            logoImage.setImageResource(R.drawable.back_nr_bagree);
            logoLayout.setPadding(0, 0, 0, 0);
        }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Birch Capital")) {
            logoImage.setImageResource(R.drawable.back_rcshah);
        }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("PENTACLE ADVISOR PRIVATE LIMITED")) {
            logoImage.setImageResource(R.drawable.back_pentacle_advisor_private_limited);
            // Only the top is padded, which pushes the logo down while keeping it full width.
            logoLayout.setPadding(0, (int) getResources().getDimension(R.dimen.width60px), 0, 0);
        }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Param Investments")) {
            logoImage.setImageResource(R.drawable.back_param);
            logoLayout.setPadding(0, (int) getResources().getDimension(R.dimen.width60px), 0, 0);
        }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Maple Holdings")) {
            logoImage.setImageResource(R.drawable.back_rajendra_investments);
        }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Dhanvridhi")) {
            logoImage.setImageResource(R.drawable.back_dhanvridhi);
        }else if (getResources().getString(R.string.app_name).equalsIgnoreCase("CEDAR PARTNERS")) {
            logoImage.setImageResource(R.drawable.back_bbhac);
        } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Oakridge Asset Builders")) {
            logoImage.setImageResource(R.drawable.back_shah_wealth_creators);
        } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("SRE MF")) {
            logoImage.setImageResource(R.drawable.back_sre);
        } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("JURY ADVISORY SERVICES PVT LTD")) {
            logoImage.setImageResource(R.drawable.back_juri);
        } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Horizon Financial Advisors")) {
            // Flavours that change the background also set their own logo padding in the same
            // branch.
            topBackgroundLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue));
            logoImage.setImageResource(R.drawable.back_horizonfinancialadvisors);
            logoLayout.setPadding((int) getResources().getDimension(R.dimen.width60px), (int) getResources().getDimension(R.dimen.width60px), (int) getResources().getDimension(R.dimen.width60px), (int) getResources().getDimension(R.dimen.width60px));
        } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("MH MUTUAL FUND")) {
            topBackgroundLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.markethub_bg));
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.back_market_hub));
            logoLayout.setPadding(0, 0, 0, 0);
        } else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Stem Wealth Advisors")) {
            topBackgroundLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue));
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.back_stemwealth));
            logoLayout.setPadding(0, 0, 0, 0);
            // This flavour takes the name color from Label_Color instead of TitleBar_Label_Color;
            // the same parseColor precondition applies.
            nameText.setTextColor(Color.parseColor(preferences.getString("Label_Color", "")));
        }
        else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Money Yatra")) {
            // tpView stays in its layout visibility for every other flavour.
            tpView.setVisibility(View.VISIBLE);
            topBackgroundLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.newbg));
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.back_moneyyatra));
            logoLayout.setPadding(0, 0, 0, 0);
        }
        else if (getResources().getString(R.string.app_name).equalsIgnoreCase("PRSSB-MF")) {
            topBackgroundLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue1));
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.back_prssb));
            logoLayout.setPadding((int) getResources().getDimension(R.dimen.width60px), (int) getResources().getDimension(R.dimen.width60px), (int) getResources().getDimension(R.dimen.width60px), (int) getResources().getDimension(R.dimen.width60px));
        }
        else if (getResources().getString(R.string.app_name).equalsIgnoreCase("Money Guru")) {
            topBackgroundLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_bg));
            logoImage.setImageDrawable(getResources().getDrawable(R.drawable.back_money_guru));
            logoLayout.setPadding((int) getResources().getDimension(R.dimen.width60px), (int) getResources().getDimension(R.dimen.width60px), (int) getResources().getDimension(R.dimen.width60px), (int) getResources().getDimension(R.dimen.width60px));
        }
        // Listeners are set on all eight rows, including hidden ones; a row set to GONE cannot be
        // tapped, so its case in onClick is reached only while it is shown.
        dashboardLayout.setOnClickListener(this);
        familyFolioLayout.setOnClickListener(this);
        segmentLayout.setOnClickListener(this);
        fundSnapshotLayout.setOnClickListener(this);
        bseLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        // The BSE row needs both BSEMenu and BSEMenuLogin true and at least one of
        // AllowTransaction or AllowRedemption. For example, true, true, false and true shows it;
        // any missing key reads as false and hides it.
        if(preferences.getBoolean("BSEMenu",false) == true &&
           preferences.getBoolean("BSEMenuLogin",false) == true &&
           (preferences.getBoolean("AllowTransaction",false) == true || preferences.getBoolean("AllowRedemption",false) == true) ){
            bseLayout.setVisibility(View.VISIBLE);
        }
        else{
            bseLayout.setVisibility(View.GONE);
        }
        /* check fund snap shot allow */
        if (preferences.getBoolean("FundSnapShotMenu", false)) {
            // The row and its separator view are toggled together so no lone separator remains
            // when the row is GONE.
            fundSnapshotLayout.setVisibility(View.VISIBLE);
            fundSnapshotView.setVisibility(View.VISIBLE);
        } else {
            fundSnapshotLayout.setVisibility(View.GONE);
            fundSnapshotView.setVisibility(View.GONE);
        }
        return rootView;
    }

    /* click event */
    @Override
    public void onClick(View v) {
        // Each row sends a fixed code: dashboard 1, family folio 2, segment 3, fund snapshot 4,
        // BSE 16, change password 6, contact us 7, logout 100. Any other view id does nothing.
        if (v.getId() == R.id.Dashboard_layout) {
            MenuActivity.navigateTo(1);
        }
        else if (v.getId() == R.id.FamilyFolio_layout) {
            MenuActivity.navigateTo(2);
        }else if (v.getId() == R.id.Segment_layout) {
            MenuActivity.navigateTo(3);
        }else if (v.getId() == R.id.FundSnapshot_layout) {
            MenuActivity.navigateTo(4);
        }
        else if (v.getId() == R.id.BSELayout) {
            MenuActivity.navigateTo(16);
        }
        else if (v.getId() == R.id.ChangePassword_layout) {
            MenuActivity.navigateTo(6);
        }else if (v.getId() == R.id.ContactUs_layout) {
            MenuActivity.navigateTo(7);
        }else if (v.getId() == R.id.Logout_layout) {
            MenuActivity.navigateTo(100);
        }
    }
}
