package synotor.myproject.Admin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.LoginActivity;
import synotor.myproject.ResourceIds;

/**
 * Single-choice list. A tap writes the item into LoginActivity.userTypeField and closes
 * distributorSearchDialog, so both static fields must be set before any row is clicked.
 */
public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.ItemViewHolder> {

    private ArrayList<String> items;
    public SelectionAdapter(ArrayList<String> items) {
        this.items = items;
    }
    @Override
    public int getItemCount(){
        return items.size();
    }
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.container.setId(position);
        holder.nameView.setId(position);
        holder.dividerView.setId(position);

        holder.nameView.setText(items.get(position));
        // The divider is hidden on the last row only. Example: with 3 items, rows 0 and 1 show it.
        holder.dividerView.setVisibility(position == (items.size() - 1) ? View.GONE : View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // position is fixed at bind time. items must not change between bind and click
                // unless the adapter is notified.
                LoginActivity.userTypeField.setText(items.get(position));
                LoginActivity.distributorSearchDialog.dismiss();
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.graphics_list, viewGroup, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        return holder;
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView nameView;
        private View dividerView;

        public ItemViewHolder(View v) {
            super(v);
            container = v.findViewById(ResourceIds.ll);
            nameView = v.findViewById(ResourceIds.Name);
            dividerView = v.findViewById(ResourceIds.Divider);
        }
    }
}
