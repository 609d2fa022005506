/*
 * Lists strings as tappable rows for a single choice. onBindViewHolder sets each row's text, hides
 * the divider on the last row and attaches a listener. A tap copies that row's string into the
 * supplied EditText and dismisses the supplied dialog.
 */
package synotor.myproject.Admin.adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;

/**
 * Single-choice list. A tap writes the item into the given user-type field and closes the given
 * search dialog (LoginActivity's or ForgotPasswordActivity's), so both must be set before any row
 * is clicked.
 */
public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.ItemViewHolder> {

    /**
     * Held by reference, so item count and row text follow whatever the caller's list holds at
     * bind time.
     */
    private ArrayList<String> items;
    private EditText userTypeField;
    private AlertDialog searchDialog;
    public SelectionAdapter(ArrayList<String> items, EditText userTypeField, AlertDialog searchDialog) {
        this.items = items;
        this.userTypeField = userTypeField;
        this.searchDialog = searchDialog;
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
        // Sets the divider in both directions because rows are recycled. With 3 items, rows 0 and
        // 1 show it and row 2 hides it.
        holder.dividerView.setVisibility(position == (items.size() - 1) ? View.GONE : View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the position captured at bind. If the list changes without a rebind, the
                // tap reads whichever item is now at that index, or throws if the list got
                // shorter.
                userTypeField.setText(items.get(position));
                searchDialog.dismiss();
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
            // These three ids must exist in the inflated list layout, otherwise the fields stay
            // null and binding fails.
            container = v.findViewById(ResourceIds.ll);
            nameView = v.findViewById(ResourceIds.Name);
            dividerView = v.findViewById(ResourceIds.Divider);
        }
    }
}
