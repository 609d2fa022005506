/*
 * Binds IntroducerRecord rows into the shared list row layout and handles a tap as the class
 * comment describes, writing through static fields of ContactDetailsFragment and closing the
 * dialog held in FifthSearchDialog. Because the target is static, the fragment's field must
 * already be set when a row is tapped.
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
import synotor.myproject.AddClient.dialogs.FifthSearchDialog;
import synotor.myproject.AddClient.bankdetails.ContactDetailsFragment;
import synotor.myproject.AddClient.model.IntroducerRecord;

/**
 * Lists choices for stateInput; a tap writes the name to ContactDetailsFragment.stateInput, keeps
 * the code in stateCode and closes the dialog.
 */
public class ListSelectionAdapter extends RecyclerView.Adapter<ListSelectionAdapter.ViewHolder>{

    /**
     * Held by reference from the caller; both the row count and the divider rule read its current
     * size.
     */
    private ArrayList<IntroducerRecord> temp;

    public ListSelectionAdapter(ArrayList<IntroducerRecord> namelist) {
        this.temp = namelist;
    }

    @Override
    public int getItemCount() {
        return temp.size();
    }

    @Override
    public void onBindViewHolder(ListSelectionAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        IntroducerRecord item=temp.get(position);
        // Gives the row's three views the position as their id; lookups were done in the holder
        // before any bind.
        holder.ll.setId(position);
        holder.name.setId(position);
        holder.divider.setId(position);
        holder.name.setText(item.getLabel());

        // Hides the divider only under the final row; with 1 item, position 0 is both first and
        // last and shows none.
        if (position == temp.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The handler captures the bound item, so it is re-registered on every bind to follow
        // recycled holders.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactDetailsFragment.stateInput.setText(item.getLabel());
                ContactDetailsFragment.stateCode = item.getCode();
                // FifthSearchDialog.dialog must be set when a row is tapped.
                FifthSearchDialog.dialog.dismiss();

            }
        });

    }

    @Override
    public ListSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, so viewType is ignored; the row is not attached here
        // because RecyclerView does that.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new ViewHolder(contactView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView name;
        private View divider;
        private LinearLayout ll;

        /**
         * Finds the label, divider and clickable container once per holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(ResourceIds.ll);
            name = itemView.findViewById(ResourceIds.Name);
            divider = itemView.findViewById(ResourceIds.Divider);
        }
    }
}
