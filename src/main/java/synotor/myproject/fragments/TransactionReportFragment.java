/*
 * Fills the report from in-memory data and makes no network or database call. The header values
 * come from FamilySchemeFolioFragment.holdings at the index stored in the "SchemeDetailPos"
 * preference. The rows are the entries of MenuActivity.recordTwos whose folio (getText11) and
 * scheme name (getText13) equal that holding's getText6 and getText5, ignoring case. Collection
 * stops at SchemeDetailReportFragment.defaultPageSize matches. The first match also supplies bank
 * and contact details for a single distributor code.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import synotor.myproject.LayoutIds;
import synotor.myproject.MenuActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.adapter.TransactionReportAdapter;
import synotor.myproject.model2.RecordThree;
import synotor.myproject.model2.RecordTwo;

/**
 * Lists the transactions of one folio and scheme from MenuActivity.recordTwos, with the
 * holding's totals above them.
 */
@SuppressLint({"SimpleDateFormat", "StaticFieldLeak"})
public class TransactionReportFragment extends Fragment {
    public static TextView errorText;
    public static TextView investorNameText;
    public static TextView asOnDateText;
    public static TextView schemeNameText;
    public static TextView navRateText;
    public static TextView folioNoText;
    public static TextView xirrText;
    public static TextView absText;
    public static RecyclerView transactionList;
    // Static and cleared on each onCreateView, so it holds only the matches for the most recently
    // shown holding.
    public static ArrayList<RecordTwo> matchingSchemes = new ArrayList<>();
    public static TransactionReportAdapter transactionAdapter;
    // Counts matches so far and is compared as text with the page-size string to end the scan.
    private int matchCount;
    private LinearLayout totalLayout;
    private SharedPreferences prefs;
    // Index into FamilySchemeFolioFragment.holdings, read from preferences with 0 as default, and
    // it must be within range of that list.
    private int schemePosition;
    private TextView addressText;
    private LinearLayout bankDetailsLayout;
    private TextView bankText, accountNoText, mobileNoText, emailText;

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_mf_transcation_report, container, false);
        prefs = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);
        totalLayout = rootView.findViewById(ResourceIds.total_layout);
        totalLayout.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        bankDetailsLayout = rootView.findViewById(ResourceIds.BankDetails);
        bankText = rootView.findViewById(ResourceIds.Bank);
        accountNoText = rootView.findViewById(ResourceIds.account_no);
        mobileNoText = rootView.findViewById(ResourceIds.mobile_no);
        emailText = rootView.findViewById(ResourceIds.email);
        addressText = rootView.findViewById(ResourceIds.address);
        errorText = rootView.findViewById(ResourceIds.er_msg);

        investorNameText = rootView.findViewById(ResourceIds.Name);
        asOnDateText = rootView.findViewById(ResourceIds.date);
        schemeNameText = rootView.findViewById(ResourceIds.SchemeName_txt);
        navRateText = rootView.findViewById(ResourceIds.NavRate_txt);
        folioNoText = rootView.findViewById(ResourceIds.FolioNo_txt);
        xirrText = rootView.findViewById(ResourceIds.XIRR_txt);
        absText = rootView.findViewById(ResourceIds.ABS_txt);
        transactionList = rootView.findViewById(ResourceIds.list);
        transactionList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Color.parseColor throws IllegalArgumentException for an empty or unknown value, so
        // "Label_Color" must hold a parseable colour.
        errorText.setTextColor(Color.parseColor(prefs.getString("Label_Color", "")));
        schemePosition = prefs.getInt("SchemeDetailPos", 0);
        Calendar calendar = Calendar.getInstance();
        String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
        asOnDateText.setText("As On Date : " + currentDate);
        RecordThree holding = FamilySchemeFolioFragment.holdings.get(schemePosition);
        investorNameText.setText(holding.getText4());
        schemeNameText.setText(holding.getText5());
        navRateText.setText(holding.getText9());
        folioNoText.setText(holding.getText6());
        // XIRR and absolute return must be numeric strings, or Double.parseDouble throws
        // NumberFormatException.
        xirrText.setText(ViewUtils.formatCurrency(Double.parseDouble(holding.getText15())));
        absText.setText(ViewUtils.formatCurrency(Double.parseDouble(holding.getText18())));
        matchingSchemes.clear();
        matchCount = 0;
        // A non-empty source list takes this branch even when nothing matches, which shows an
        // empty list and hides the error text.
        if (MenuActivity.recordTwos.size() > 0) {
            // Collect the transactions of this folio and scheme, stopping once the page size is reached
            for (int i = 0; i < MenuActivity.recordTwos.size(); i++) {
                RecordTwo record = MenuActivity.recordTwos.get(i);
                if (record.getText11().equalsIgnoreCase(holding.getText6())
                        && record.getText13().equalsIgnoreCase(holding.getText5())) {
                    matchingSchemes.add(record);
                    matchCount++;
                }
                // Checked after every record, matched or not: with a page size of "10" the loop
                // ends right after the tenth match is added.
                if (SchemeDetailReportFragment.defaultPageSize.equalsIgnoreCase("" + matchCount))
                    break;
            }
            SharedPreferences.Editor edit = prefs.edit();
            // Marks the family scheme folio data as used, and it is set only when recordTwos has
            // entries.
            edit.putInt("Fetch_FamilySchemeFollio", 1);
            edit.apply();

            // Bank details appear only for distributor code "M0205" with at least one match, taken
            // from the first matching record; otherwise the layout keeps its inflated visibility.
            if (prefs.getString("DistributorCode", "").equalsIgnoreCase("M0205") && matchingSchemes.size() > 0) {
                RecordTwo transaction = matchingSchemes.get(0);
                bankDetailsLayout.setVisibility(View.VISIBLE);
                bankText.setText(transaction.getText33() + " - " + transaction.getText34());
                accountNoText.setText(transaction.getText1());
                mobileNoText.setText(transaction.getText3());
                emailText.setText(transaction.getText2());
                // Builds the address as "t4, t5, t6, t7-t8." from the record's text fields 4 to 8.
                addressText.setText(transaction.getText4()+", "+transaction.getText5()+", "+transaction.getText6()+", "+transaction.getText7()+"-"+transaction.getText8()+".");
            }

            transactionAdapter = new TransactionReportAdapter(getActivity(), matchingSchemes);
            transactionList.setAdapter(transactionAdapter);
            transactionList.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
        } else {
            // With no source records at all, the list is hidden and the error message is shown
            // instead.
            transactionList.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
        }
        return rootView;
    }
}
