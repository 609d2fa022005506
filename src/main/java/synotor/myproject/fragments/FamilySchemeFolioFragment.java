/*
 * Builds the holdings screen for one name, chosen by the "Pos" preference as an index into
 * MenuActivity.recordOnes. It keeps each MenuActivity.recordThrees entry whose getText4 matches
 * that entry's getText1, ignoring case, and adds up their getText7 and getText10 values. It takes
 * the XIRR from the first matching MenuActivity.fundLinks entry. All the work happens in
 * onCreateView, and its results go into public static fields, so SchemeDetailReportFragment can
 * read holdings by index after this view has been built.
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

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.MenuActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.adapter.SchemeFolioAdapter;
import synotor.myproject.model2.FundLink;
import synotor.myproject.model2.RecordOne;
import synotor.myproject.model2.RecordThree;

@SuppressLint({"SimpleDateFormat", "StaticFieldLeak"})
public class FamilySchemeFolioFragment extends Fragment {


    public static TextView dateView;
    public static TextView nameView;
    public static RecyclerView listView;
    public static TextView errorView;
    public static  TextView totalCostView;
    public static  TextView totalMarketValueView;
    public static  TextView xirrView;

    // These statics outlive any one fragment instance, so each onCreateView overwrites them rather
    // than starting from fresh fields.
    public static int selectedPosition;
    public static SchemeFolioAdapter holdingsAdapter;
    public static RecordOne selectedScheme;
    // This single list is cleared and refilled in place, and it is the same object handed to the
    // adapter. Its order sets the indexes that SchemeDetailReportFragment reads with
    // "SchemeDetailPos".
    public static ArrayList<RecordThree> holdings = new ArrayList<>();
    public static Double totalCost = 0.0;
    public static Double totalMarketValue = 0.0;
    public static Double xirr = 0.0;
    private SharedPreferences prefs;
    private LinearLayout totalLayout;



    @Override
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_mf_family_scheme_folio, container, false);
        prefs = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);
         // The reset is needed because the totals are static. Without it, opening the screen a
         // second time would add onto the previous sums.
         xirr = 0.0;
         totalMarketValue = 0.0;
         totalCost = 0.0;

        totalLayout = v.findViewById(ResourceIds.total_layout);
        totalLayout.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));

        dateView = v.findViewById(ResourceIds.date);

        nameView = v.findViewById(ResourceIds.Name);
        listView = v.findViewById(ResourceIds.list);
        errorView = v.findViewById(ResourceIds.er_msg);
        totalCostView = v.findViewById(ResourceIds.Totalcost);
        totalMarketValueView = v.findViewById(ResourceIds.TotalMarketValue);
        xirrView = v.findViewById(ResourceIds.TotalXIRR);

        errorView.setTextColor(Color.parseColor(prefs.getString("Label_Color", "")));
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Calendar c = Calendar.getInstance();
        // The pattern puts the month first with two-digit padding, so month 3, day 5 begins
        // "03-05-", followed by the four-digit year.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        String formattedDate = df.format(c.getTime());
        dateView.setText(formattedDate);

        selectedPosition = prefs.getInt("Pos", 0);
        // "Pos" must be a valid index into MenuActivity.recordOnes, or get throws IndexOutOfBoundsException.
        selectedScheme = MenuActivity.recordOnes.get(selectedPosition);
        nameView.setText(selectedScheme.getText1());

        // Collect the holdings of the selected name and total their cost and market value
        holdings.clear();
        for (int i = 0; i < MenuActivity.recordThrees.size(); i++) {
            RecordThree rec = MenuActivity.recordThrees.get(i);
            if (rec.getText4().equalsIgnoreCase(nameView.getText().toString())) {
                holdings.add(rec);
                // Double.parseDouble throws NumberFormatException for non-numeric text and
                // NullPointerException for null. For example, two matches with getText7 values
                // "100.5" and "200" give a totalCost of 300.5.
                totalCost= totalCost + Double.parseDouble(rec.getText7());
                totalMarketValue= totalMarketValue + Double.parseDouble(rec.getText10());
            }
        }

        // XIRR of the first entry matching the selected name
        for (int i = 0; i < MenuActivity.fundLinks.size(); i++) {
            FundLink fundLink = MenuActivity.fundLinks.get(i);
            if (fundLink.getDepName().equalsIgnoreCase(nameView.getText().toString())) {
                xirr =Double.parseDouble(fundLink.getXirr());
                break;
            }
        }


        totalCostView.setText(ViewUtils.formatCurrency(totalCost));
        totalMarketValueView.setText(ViewUtils.formatCurrency(totalMarketValue));
        // String concatenation uses Double.toString, not the currency formatter, so 12.5 shows as
        // "12.5" and the no-match case shows "0.0".
        xirrView.setText(""+xirr);

        // With no matching holdings, the list is hidden and errorView is shown instead.
        if (holdings.size() > 0) {
            holdingsAdapter = new SchemeFolioAdapter(getActivity(), holdings);
            listView.setAdapter(holdingsAdapter);
            listView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
        return v;
    }


}
