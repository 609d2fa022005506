/*
 * Binds AddressRecord rows into the shared list row layout and handles a tap as the class comment
 * describes, writing through static fields of ContactDetailsForeignFragment and closing the dialog
 * held in FirstSearchDialog. Rows appear in list order; nothing is filtered or sorted here.
 */
package synotor.myproject.AddClient.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.ResourceIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.AddClient.dialogs.FirstSearchDialog;
import synotor.myproject.AddClient.bankdetails.ContactDetailsForeignFragment;
import synotor.myproject.AddClient.model.AddressRecord;

/**
 * Lists choices for countryField of ContactDetailsForeignFragment; a tap writes the name there,
 * keeps the code in foreignCountryCode and closes the dialog.
 */
public class FieldOptionAdapter extends RecyclerView.Adapter<FieldOptionAdapter.ViewHolder>{

    /**
     * The caller's list itself; the adapter sees later changes only once it is notified of them.
     */
    private ArrayList<AddressRecord> temp;

    public FieldOptionAdapter(ArrayList<AddressRecord> namelist) {
        this.temp = namelist;
    }

    @Override
    public int getItemCount() {
        return temp.size();
    }

    @Override
    public void onBindViewHolder(FieldOptionAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        AddressRecord item=temp.get(position);
        // All three views get the position as id, so a row's views share one id; the holder's
        // cached references are unaffected.
        holder.ll.setId(position);
        holder.name.setId(position);
        holder.divider.setId(position);
        holder.name.setText(item.getLabel());

        // For 4 items only position 3 hides its divider; the else restores the divider when a
        // recycled holder moves to another row.
        if (position == temp.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Set on each bind so the captured item matches the row now shown, not an earlier occupant
        // of the holder.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactDetailsForeignFragment.countryField.setText(item.getLabel());
                ContactDetailsForeignFragment.foreignCountryCode = item.getCode();
                // FirstSearchDialog.dialog must be set when a row is tapped.
                FirstSearchDialog.dialog.dismiss();

            }
        });

    }

    @Override
    public FieldOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; parent only supplies layout
        // params.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new ViewHolder(contactView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView name;
        private View divider;
        private LinearLayout ll;

        /**
         * Looks up the three views once; later binds reuse these references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ll =  itemView.findViewById(ResourceIds.ll);
            name = itemView.findViewById(ResourceIds.Name);
            divider = itemView.findViewById(ResourceIds.Divider);
        }
    }
}
