/*
 * Renders FundFactsheet records as rows of the graphics_mf_segment_sector layout in a
 * RecyclerView, with no click handling. onCreateViewHolder inflates a row and SchemeViewHolder
 * caches its container and nine text views. onBindViewHolder then fills those views from the
 * record at the given position. Eight of the nine values are parsed as doubles and formatted with
 * formatCurrency or its ThreeDecimals and FourDecimals variants, so each of those getters must
 * return a numeric string.
 */
package synotor.myproject.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.model2.FundFactsheet;

/**
 * Custom scheme sector adapter for a {@link RecyclerView}
 */
public class SchemeSectorAdapter extends RecyclerView.Adapter<SchemeSectorAdapter.SchemeViewHolder> {

    private Activity activity;
    /**
     * The caller's list, kept without copying; its size is the row count.
     */
    private ArrayList<FundFactsheet> items;

    public SchemeSectorAdapter(Activity activity, ArrayList<FundFactsheet> items)
    {
        this.activity = activity;
        this.items = items;

        this.activity.getSharedPreferences(this.activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SchemeViewHolder holder, final int position)
    {
        FundFactsheet item = items.get(position);

        // Every view, the container included, gets the position as its id; the container receives
        // nothing else in this method.
        holder.container.setId(position);
        holder.schemeName.setId(position);
        holder.costValue.setId(position);
        holder.marketValue.setId(position);
        holder.average.setId(position);
        holder.current.setId(position);
        holder.balanceUnit.setId(position);
        holder.dividendPayout.setId(position);
        holder.absolute.setId(position);
        holder.xirr.setId(position);

        // schemeName is both the shaded header and the first text, and it holds the asset class
        // string without parsing.
        holder.schemeName.setBackgroundDrawable(ViewUtils.createPrimaryBackground(activity));
        holder.schemeName.setText(item.getAssetClass());
        holder.costValue.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getSectorWeight())));
        holder.marketValue.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getTurnover())));
        // average and current use the FourDecimals helper and balanceUnit the ThreeDecimals one,
        // while the other numeric columns use formatCurrency; a getCreationDate value such as
        // "12.5" parses, but a non-numeric one makes binding throw NumberFormatException.
        holder.average.setText(ViewUtils.formatCurrencyFourDecimals(Double.parseDouble(item.getCreationDate())));
        holder.current.setText(ViewUtils.formatCurrencyFourDecimals(Double.parseDouble(item.getHoldingsCount())));
        holder.balanceUnit.setText(ViewUtils.formatCurrencyThreeDecimals(Double.parseDouble(item.getBenchmark())));
        // As with the columns above, a null here throws NullPointerException inside
        // Double.parseDouble.
        holder.dividendPayout.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getPortfolioDate())));
        holder.absolute.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getTrustee())));
        holder.xirr.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getCustodian())));
    }

    @Override
    public SchemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Uses the sector layout, whose ids (SchemeName, CostValue and the rest) differ from those
        // of the segment-detail layout used by the category adapters.
        View view = inflater.inflate(LayoutIds.graphics_mf_segment_sector, parent, false);
        return new SchemeViewHolder(view);
    }

    /**
     * ViewHolder class for a {@link SchemeSectorAdapter} custom adapter
     */
    public class SchemeViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout container;
        public TextView schemeName, costValue, marketValue, average, current, balanceUnit, dividendPayout, absolute, xirr;


        public SchemeViewHolder(View itemView) {
            super(itemView);

            // container is found by the same ll id the other adapters use, and xirr shares the
            // XIRR id, while absolute uses ABS_ rather than ABS.
            this.container = (LinearLayout) itemView.findViewById(ResourceIds.ll);
            this.schemeName = (TextView) itemView.findViewById(ResourceIds.SchemeName);
            this.costValue = (TextView) itemView.findViewById(ResourceIds.CostValue);
            this.marketValue = (TextView) itemView.findViewById(ResourceIds.MarketValue);
            this.average = (TextView) itemView.findViewById(ResourceIds.Average);
            this.current = (TextView) itemView.findViewById(ResourceIds.Current);
            this.balanceUnit = (TextView) itemView.findViewById(ResourceIds.BalanceUnit);
            this.dividendPayout = (TextView) itemView.findViewById(ResourceIds.DividendPayout);
            this.absolute = (TextView) itemView.findViewById(ResourceIds.ABS_);
            this.xirr = (TextView) itemView.findViewById(ResourceIds.XIRR);
        }
    }
}
