/*
 * Shows one FundHolding per row in the best/worst rolling return layout. A row holds the period,
 * the best span and the worst span, each built from a start date and an end date, and the two
 * returns as text without formatting.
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
import synotor.myproject.model2.FundHolding;

/**
 * One row per rolling period, as BestWorstReturnTask fills FundHolding: the period, the best
 * start and end dates and the best return, the worst start and end dates and the worst return.
 */
public class RollingReturnAdapter extends RecyclerView.Adapter<RollingReturnAdapter.RollingReturnViewHolder> {

    /**
     * Held as given, not copied; rows follow its order.
     */
    private ArrayList<FundHolding> items;

    public RollingReturnAdapter(ArrayList<FundHolding> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RollingReturnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RollingReturnViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_mf_best_worst_rolling_return_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RollingReturnViewHolder holder, int position) {
        FundHolding item = items.get(position);
        holder.period.setText(item.getTimePeriod());
        // Start and end are joined with " - ": a start of 2010-01-04 and an end of 2013-01-04 show
        // as "2010-01-04 - 2013-01-04". Through string concatenation, a null on either side shows
        // as the word null.
        holder.bestDuration.setText(item.getBestReturnStartDate() + " - " + item.getBestReturnEndDate());
        // Returns are shown exactly as the item holds them.
        holder.bestValue.setText(item.getBestReturn());
        holder.worstDuration.setText(item.getWorstReturnStartDate() + " - " + item.getWorstReturnEndDate());
        holder.worstValue.setText(item.getWorstReturn());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RollingReturnViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView) returns, so itemView is already set for
         * these lookups.
         */
        private TextView period = itemView.findViewById(ResourceIds.TimePerios);
        private TextView bestDuration = itemView.findViewById(ResourceIds.BestPeriodDuration);
        private TextView bestValue = itemView.findViewById(ResourceIds.BestPeriodvalue);
        private TextView worstDuration = itemView.findViewById(ResourceIds.WorstPeriodDuration);
        private TextView worstValue = itemView.findViewById(ResourceIds.WorstPeriodvalue);

        public RollingReturnViewHolder(View itemView) {
            super(itemView);
        }
    }
}
