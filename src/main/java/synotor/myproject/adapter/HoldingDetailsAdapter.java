/*
 * Renders a list of holding sections: each FundResponse becomes one row with a sub-type heading
 * and an inner RecyclerView listing that section's funds through a HoldingAdapter.
 * onCreateViewHolder inflates the section layout, and the view holder looks up the heading and
 * inner list once. onBindViewHolder then fills them for the row's position and builds a fresh
 * inner adapter and layout manager on every bind.
 */
package synotor.myproject.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.model2.FundResponse;

public class HoldingDetailsAdapter extends RecyclerView.Adapter<HoldingDetailsAdapter.HoldingDetailsViewHolder> {

    private Context context;
    /**
     * Refers only to the inner adapter of the most recently bound row, because each bind replaces
     * it.
     */
    private HoldingAdapter holdingsAdapter;
    private ArrayList<FundResponse> details;

    public HoldingDetailsAdapter(Context context, ArrayList<FundResponse> details) {
        this.context = context;
        this.details = details;
    }

    @NonNull
    @Override
    public HoldingDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new HoldingDetailsViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_mf_detail_holding, parent, false));

    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull HoldingDetailsViewHolder holder, int position) {

        FundResponse item = details.get(position);

        // Both views take the row position as their id. The holder already holds direct
        // references, resolved at construction, so later binds never need the layout ids.
        holder.title.setId(position);
        holder.nestedList.setId(position);

        // The background drawable is created again on each bind rather than once per holder.
        holder.title.setBackgroundDrawable(ViewUtils.createPrimaryBackground(context));
        holder.title.setText(item.getSubType());

        // Each section shows its holdings in a nested, non-scrolling list
        holdingsAdapter = new HoldingAdapter(context, item.getFunds());
        holder.nestedList.setLayoutManager(new LinearLayoutManager(context));
        holder.nestedList.setNestedScrollingEnabled(false);
        holder.nestedList.setAdapter(holdingsAdapter);

    }

    @Override
    public int getItemCount() {
        // An empty list yields no sections at all.
        return details.size();
    }

    public class HoldingDetailsViewHolder extends RecyclerView.ViewHolder {

        private TextView title = itemView.findViewById(ResourceIds.Title);
        private RecyclerView nestedList = itemView.findViewById(ResourceIds.Data);

        public HoldingDetailsViewHolder(View itemView) {
            super(itemView);
        }
    }

}
