/*
 * Displays risk statistics in a list, one row per FundTaxInfo item. Each row has a title cell
 * followed by mean, standard deviation, skewness, kurtosis, Sharpe ratio, Sortino ratio and
 * maximum drawdown. onCreateViewHolder inflates the row layout, the holder resolves the eight
 * cells once, and onBindViewHolder copies the item's strings into them without any formatting or
 * alignment changes.
 */
package synotor.myproject.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.model2.FundTaxInfo;

public class RiskMeasuresAdapter extends RecyclerView.Adapter<RiskMeasuresAdapter.RiskMeasuresViewHolder> {

    /**
     * The caller's list, used as is. Both getItemCount and onBindViewHolder read it, so a list
     * that shrinks without notifying the adapter can make get(position) run past its end.
     */
    private ArrayList<FundTaxInfo> items;

    public RiskMeasuresAdapter(ArrayList<FundTaxInfo> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RiskMeasuresViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RiskMeasuresViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_mf_risk_measures_list, parent, false));
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull RiskMeasuresViewHolder holder, int position) {
        FundTaxInfo item = items.get(position);

        // The eight cells receive the row position as their id, so the same id appears several
        // times per row, and the holder keeps the direct references.
        holder.title.setId(position);
        holder.mean.setId(position);
        holder.standardDeviation.setId(position);
        holder.skewness.setId(position);
        holder.kurtosis.setId(position);
        holder.sharpeRatio.setId(position);
        holder.sortinoRatio.setId(position);
        holder.maximumDrawdown.setId(position);

        holder.title.setText(item.getTitle());
        holder.mean.setText(item.getMean());
        holder.standardDeviation.setText(item.getStandardDeviation());
        holder.skewness.setText(item.getSkewness());
        holder.kurtosis.setText(item.getKurtosis());
        holder.sharpeRatio.setText(item.getSharpeRatio());
        holder.sortinoRatio.setText(item.getSortinoRatio());
        holder.maximumDrawdown.setText(item.getMaximumDrawdown());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RiskMeasuresViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView), so itemView is already set when these
         * lookups run, once per holder.
         */
        private TextView title = itemView.findViewById(ResourceIds.Title);
        private TextView mean = itemView.findViewById(ResourceIds.Mean);
        private TextView standardDeviation = itemView.findViewById(ResourceIds.StandardDeviation);
        private TextView skewness = itemView.findViewById(ResourceIds.Skewness);
        private TextView kurtosis = itemView.findViewById(ResourceIds.Kurtosis);
        private TextView sharpeRatio = itemView.findViewById(ResourceIds.SharpeRatio);
        private TextView sortinoRatio = itemView.findViewById(ResourceIds.SortinoRatio);
        private TextView maximumDrawdown = itemView.findViewById(ResourceIds.MaximumDrawdown);

        public RiskMeasuresViewHolder(View itemView) {
            super(itemView);
        }
    }

}
