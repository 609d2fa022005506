/*
 * Lists strings in the order form's picker dialog; tapping one copies it into
 * OrderFormFragment.purchaseTypeEdit and closes the dialog. onCreateViewHolder inflates the shared
 * row layout, ViewHolder caches its container, name and divider views, and onBindViewHolder fills
 * the name, sets the divider and attaches the click handler. With three strings, rows 0 and 1 show
 * a divider and row 2 hides it, and an empty list shows no rows.
 */
package synotor.myproject.adapter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.fragments.OrderFormFragment;

public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.ViewHolder>{
    private ArrayList<String> items;

    public OptionListAdapter(Activity activity, ArrayList<String> items) {
        // The list is stored by reference, not copied, so getItemCount and onBindViewHolder see
        // any later changes the caller makes to it.
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout container;
        private TextView nameView;
        private View dividerView;

        public ViewHolder(View view) {
            super(view);
            container = view.findViewById(ResourceIds.ll);
            nameView = view.findViewById(ResourceIds.Name);
            dividerView = view.findViewById(ResourceIds.Divider);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.container.setId(position);
        holder.nameView.setId(position);
        holder.dividerView.setId(position);

        holder.nameView.setText(items.get(position));
        // no divider below the last row
        holder.dividerView.setVisibility(position == items.size()-1?View.GONE:View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is read from the list when the row is tapped, using the position the
                // row was bound with.
                OrderFormFragment.purchaseTypeEdit.setText(items.get(position));
                OrderFormFragment.dialog.dismiss();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list,parent,false);
        return new ViewHolder(view);
    }
}
