/*
 * Each row can show a title block above it and a divider below it. onBindViewHolder shows the
 * title only at position 0 and the divider on every position except the last, so the list reads as
 * one titled block.
 */
package synotor.myproject.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.model2.FundContact;

/**
 * Shows FundContact items as sector rows: getSectorName fills the sector name and getWeight fills the
 * weight. The list is held as passed.
 */
public class SectorAdapter extends RecyclerView.Adapter<SectorAdapter.SectorViewHolder> {
    private ArrayList<FundContact> sectors;

    public SectorAdapter(ArrayList<FundContact> sectors) {
        this.sectors = sectors;
    }

    @Override
    public int getItemCount() {
        return sectors.size();
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(SectorViewHolder holderView, int position) {
        FundContact sector = this.sectors.get(position);
        holderView.sectorTitle.setId(position);
        holderView.sectorName.setId(position);
        holderView.weight.setId(position);
        holderView.divider.setId(position);
        holderView.sectorName.setText(sector.getSectorName());
        holderView.weight.setText(sector.getWeight());
        // Example: three sectors have positions 0 to 2, so rows 0 and 1 show a divider and row 2
        // hides it. A single sector is both first and last, so it shows the title and no divider.
        if (this.sectors.size() - 1 == position) {
            holderView.divider.setVisibility(View.GONE);
        } else {
            holderView.divider.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            holderView.sectorTitle.setVisibility(View.VISIBLE);
        } else {
            holderView.sectorTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public SectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_mf_sector_weightage, parent, false);
        return new SectorViewHolder(view);
    }

    public class SectorViewHolder extends RecyclerView.ViewHolder {
        /**
         * The divider is looked up as a TextView, so the layout's Divider view must be a TextView,
         * or the cast fails when the holder is created.
         */
        private TextView divider = ((TextView) this.itemView.findViewById(ResourceIds.Divider));
        private TextView sectorName = ((TextView) this.itemView.findViewById(ResourceIds.SectorName));
        private LinearLayout sectorTitle = ((LinearLayout) this.itemView.findViewById(ResourceIds.SectorTitle));
        private TextView weight = ((TextView) this.itemView.findViewById(ResourceIds.Wgt));

        public SectorViewHolder(View view) {
            super(view);
        }
    }
}
