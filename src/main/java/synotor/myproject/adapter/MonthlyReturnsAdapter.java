/*
 * Shows a table of monthly returns, one row per FundReturns item, with a title cell and up to six
 * year columns. Which columns appear is decided by the static SnapshotFragment.monthlyReturnYears,
 * not by each item. That value is read on every bind, so it must be set before the list is bound,
 * and the list must be rebound if it changes. Year one is always shown, and each further column is
 * shown or hidden together with its companion View cell.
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
import synotor.myproject.fragments.SnapshotFragment;
import synotor.myproject.model2.FundReturns;

public class MonthlyReturnsAdapter extends RecyclerView.Adapter<MonthlyReturnsAdapter.MonthlyReturnsViewHolder> {

    /**
     * The caller's list itself, not a copy, so changes reach the screen only after the
     * RecyclerView is notified.
     */
    private ArrayList<FundReturns> items;

    public MonthlyReturnsAdapter(ArrayList<FundReturns> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public MonthlyReturnsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthlyReturnsViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_mf_monthly_returns_list, parent, false));
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull MonthlyReturnsViewHolder holder, int position) {

        FundReturns item = items.get(position);

        // Every cell in the row gets the row position as its id, so ids repeat within a row. The
        // holder's fields, resolved when it was created, remain the way to reach each cell.
        holder.title.setId(position);
        holder.year1.setId(position);
        holder.year2View.setId(position);
        holder.year2.setId(position);
        holder.year3View.setId(position);
        holder.year3.setId(position);
        holder.year4View.setId(position);
        holder.year4.setId(position);
        holder.year5View.setId(position);
        holder.year5.setId(position);
        holder.year6View.setId(position);
        holder.year6.setId(position);

        holder.title.setText(item.getTitle());
        holder.year1.setText(item.getYear1());

        // Only as many year columns as there are years of data are shown
        if (SnapshotFragment.monthlyReturnYears >= 2) {
            holder.year2.setVisibility(View.VISIBLE);
            holder.year2View.setVisibility(View.VISIBLE);
            holder.year2.setText(item.getYear2());

        } else {
            holder.year2.setVisibility(View.GONE);
            holder.year2View.setVisibility(View.GONE);
        }
        if (SnapshotFragment.monthlyReturnYears >= 3) {
            holder.year3.setVisibility(View.VISIBLE);
            holder.year3View.setVisibility(View.VISIBLE);
            holder.year3.setText(item.getYear3());
        } else {
            holder.year3.setVisibility(View.GONE);
            holder.year3View.setVisibility(View.GONE);
        }

        if (SnapshotFragment.monthlyReturnYears >= 4) {
            holder.year4.setVisibility(View.VISIBLE);
            holder.year4View.setVisibility(View.VISIBLE);
            holder.year4.setText(item.getYear4());
        } else {
            holder.year4.setVisibility(View.GONE);
            holder.year4View.setVisibility(View.GONE);
        }

        if (SnapshotFragment.monthlyReturnYears >= 5) {
            holder.year5.setVisibility(View.VISIBLE);
            holder.year5View.setVisibility(View.VISIBLE);
            holder.year5.setText(item.getYear5());
        } else {
            holder.year5.setVisibility(View.GONE);
            holder.year5View.setVisibility(View.GONE);
        }

        // Unlike the columns before it, column six uses an exact match, so it appears only when
        // the count is exactly 6. A count of 7 shows columns two to five and hides six.
        if (SnapshotFragment.monthlyReturnYears == 6) {
            holder.year6.setVisibility(View.VISIBLE);
            holder.year6View.setVisibility(View.VISIBLE);
            holder.year6.setText(item.getYear6());
        } else {
            holder.year6.setVisibility(View.GONE);
            holder.year6View.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MonthlyReturnsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after the super constructor has stored itemView, so each lookup
         * finds its cell in the inflated row, once per holder.
         */
        private TextView title = itemView.findViewById(ResourceIds.MonthlyReturnsTitle);
        private TextView year1 = itemView.findViewById(ResourceIds.MonthlyReturnsYear1);
        private TextView year2View = itemView.findViewById(ResourceIds.MonthlyReturnsYear2View);
        private TextView year2 = itemView.findViewById(ResourceIds.MonthlyReturnsYear2);
        private TextView year3View = itemView.findViewById(ResourceIds.MonthlyReturnsYear3View);
        private TextView year3 = itemView.findViewById(ResourceIds.MonthlyReturnsYear3);
        private TextView year4View = itemView.findViewById(ResourceIds.MonthlyReturnsYear4View);
        private TextView year4 = itemView.findViewById(ResourceIds.MonthlyReturnsYear4);
        private TextView year5View = itemView.findViewById(ResourceIds.MonthlyReturnsYear5View);
        private TextView year5 = itemView.findViewById(ResourceIds.MonthlyReturnsYear5);
        private TextView year6View = itemView.findViewById(ResourceIds.MonthlyReturnsYear6View);
        private TextView year6 = itemView.findViewById(ResourceIds.MonthlyReturnsYear6);

        public MonthlyReturnsViewHolder(View itemView) {
            super(itemView);
        }
    }

}
