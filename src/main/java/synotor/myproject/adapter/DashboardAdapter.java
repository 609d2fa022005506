/*
 * Binds one row per FundNavItem into the segment-detail layout. Each row has the asset name over a
 * primary-coloured title strip, then the invested amount, weight and market value. Each of those
 * three is parsed from text to double and passed through ViewUtils.formatCurrency.
 */
package synotor.myproject.adapter;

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
import synotor.myproject.model2.FundNavItem;

/**
 * Custom dashboard adapter for a {@link RecyclerView}: one row per asset class, with the fields of
 * FundNavItem as the dashboard tasks fill them (asset name, invested amount, weight in %, market
 * value).
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {

    /**
     * Used only to build the title strip's background.
     */
    private Context context;
    /**
     * Held as given, not copied; changes to it show after the adapter is notified.
     */
    private ArrayList<FundNavItem> items;

    public DashboardAdapter(Context context, ArrayList<FundNavItem> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DashboardViewHolder holder, final int position)
    {
        FundNavItem item = items.get(position);

        // Set again on every bind, so recycled rows get the background too.
        holder.assetTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(context));
        holder.asset.setText(item.getAsset());
        // Invested, weight and market value must be numeric strings. Double.parseDouble throws
        // NumberFormatException on text such as "" or "N/A" and NullPointerException on null, so
        // the bind fails.
        holder.invest.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getInvested())));
        // Weight goes through the same currency formatting as the amounts, with " %" appended.
        holder.weight.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getWeight())) + " %");
        holder.marketValue.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getMarketValue())));
    }

    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The dashboard row shares the segment row layout: name, invested, weight, market value.
        View view = inflater.inflate(LayoutIds.graphics_mf_segment_detail, parent, false);
        return new DashboardViewHolder(view);
    }

    /**
     * ViewHolder class for a {@link DashboardAdapter} custom adapter
     */
    public class DashboardViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout assetTitle;
        public TextView asset, invest, weight, marketValue;

        public DashboardViewHolder(View itemView) {
            super(itemView);

            // CategoryTitle and Category come from the shared segment layout; here they hold the
            // asset strip and the asset name.
            this.assetTitle = (LinearLayout) itemView.findViewById(ResourceIds.CategoryTitle);
            this.asset = (TextView) itemView.findViewById(ResourceIds.Category);
            this.invest = (TextView) itemView.findViewById(ResourceIds.Invest);
            this.weight = (TextView) itemView.findViewById(ResourceIds.Weight);
            this.marketValue = (TextView) itemView.findViewById(ResourceIds.MktValue);
        }
    }
}
