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
 * One row per rolling period, as BestWorstReturnTask fills FundHolding: the period in fundCode,
 * the best start and end dates in nav and units and the best return in value, the worst start and
 * end dates in cost and gain and the worst return in ratio.
 */
public class RollingReturnAdapter extends RecyclerView.Adapter<RollingReturnAdapter.RollingReturnViewHolder> {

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
        holder.period.setText(item.getFundCode());
        holder.bestDuration.setText(item.getNav() + " - " + item.getUnits());
        holder.bestValue.setText(item.getValue());
        holder.worstDuration.setText(item.getCost() + " - " + item.getGain());
        holder.worstValue.setText(item.getRatio());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RollingReturnViewHolder extends RecyclerView.ViewHolder {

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
