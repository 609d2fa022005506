/*
 * Lists fund managers from FundPerformance items. Each row shows a manager's name and start date,
 * as given, in the fund managers layout.
 */
package synotor.myproject.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.model2.FundPerformance;

/**
 * One row per fund manager, as FundManagerTask fills FundPerformance: the name and the start
 * date.
 */
public class SinceDateAdapter extends RecyclerView.Adapter<SinceDateAdapter.SinceDateViewHolder> {

    /**
     * Held as given; rows follow its order.
     */
    private ArrayList<FundPerformance> items;

    public SinceDateAdapter(ArrayList<FundPerformance> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public SinceDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SinceDateViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_mf_fund_managers_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SinceDateViewHolder holder, int position) {
        FundPerformance item = items.get(position);
        holder.name.setText(item.getName());
        // The date is shown unformatted; a null start date leaves the field empty.
        holder.since.setText(item.getStartDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SinceDateViewHolder extends RecyclerView.ViewHolder {

        /**
         * These initializers run after super(itemView) returns, so itemView is already set.
         */
        private TextView name = itemView.findViewById(ResourceIds.Name);
        private TextView since = itemView.findViewById(ResourceIds.Since);

        public SinceDateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
