/*
 * Turns a list of FundProfile records, plus parallel lists of weight strings and bar colours, into
 * rows of the graphics_mf_segment_detail layout inside a RecyclerView. The RecyclerView calls
 * onCreateViewHolder to inflate a row and have HoldingViewHolder cache its views, then calls
 * onBindViewHolder to fill those views for a given position. items, values and colors are all read
 * by that same index, so values and colors need at least as many entries as items. Tapping a row
 * saves its position in shared preferences under "Poss" and then calls
 * MenuActivity.navigateTo(13).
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
import synotor.myproject.model2.FundProfile;

/**
 * Custom category holdings adapter for a {@link RecyclerView}
 */
public class CategoryHoldingsAdapter extends RecyclerView.Adapter<CategoryHoldingsAdapter.HoldingViewHolder> {

    private Activity activity;
    /**
     * Stored as the caller's own list, not a copy, so the row count follows whatever items holds
     * when the RecyclerView next asks.
     */
    private ArrayList<FundProfile> items;
    private ArrayList<String> values;
    private ArrayList<Integer> colors;
    /**
     * One header string, shown in every row's weightTitle whatever the position.
     */
    private String title;
    private SharedPreferences prefs;

    public CategoryHoldingsAdapter(Activity activity, ArrayList<FundProfile> items, ArrayList<String> values, ArrayList<Integer> colors, String title)
    {
        this.activity = activity;
        this.items = items;
        this.values = values;
        this.colors = colors;
        this.title = title;

        // Opened once here under the app_name string, so every row's click listener writes to the
        // same preferences file.
        prefs = this.activity.getSharedPreferences(this.activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(HoldingViewHolder holder, final int position)
    {
        FundProfile item = items.get(position);

        // Every view in the row gets the adapter position as its id; the holder cached its
        // references in its constructor, so the lookups used below are unaffected.
        holder.container.setId(position);
        holder.categoryTitle.setId(position);
        holder.category.setId(position);
        holder.invest.setId(position);
        holder.marketValue.setId(position);
        holder.weightTitle.setId(position);
        holder.weight.setId(position);
        holder.absReturn.setId(position);
        holder.xirr.setId(position);
        holder.colorBar.setId(position);

        holder.categoryTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(activity));
        holder.category.setText(item.getFundName());
        // Each numeric field arrives as a string and goes through Double.parseDouble, so a null
        // value throws NullPointerException and a non-numeric one throws NumberFormatException
        // before the row is shown.
        holder.invest.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getAmcCode())));
        holder.marketValue.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getCity())));
        holder.weightTitle.setText(title);
        // values and colors are read by position, so with three items but only two values, binding
        // position 2 throws IndexOutOfBoundsException.
        holder.weight.setText(ViewUtils.formatCurrency(Double.parseDouble(values.get(position))));
        holder.absReturn.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getPincode())));
        holder.xirr.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getPhone())));
        holder.colorBar.setBackgroundColor(colors.get(position));
        holder.colorBar.setVisibility(View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the screen reached through navigateTo can already read "Poss"; the stored value
                // is the position captured when this row was bound.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("Poss", position);
                editor.apply();
                MenuActivity.navigateTo(13);
            }
        });
    }

    @Override
    public HoldingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.graphics_mf_segment_detail, parent, false);
        return new HoldingViewHolder(view);
    }

    /**
     * ViewHolder class for a {@link CategoryHoldingsAdapter} custom adapter
     */
    public class HoldingViewHolder extends RecyclerView.ViewHolder
    {

        public LinearLayout container;
        public LinearLayout categoryTitle;
        public TextView category, invest, marketValue, weightTitle, weight, absReturn, xirr;
        public View colorBar;

        public HoldingViewHolder(View itemView) {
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
            this.colorBar = itemView.findViewById(ResourceIds.Color);
        }
    }
}
