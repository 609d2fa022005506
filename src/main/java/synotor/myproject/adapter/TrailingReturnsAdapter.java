/*
 * Shows trailing returns, one row per FundRisk item, in five cells: title, return, rank, category
 * return and category size. The cells are filled from fields whose names differ from the headings:
 * fund code, beta, alpha, standard deviation and Sharpe, in that order. The rank and category-size
 * cells are the only ones converted, from a numeric string to a whole number.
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
import synotor.myproject.model2.FundRisk;

public class TrailingReturnsAdapter extends RecyclerView.Adapter<TrailingReturnsAdapter.TrailingReturnsViewHolder> {

    private ArrayList<FundRisk> items;

    public TrailingReturnsAdapter(ArrayList<FundRisk> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public TrailingReturnsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrailingReturnsViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_mf_trailing_returns_list, parent, false));
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull TrailingReturnsViewHolder holder, int position) {
        FundRisk item = items.get(position);

        // Each cell takes the row position as its id, and the holder's fields, resolved at
        // creation, are how the cells are reached afterwards.
        holder.title.setId(position);
        holder.returnValue.setId(position);
        holder.rank.setId(position);
        holder.categoryReturn.setId(position);
        holder.categorySize.setId(position);

        holder.title.setText(item.getFundCode());
        // The rank and category-size cells below call getAlpha().equals and getSharpe().equals,
        // so a null alpha or Sharpe throws a NullPointerException during the bind.
        holder.returnValue.setText(item.getBeta());
        // "-" marks a missing value; numbers are shown without decimals
        holder.rank.setText(item.getAlpha().equals("-") ? (item.getAlpha()) : String.format("%.0f", Double.parseDouble(item.getAlpha())));
        holder.categoryReturn.setText(item.getStdDev());
        // This follows the same rule as the rank cell: an exact "-" passes through unchanged, and
        // "7.0" becomes "7".
        holder.categorySize.setText(item.getSharpe().equals("-") ? (item.getSharpe()) : String.format("%.0f", Double.parseDouble(item.getSharpe())));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TrailingReturnsViewHolder extends RecyclerView.ViewHolder {

        private TextView title = itemView.findViewById(ResourceIds.TrailingReturnsTitle);
        private TextView returnValue = itemView.findViewById(ResourceIds.TrailingReturnsReturn);
        private TextView rank = itemView.findViewById(ResourceIds.TrailingReturnsRank);
        private TextView categoryReturn = itemView.findViewById(ResourceIds.TrailingReturnsCategoryReturn);
        private TextView categorySize = itemView.findViewById(ResourceIds.TrailingReturnsCategorySize);

        public TrailingReturnsViewHolder(View itemView) {
            super(itemView);
        }
    }

}
