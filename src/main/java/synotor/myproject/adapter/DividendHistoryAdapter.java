/*
 * Shows each SchemeInfo in the dividend history layout, with its date and value copied as text and
 * not formatted.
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
import synotor.myproject.model2.SchemeInfo;

/**
 * One row per dividend, as the dividend tasks fill SchemeInfo: the date and the
 * amount as its value.
 */
public class DividendHistoryAdapter extends RecyclerView.Adapter<DividendHistoryAdapter.DividendHistoryViewHolder> {

    /**
     * Held as given; rows follow its order and size.
     */
    private ArrayList<SchemeInfo> items;

    public DividendHistoryAdapter(ArrayList<SchemeInfo> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public DividendHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DividendHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_mf_dividend_history_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DividendHistoryViewHolder holder, int position) {
        SchemeInfo item = items.get(position);
        holder.date.setText(item.getDate());
        // The value is set as it is; a null shows as empty text.
        holder.value.setText(item.getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DividendHistoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView) returns, so itemView is already set when
         * these lookups run.
         */
        private TextView date = itemView.findViewById(ResourceIds.Date);
        private TextView value = itemView.findViewById(ResourceIds.Value);

        public DividendHistoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
