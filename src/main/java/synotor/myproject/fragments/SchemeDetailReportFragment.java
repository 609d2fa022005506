/*
 * Shows the detail of one holding, taken from FamilySchemeFolioFragment.holdings at the index
 * stored under "SchemeDetailPos", so that list must already be filled when this view is created.
 * It copies the holding's getText fields into value views, some of them summed in pairs, and
 * colours every label from the "Label_Color" preference. Two of the five buttons get click
 * listeners. One opens a popup listing page sizes through TransactionPeriodAdapter. The other
 * stores the holding's getText2 under "MSTARID" and calls MenuActivity.navigateTo(11) only when
 * the stored value is non-empty. The static view fields and popupDialog are reassigned on every
 * view creation or click, so they always point at the latest ones.
 */
package synotor.myproject.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.MenuActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.StyleIds;
import synotor.myproject.adapter.TransactionPeriodAdapter;
import synotor.myproject.model2.RecordThree;

@SuppressLint("StaticFieldLeak")
public class SchemeDetailReportFragment extends Fragment {

    /**
     * Its value "10" is also one of the four entries placed in pageSizes.
     */
    public static String defaultPageSize = "10";
    /**
     * Replaced by a new Dialog on each lastTenButton click. The field holds only the most recent
     * one.
     */
    public static Dialog popupDialog;
    public static TextView nameView;
    public static TextView folioView;
    public static TextView schemeNameView, purchaseDateLabel, investedAmountLabel, currentAmountLabel, balanceUnitLabel,
            averageCostLabel, currentNavLabel, notionalPlLabel, plBookedLabel, dividendPaidLabel, absoluteReturnLabel,
            xirrReturnLabel, purchaseDateView, investedAmountView, currentAmountView, balanceUnitView,
            averageCostView, currentNavView, notionalPlView, plBookedView, dividendPaidView, absoluteReturnView,
            xirrReturnView;
    private LinearLayout topTitleLayout;
    private LinearLayout bottomTitleLayout;
    Button lastTenButton, additionalButton, redemptionButton, switchButton, fundSnapshotButton;
    SharedPreferences prefs;
    int selectedPosition;
    /**
     * This is an instance field, but onCreateView can run again on the same instance, which is why
     * it is cleared before being refilled.
     */
    ArrayList<String> pageSizes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_mf_scheme_detail_report, container, false);
        prefs = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);
        topTitleLayout = v.findViewById(ResourceIds.TopTitle);
        bottomTitleLayout = v.findViewById(ResourceIds.BottomTitle);
        topTitleLayout.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        bottomTitleLayout.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));

        nameView = v.findViewById(ResourceIds.Name);
        folioView = v.findViewById(ResourceIds.Filio);
        schemeNameView = v.findViewById(ResourceIds.SchemeName);
        purchaseDateView = v.findViewById(ResourceIds.InitialPurchaseDate);
        investedAmountView = v.findViewById(ResourceIds.InvestedAmount);
        currentAmountView = v.findViewById(ResourceIds.CurrentAmount);
        balanceUnitView = v.findViewById(ResourceIds.BalanceUnit);
        averageCostView = v.findViewById(ResourceIds.AverageCost);
        currentNavView = v.findViewById(ResourceIds.CurrentNav);
        notionalPlView = v.findViewById(ResourceIds.NotionalPL);
        plBookedView = v.findViewById(ResourceIds.PLBooked);
        dividendPaidView = v.findViewById(ResourceIds.DividendPaid);
        absoluteReturnView = v.findViewById(ResourceIds.AbsoluteReturn);
        xirrReturnView = v.findViewById(ResourceIds.XIRRReturn);


        purchaseDateLabel = v.findViewById(ResourceIds.InitialPurchaseDate_txt);
        investedAmountLabel = v.findViewById(ResourceIds.InvestedAmount_txt);
        currentAmountLabel = v.findViewById(ResourceIds.CurrentAmount_txt);
        balanceUnitLabel = v.findViewById(ResourceIds.BalanceUnit_txt);
        averageCostLabel = v.findViewById(ResourceIds.AverageCost_txt);
        currentNavLabel = v.findViewById(ResourceIds.CurrentNav_txt);
        notionalPlLabel = v.findViewById(ResourceIds.NotionalPL_txt);
        plBookedLabel = v.findViewById(ResourceIds.PLBooked_txt);
        dividendPaidLabel = v.findViewById(ResourceIds.DividendPaid_txt);
        absoluteReturnLabel = v.findViewById(ResourceIds.AbsoluteReturn_txt);
        xirrReturnLabel = v.findViewById(ResourceIds.XIRRReturn_txt);

        lastTenButton = v.findViewById(ResourceIds.LastTenTransactions);
        additionalButton = v.findViewById(ResourceIds.Additional);
        redemptionButton = v.findViewById(ResourceIds.Fredmption);
        switchButton = v.findViewById(ResourceIds.Switch);
        fundSnapshotButton = v.findViewById(ResourceIds.FundSnapshot);

        lastTenButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        additionalButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        redemptionButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        switchButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));
        fundSnapshotButton.setBackgroundDrawable(ViewUtils.createAccentBackground(getActivity()));

        // The preference defaults to false, so the snapshot button stays hidden unless
        // "FundSnapShotMenu" is stored as true.
        if (prefs.getBoolean("FundSnapShotMenu", false)) {
            fundSnapshotButton.setVisibility(View.VISIBLE);
        } else {
            fundSnapshotButton.setVisibility(View.GONE);
        }

        // The default is 0. If holdings is empty, holdings.get(0) on the next line throws
        // IndexOutOfBoundsException.
        selectedPosition = prefs.getInt("SchemeDetailPos", 0);
        // Declared final because the fundSnapshotButton listener below captures it.
        final RecordThree holding = FamilySchemeFolioFragment.holdings.get(selectedPosition);

        nameView.setText(holding.getText4());
        folioView.setText(holding.getText6());
        schemeNameView.setText(holding.getText5());
        purchaseDateView.setText(holding.getText16());
        investedAmountView.setText(ViewUtils.formatCurrency(Double.parseDouble(holding.getText7())));
        currentAmountView.setText(ViewUtils.formatCurrency(Double.parseDouble(holding.getText10())));
        balanceUnitView.setText(ViewUtils.formatCurrencyThreeDecimals(Double.parseDouble(holding.getText8())));
        averageCostView.setText(ViewUtils.formatCurrencyThreeDecimals(Double.parseDouble(holding.getText11())));

        // Notional P/L is the sum of two fields. For example, getText20 "150.25" plus getText19
        // "-50" gives 100.25, which is then passed to formatCurrency.
        Double notionalPl = Double.parseDouble(holding.getText20()) + Double.parseDouble(holding.getText19());
        notionalPlView.setText(ViewUtils.formatCurrency(notionalPl));

        // Booked P/L is built the same way, from getText22 plus getText21.
        Double plBooked = Double.parseDouble(holding.getText22()) + Double.parseDouble(holding.getText21());
        plBookedView.setText(ViewUtils.formatCurrency(plBooked));

        dividendPaidView.setText(ViewUtils.formatCurrency(Double.parseDouble(holding.getText14())));
        // The absolute return and XIRR values are both parsed as doubles and shown through
        // formatCurrency.
        absoluteReturnView.setText(ViewUtils.formatCurrency(Double.parseDouble(holding.getText18())));
        xirrReturnView.setText(ViewUtils.formatCurrency(Double.parseDouble(holding.getText15())));

        // NAV, units and average cost use the three-decimal currency formatter. The other amounts use
        // formatCurrency.
        currentNavView.setText(ViewUtils.formatCurrencyThreeDecimals(Double.parseDouble(holding.getText9())));


        // Every label uses the same stored colour string, read again for each call.
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        purchaseDateLabel.setTextColor(Color.parseColor(prefs.getString("Label_Color", "")));
        investedAmountLabel.setTextColor(Color.parseColor(prefs.getString("Label_Color", "")));
        currentAmountLabel.setTextColor(Color.parseColor(prefs.getString("Label_Color", "")));
        balanceUnitLabel.setTextColor(Color.parseColor(prefs.getString("Label_Color", "")));
        averageCostLabel.setTextColor(Color.parseColor(prefs.getString("Label_Color", "")));
        currentNavLabel.setTextColor(Color.parseColor(prefs.getString("Label_Color", "")));
        notionalPlLabel.setTextColor(Color.parseColor(prefs.getString("Label_Color", "")));
        plBookedLabel.setTextColor(Color.parseColor(prefs.getString("Label_Color", "")));
        dividendPaidLabel.setTextColor(Color.parseColor(prefs.getString("Label_Color", "")));
        absoluteReturnLabel.setTextColor(Color.parseColor(prefs.getString("Label_Color", "")));
        xirrReturnLabel.setTextColor(Color.parseColor(prefs.getString("Label_Color", "")));

        // Clearing first stops a repeat onCreateView on the same instance from producing "5",
        // "10", "15", "20" twice.
        pageSizes.clear();
        pageSizes.add("5");
        pageSizes.add("10");
        pageSizes.add("15");
        pageSizes.add("20");

        lastTenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh dialog from LayoutIds.popup rather than reusing the
                // one in popupDialog.
                popupDialog = new Dialog(getActivity());
                popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popupDialog.setContentView(LayoutIds.popup);
                // The window animation is set on the window attributes before show(), so it
                // applies when the dialog appears.
                popupDialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimation;
                RecyclerView recyclerView = popupDialog.findViewById(ResourceIds.trans);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // The adapter gets the fragment's own pageSizes list, filled above when the view
                // was created.
                recyclerView.setAdapter(new TransactionPeriodAdapter(getActivity(), pageSizes));
                popupDialog.show();
            }
        });

        fundSnapshotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // If getText2 returns null, putString with a null value removes the key. The
                // read below then falls back to its default and the toast is shown.
                editor.putString("MSTARID", holding.getText2());
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the read on the next line already sees the new value.
                editor.apply();

                // An empty string means no id is stored, so the toast is shown instead of
                // navigating.
                if (prefs.getString("MSTARID", "").length() > 0) {
                    MenuActivity.navigateTo(11);
                } else {
                    Toast.makeText(getActivity(), "MSTARID Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

}
