/*
 * Lists transaction modes in RedemptionFragment's search dialog. A tap copies the row text into
 * the fragment's transaction mode field and then closes the dialog. No other field is touched, and
 * the constructor keeps only the item list.
 */
package synotor.myproject.adapter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.fragments.RedemptionFragment;

public class PaymentModeAdapter extends RecyclerView.Adapter<PaymentModeAdapter.ViewHolder> {

    private ArrayList<String> items;

    public PaymentModeAdapter(Activity activity, ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The count follows the held list, so the caller has to notify the adapter after changing
        // it.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Row views take the bound position as their id.
        holder.container.setId(position);
        holder.nameText.setId(position);
        holder.divider.setId(position);
        holder.nameText.setText(items.get(position));

        // The divider is hidden only under the last row.
        if (position == items.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else holder.divider.setVisibility(View.VISIBLE);

        // The listener captures this bind's position, and a rebind of the holder replaces it.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The field is written before the dialog is dismissed.
                RedemptionFragment.txnModeEditText.setText(items.get(position));
                RedemptionFragment.searchDialog.dismiss();
            }
        });

    }

    @Override
    public PaymentModeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.graphics_list, parent, false);
        return new PaymentModeAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView nameText;
        private View divider;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // The lookups happen once per holder.
            container = (LinearLayout) itemLayoutView.findViewById(ResourceIds.ll);
            nameText = (TextView) itemLayoutView.findViewById(ResourceIds.Name);
            divider = (View) itemLayoutView.findViewById(ResourceIds.Divider);
        }
    }
}
