/*
 * Displays a grid of relative risk measures, one row per FundReport, where the first row acts as a
 * header. Each bind copies eleven text values into the row's cells and then aligns the ten measure
 * cells. Data rows are end-aligned and vertically centered, while the header row gets back the
 * gravities its cells had when the layout was inflated. Those original gravities are captured per
 * holder in layoutGravity at creation, which lets a recycled holder switch between header and data
 * styling in either direction.
 */
package synotor.myproject.adapter;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.model2.FundReport;

public class RelativeRiskMeasuresAdapter extends RecyclerView.Adapter<RelativeRiskMeasuresAdapter.RelativeRiskMeasuresViewHolder> {

    /**
     * Held by reference, and position 0 of this list is styled as the header, so its order
     * matters.
     */
    private ArrayList<FundReport> items;

    public RelativeRiskMeasuresAdapter(ArrayList<FundReport> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RelativeRiskMeasuresViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelativeRiskMeasuresViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_mf_relative_risk_measures_list, parent, false));
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull RelativeRiskMeasuresViewHolder holder, int position) {
        FundReport item = items.get(position);

        // All eleven cells take the row position as their id, and the holder reaches them through
        // fields resolved before any id was changed.
        holder.title.setId(position);
        holder.rSquared.setId(position);
        holder.alpha.setId(position);
        holder.beta.setId(position);
        holder.treynorRatio.setId(position);
        holder.correlation.setId(position);
        holder.informationRatio.setId(position);
        holder.captureRatioUpside.setId(position);
        holder.captureRatioDownside.setId(position);
        holder.battingAverage.setId(position);
        holder.trackingError.setId(position);

        holder.title.setText(item.getTitle());
        holder.rSquared.setText(item.getRSquared());
        holder.alpha.setText(item.getAlpha());
        holder.beta.setText(item.getBeta());
        holder.treynorRatio.setText(item.getTreynorRatio());
        holder.correlation.setText(item.getCorrelation());
        holder.informationRatio.setText(item.getInformationRatio());
        holder.captureRatioUpside.setText(item.getCaptureRatioUpside());
        holder.captureRatioDownside.setText(item.getCaptureRatioDownside());
        holder.battingAverage.setText(item.getBattingAverage());
        holder.trackingError.setText(item.getTrackingError());

        // All rows except the header row are aligned end / vertically centered
        if (position != 0) {
            holder.rSquared.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            holder.alpha.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            holder.beta.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            holder.treynorRatio.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            holder.correlation.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            holder.informationRatio.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            holder.captureRatioUpside.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            holder.captureRatioDownside.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            holder.battingAverage.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            holder.trackingError.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            // The index order in layoutGravity matches the cells here, from rSquared at 0 through
            // trackingError at 9, so adding or reordering a cell means changing both lists
            // together.
            holder.rSquared.setGravity(holder.layoutGravity[0]);
            holder.alpha.setGravity(holder.layoutGravity[1]);
            holder.beta.setGravity(holder.layoutGravity[2]);
            holder.treynorRatio.setGravity(holder.layoutGravity[3]);
            holder.correlation.setGravity(holder.layoutGravity[4]);
            holder.informationRatio.setGravity(holder.layoutGravity[5]);
            holder.captureRatioUpside.setGravity(holder.layoutGravity[6]);
            holder.captureRatioDownside.setGravity(holder.layoutGravity[7]);
            holder.battingAverage.setGravity(holder.layoutGravity[8]);
            holder.trackingError.setGravity(holder.layoutGravity[9]);
        }

    }

    @Override
    public int getItemCount() {
        // The header row is counted too, so a list of n reports shows one header and n - 1 data
        // rows.
        return items.size();
    }

    public class RelativeRiskMeasuresViewHolder extends RecyclerView.ViewHolder {

        /**
         * These lookups run as field initializers, after super(itemView) has set itemView. They
         * also run before layoutGravity below, which reads them, so moving layoutGravity above
         * them would read null views.
         */
        private TextView title = itemView.findViewById(ResourceIds.Title);
        private TextView rSquared = itemView.findViewById(ResourceIds.Rsquared);
        private TextView alpha = itemView.findViewById(ResourceIds.Alpha);
        private TextView beta = itemView.findViewById(ResourceIds.Beta);
        private TextView treynorRatio = itemView.findViewById(ResourceIds.TreynorRatio);
        private TextView correlation = itemView.findViewById(ResourceIds.Correlation);
        private TextView informationRatio = itemView.findViewById(ResourceIds.InformationRatio);
        private TextView captureRatioUpside = itemView.findViewById(ResourceIds.CaptureRatioUpside);
        private TextView captureRatioDownside = itemView.findViewById(ResourceIds.CaptureRatioDownside);
        private TextView battingAverage = itemView.findViewById(ResourceIds.BattingAverage);
        private TextView trackingError = itemView.findViewById(ResourceIds.TrackingError);
        /**
         * Holds each measure cell's gravity straight from the inflated layout, taken before any
         * bind alters it. It is final, so the header styling always restores the same values for
         * this holder.
         */
        private final int[] layoutGravity = {rSquared.getGravity(), alpha.getGravity(), beta.getGravity(),
                treynorRatio.getGravity(), correlation.getGravity(), informationRatio.getGravity(),
                captureRatioUpside.getGravity(), captureRatioDownside.getGravity(),
                battingAverage.getGravity(), trackingError.getGravity()};

        public RelativeRiskMeasuresViewHolder(View itemView) {
            super(itemView);
        }
    }

}
