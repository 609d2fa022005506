/*
 * Shows the sector rows of one holding within one segment, along with cost, market value, ABS and
 * XIRR totals. The segment index comes from "Pos" and the holding index comes from "Poss". Rows
 * from three DatabaseHelper lists are joined: first by case-insensitive fund code, then by
 * case-insensitive fund name. Static lists are cleared and refilled on each onCreateView, and the
 * sector rows are then given to SchemeSectorAdapter.
 */
package synotor.myproject.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.Custom.DatabaseHelper;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.adapter.SchemeSectorAdapter;
import synotor.myproject.model2.FundAllocation;
import synotor.myproject.model2.FundFactsheet;
import synotor.myproject.model2.FundProfile;

@SuppressLint({"StaticFieldLeak", "SimpleDateFormat"})
public class MfSegmentSectorFragment extends Fragment {

    SharedPreferences prefs;

    public static TextView dateView, headerView,totalCostView,totalMarketValueView,totalABSView,totalXIRRView;

    public static RecyclerView recyclerView;
    public static SchemeSectorAdapter adapter;
    public static ArrayList<FundAllocation> units = new ArrayList<>();
    public static ArrayList<FundProfile> holdings = new ArrayList<>();
    public static ArrayList<FundFactsheet> sectorHoldings = new ArrayList<>();

    private LinearLayout totalLayout;
    View rootView;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_mf_segment_sector, container, false);
        prefs = getActivity().getSharedPreferences(getActivity().getString(StringResources.app_name), Context.MODE_PRIVATE);

        totalLayout     = (LinearLayout) rootView.findViewById(ResourceIds.total_layout);
        totalLayout.setBackgroundDrawable(ViewUtils.createPrimaryBackground(getActivity()));
        dateView = (TextView) rootView.findViewById(ResourceIds.date);
        headerView = (TextView) rootView.findViewById(ResourceIds.header);

        totalCostView = (TextView) rootView.findViewById(ResourceIds.Totalcost);
        totalMarketValueView = (TextView) rootView.findViewById(ResourceIds.TotalMarketValue);
        totalABSView = (TextView) rootView.findViewById(ResourceIds.TotalABS);
        totalXIRRView = (TextView) rootView.findViewById(ResourceIds.TotalXIRR);

        recyclerView = (RecyclerView) rootView.findViewById(ResourceIds.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        String report_date = dateFormat.format(calendar.getTime());
        dateView.setText(report_date);

        // The static lists keep entries from earlier instances, so they are emptied before the
        // reload.
        units.clear();
        holdings.clear();
        sectorHoldings.clear();

        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());

        units.clear();
        holdings.clear();

        // Replaced by a new list from the helper rather than filled in place.
        units = databaseHelper.getSegmentRows();
        databaseHelper.close();

        // Segment index, defaulting to 0; it must be within the rows returned by getSegmentRows.
        FundAllocation unit = units.get(prefs.getInt("Pos", 0));

        // Keeps holdings whose fund code matches the segment's, ignoring case, in database order.
        for (int i = 0; i < databaseHelper.getSegment1Rows().size(); i++) {

            if (unit.getFundCode().equalsIgnoreCase(databaseHelper.getSegment1Rows().get(i).getFundCode())) {

                FundProfile holding = databaseHelper.getSegment1Rows().get(i);
                holdings.add(holding);
            }

        }

        // "Poss" indexes this filtered list, not all rows, so a value of 1 picks the second
        // holding matching the segment.
        FundProfile holding = holdings.get(prefs.getInt("Poss", 0));

        headerView.setText(holding.getFundName());

        Double totalcost = 0.0;
        Double totalMarketValue = 0.0;
        Double totalABS = 0.0;
        Double totalXIRR = 0.0;

        // Sector rows are matched to the holding by fund name, ignoring case.
        for (int j = 0; j < databaseHelper.getSegment2Rows().size(); j++) {

            if (holding.getFundName().equalsIgnoreCase(databaseHelper.getSegment2Rows().get(j).getFundName())) {

                FundFactsheet sector = databaseHelper.getSegment2Rows().get(j);

                sectorHoldings.add(sector);
                // Sector weight (AMOUNT) is summed into the cost total and turnover (MARKETVALUE)
                // into the market value total, as the rows show them.
                totalcost=totalcost+Double.parseDouble(sector.getSectorWeight());
                totalMarketValue =totalMarketValue+Double.parseDouble(sector.getTurnover());
                // XIRR and ABS come from the holding itself, so each match writes the same value;
                // they stay 0.0 when no sector row matches.
                totalXIRR=Double.parseDouble(holding.getEmail());
                totalABS=Double.parseDouble(holding.getWebsite());
            }

        }

        totalCostView.setText(ViewUtils.formatCurrency(totalcost));
        totalMarketValueView.setText(ViewUtils.formatCurrency(totalMarketValue));
        totalABSView.setText(ViewUtils.formatCurrency(totalABS));
        totalXIRRView.setText(ViewUtils.formatCurrency(totalXIRR));

        // The adapter shows only the sector rows matched above.
        adapter = new SchemeSectorAdapter(getActivity(), sectorHoldings);

        recyclerView.setAdapter(adapter);

        return rootView;
    }
}
