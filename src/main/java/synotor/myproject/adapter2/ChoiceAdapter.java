/*
 * Shows strings in RedemptionFragment's search dialog. Tapping a row closes the dialog and writes
 * the row's text into the fragment's dpc field. Rows use the shared one-label layout, and the
 * divider is hidden under the last row.
 */
package synotor.myproject.adapter2;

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
import synotor.myproject.fragments.RedemptionFragment;

public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ViewHolder> {

    private ArrayList<String> items;

    public ChoiceAdapter( ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Row views take the bound position as their id on every bind.
        holder.container.setId(position);
        holder.nameText.setId(position);
        holder.divider.setId(position);
        holder.nameText.setText(items.get(position));

        // With one item, position 0 is also the last row, so no divider shows.
        if (position == items.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else holder.divider.setVisibility(View.VISIBLE);

        // The listener captures the position of this bind, and the next bind of a recycled holder
        // replaces it.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The dialog is dismissed before the text is set. The field is a static of
                // RedemptionFragment, so it is written after the dialog closes.
                RedemptionFragment.searchDialog.dismiss();
                RedemptionFragment.dpcEditText.setText(items.get(position));
            }
        });

    }

    @Override
    public ChoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.graphics_list, parent, false);
        return new ChoiceAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView nameText;
        private View divider;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // The lookups run once per holder.
            container = (LinearLayout) itemLayoutView.findViewById(ResourceIds.ll);
            nameText = (TextView) itemLayoutView.findViewById(ResourceIds.Name);
            divider = (View) itemLayoutView.findViewById(ResourceIds.Divider);
        }
    }

}
