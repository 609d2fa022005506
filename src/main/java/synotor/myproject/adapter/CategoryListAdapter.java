/*
 * Turns a list of FundAllocation records, plus a parallel list of label strings, into rows of the
 * graphics_mf_segment_detail layout inside a RecyclerView. onCreateViewHolder inflates a row and
 * CategoryViewHolder caches its views. onBindViewHolder then fills those views for a position,
 * reading items and labels by the same index. Tapping a row stores its position in shared
 * preferences under "Pos" and calls MenuActivity.navigateTo(12).
 */
package synotor.myproject.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.MenuActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.model2.FundAllocation;

/**
 * Custom category list adapter for a {@link RecyclerView}
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {

    private Activity activity;
    private ArrayList<FundAllocation> items;
    /**
     * Read by position alongside items, so it needs an entry for every item; each entry goes
     * through Double.parseDouble and so must be a numeric string.
     */
    private ArrayList<String> labels;
    private String title;
    private SharedPreferences prefs;

    public CategoryListAdapter(Activity activity, ArrayList<FundAllocation> items, ArrayList<String> labels, String title)
    {
        this.activity = activity;
        this.items = items;
        this.labels = labels;
        this.title = title;

        // Preferences file named by the app_name string, shared by every row's click listener.
        prefs = this.activity.getSharedPreferences(this.activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Lint warns against keeping the position parameter in a listener, because rows can move
     * without being rebound; that warning is suppressed here, and the click stores the position
     * from bind time.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position)
    {
        FundAllocation item = items.get(position);

        // Each view's id is overwritten with the row position; the references cached in the holder
        // are unaffected.
        holder.container.setId(position);
        holder.categoryTitle.setId(position);
        holder.category.setId(position);
        holder.invest.setId(position);
        holder.marketValue.setId(position);
        holder.weightTitle.setId(position);
        holder.weight.setId(position);
        holder.absReturn.setId(position);
        holder.xirr.setId(position);

        holder.categoryTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(activity));
        holder.category.setText(item.getFundCode());
        // Every column except the fund code is parsed from a string, labels included, so a null or
        // non-numeric value stops binding with an exception; only the fund code is shown as raw
        // text.
        holder.invest.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getAllocEquity())));
        holder.marketValue.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getAllocCash())));
        holder.weightTitle.setText(title);
        holder.weight.setText(ViewUtils.formatCurrency(Double.parseDouble(labels.get(position))));
        holder.absReturn.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getTopHolding())));
        holder.xirr.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getHoldingWeight())));

        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The position is written with apply(), which updates memory immediately, before
                // navigateTo(12) switches screens, so the next screen can read "Pos".
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("Pos", position);
                editor.apply();
                MenuActivity.navigateTo(12);
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Uses the same segment-detail layout as CategoryHoldingsAdapter, but this holder never
        // looks up the colour bar view.
        View view = inflater.inflate(LayoutIds.graphics_mf_segment_detail, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * ViewHolder class for a {@link CategoryListAdapter} custom adapter
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public LinearLayout categoryTitle;
        public TextView category, invest, marketValue, weightTitle, weight, absReturn, xirr;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            this.container = (LinearLayout) itemView.findViewById(ResourceIds.ll);
            this.categoryTitle = (LinearLayout) itemView.findViewById(ResourceIds.CategoryTitle);
            this.category = (TextView) itemView.findViewById(ResourceIds.Category);
            this.invest = (TextView) itemView.findViewById(ResourceIds.Invest);
            this.marketValue = (TextView) itemView.findViewById(ResourceIds.MktValue);
            this.weightTitle = (TextView) itemView.findViewById(ResourceIds.WeightTitle);
            this.weight = (TextView) itemView.findViewById(ResourceIds.Weight);
            this.absReturn = (TextView) itemView.findViewById(ResourceIds.ABS);
            this.xirr = (TextView) itemView.findViewById(ResourceIds.XIRR);
        }
    }
}
