/*
 * Binds SignatoryRecord rows into the shared list row layout and handles a tap as the class
 * comment describes, writing through static fields of FirstApplicationFragment and closing the
 * dialog held in FourthSearchDialog. It works like DebugOptionAdapter, which fills another field
 * of the same fragment, but prints nothing while binding.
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
import synotor.myproject.AddClient.dialogs.FourthSearchDialog;
import synotor.myproject.AddClient.bankdetails.FirstApplicationFragment;
import synotor.myproject.AddClient.model.SignatoryRecord;

/**
 * Lists categories; a tap writes the name to FirstApplicationFragment.occupation, keeps the
 * code in occupationCode and closes the dialog.
 */
public class NameSelectionAdapter extends RecyclerView.Adapter<NameSelectionAdapter.ViewHolder>{

    /**
     * The caller's list, held by reference; the adapter shows its current contents once notified
     * of changes.
     */
    private ArrayList<SignatoryRecord> temp;

    public NameSelectionAdapter(ArrayList<SignatoryRecord> namelist) {
        this.temp = namelist;
    }

    @Override
    public int getItemCount() {
        return temp.size();
    }

    @Override
    public void onBindViewHolder(NameSelectionAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SignatoryRecord item=temp.get(position);
        // Sets the position as id on all three views; this happens after the holder found them, so
        // its references stay valid.
        holder.ll.setId(position);
        holder.name.setId(position);
        holder.divider.setId(position);
        holder.name.setText(item.getLabel());

        // With 5 items only position 4 hides its divider; positions 0 to 3 show it, even on
        // holders that last showed position 4.
        if (position == temp.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // A new listener per bind keeps the captured item in step with the row the reused holder
        // displays.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstApplicationFragment.occupation.setText(item.getLabel());
                FirstApplicationFragment.occupationCode = item.getCode();
                // FourthSearchDialog.dialog must be set when a row is tapped.
                FourthSearchDialog.dialog.dismiss();

            }
        });

    }

    @Override
    public NameSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is unused since all rows share this layout; attaching is left to RecyclerView.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new ViewHolder(contactView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView name;
        private View divider;
        private LinearLayout ll;

        /**
         * Resolves the three views a single time per holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(ResourceIds.ll);
            name = itemView.findViewById(ResourceIds.Name);
            divider = itemView.findViewById(ResourceIds.Divider);
        }
    }
}
