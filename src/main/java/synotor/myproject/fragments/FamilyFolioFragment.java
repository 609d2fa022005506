/*
 * Shows the family folio screen: it turns each RecordOne in MenuActivity.recordOnes into a
 * FundSector row for FamilyFolioAdapter and writes totals under the list. Cost and market value
 * are summed over all records, while the ABS and XIRR totals come from the last record alone. The
 * list, the total views and the adapter are static fields, each set to the views of the most
 * recent onCreateView. MenuActivity.recordOnes must be filled before this fragment is created,
 * because it is read only once here.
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
import synotor.myproject.MenuActivity;
import synotor.myproject.R;
import synotor.myproject.adapter.FamilyFolioAdapter;
import synotor.myproject.model2.FundSector;
import synotor.myproject.model2.RecordOne;

/**
 * Lint warnings are suppressed for the fixed-pattern SimpleDateFormat and for views held in static
 * fields.
 */
@SuppressLint({"SimpleDateFormat", "StaticFieldLeak"})
public class FamilyFolioFragment extends Fragment {

    // Static fields keep only the last view created; a new onCreateView replaces them.
    public static RecyclerView folioList;
    public static TextView errorMessage;
    public static TextView totalCost, totalMarketValue,totalXirr, totalAbs;
    private SharedPreferences preferences;
    private LinearLayout totalLayout;
    public static FamilyFolioAdapter adapter;
    private TextView dateText;
    // Static list reused across instances, so it is cleared before each rebuild.
    public static ArrayList<FundSector> folioItems = new ArrayList<>();
    // Running totals; as static fields they outlive the fragment and are reset at the start of
    // onCreateView.
    public static Double sumCost = 0.00, sumMarketValue = 0.00,absValue=0.00,xirrValue=0.00;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mf_family_folio, container, false);
        /* get preferences */
        preferences = getActivity().getSharedPreferences(getActivity().getString(R.string.app_name),
                Context.MODE_PRIVATE);
        // Without this reset the sums would carry over from a previous display and double the
        // totals.
        xirrValue=0.00;
        absValue=0.00;
        sumMarketValue = 0.00;
        sumCost = 0.00;
        totalLayout = (LinearLayout)rootView.findViewById(R.id.total_layout);
        // The total bar takes its background from ViewUtils.createPrimaryBackground.
        totalLayout.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        dateText = (TextView)rootView.findViewById(R.id.date);
        folioList=(RecyclerView)rootView.findViewById(R.id.list);
        errorMessage=(TextView)rootView.findViewById(R.id.er_msg);
        totalCost= (TextView)rootView.findViewById(R.id.Totalcost);
        totalMarketValue= (TextView)rootView.findViewById(R.id.TotalMarketValue);
        totalXirr= (TextView)rootView.findViewById(R.id.TotalXIRR);
        totalAbs= (TextView)rootView.findViewById(R.id.TotalABS);
        /* set text color */
        errorMessage.setTextColor(Color.parseColor(preferences.getString("Label_Color", "")));
        /* set recyclerview layout manager */
        folioList.setLayoutManager(new LinearLayoutManager(getActivity()));
        /* set date */
        Calendar c = Calendar.getInstance();
        // Shows today's date in month-day-year form with a two-digit month and day and a
        // four-digit year, using the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        String formattedDate = df.format(c.getTime());
        dateText.setText(formattedDate);
        /* create fund holding list */
        folioItems.clear();
        // An empty recordOnes leaves all four totals at zero and shows the error message instead
        // of the list.
        for(int i = 0;i<MenuActivity.recordOnes.size();i++){
            /* get holding object */
            RecordOne data = MenuActivity.recordOnes.get(i);
            /* create fund sector item */
            FundSector folioItem = new FundSector();
            /* add common details */
            folioItem.setDepName(data.getText1());
            // Row fields map to RecordOne text fields: name text1, cost text2, market value text3,
            // ABS text8, XIRR text9.
            folioItem.setCost(data.getText2());
            folioItem.setMarketValue(data.getText3());
            folioItem.setAbs(data.getText8());
            folioItem.setDepXirr(data.getText9());
            /* add into array list */
            folioItems.add(folioItem);
            /* sum cost and market value, keep the latest ABS and XIRR */
            sumCost = sumCost + Double.parseDouble(data.getText2());
            // Double.parseDouble throws NumberFormatException on empty or non-numeric text, so
            // text2, text3, text10 and text11 must be numeric. For example, costs "100.50" and
            // "200" give sumCost 300.5.
            sumMarketValue = sumMarketValue+ Double.parseDouble(data.getText3());
            // Each pass overwrites the value, so with three records the totals hold the third
            // record's text11 and text10, not a sum.
            absValue = Double.parseDouble(data.getText11());
            xirrValue = Double.parseDouble(data.getText10());

        }
        /* set totals */
        totalCost.setText(ViewUtils.formatCurrency(sumCost));
        totalMarketValue.setText(ViewUtils.formatCurrency(sumMarketValue));
        // XIRR and ABS go through the same currency formatter as the money totals.
        totalXirr.setText(ViewUtils.formatCurrency(xirrValue));
        totalAbs.setText(ViewUtils.formatCurrency(absValue));
        // The adapter is built even for an empty list, so the static field always refers to the
        // latest list.
        adapter = new FamilyFolioAdapter(getActivity(), folioItems);
        /* check list length */
        if (folioItems.size() > 0) {
            /* set data into adapter */
            folioList.setAdapter(adapter);
            /* set visibility */
            folioList.setVisibility(View.VISIBLE);
            errorMessage.setVisibility(View.GONE);
        }
        else  {
            // The list is hidden and the error text shown when there are no records.
            folioList.setVisibility(View.GONE);
            errorMessage.setVisibility(View.VISIBLE);
        }
        /* return view */
        return rootView;
    }
}
