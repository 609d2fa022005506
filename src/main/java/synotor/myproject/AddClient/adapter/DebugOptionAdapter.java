/*
 * Binds ReferenceRecord rows into the shared list row layout and handles a tap as the class
 * comment describes, writing through static fields of FirstApplicationFragment, so those fields
 * must be set while the dialog is open. Each bind also prints the record's code to standard error.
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
import synotor.myproject.AddClient.dialogs.SecondSearchDialog;
import synotor.myproject.AddClient.bankdetails.FirstApplicationFragment;
import synotor.myproject.AddClient.model.ReferenceRecord;

/**
 * Lists holding-nature choices; a tap writes the name to FirstApplicationFragment.holdingNature,
 * keeps the code in holdingNatureCode and closes the dialog.
 */
public class DebugOptionAdapter extends RecyclerView.Adapter<DebugOptionAdapter.ViewHolder>{

    /**
     * The caller's list, held by reference; its size decides how many rows exist and which one
     * loses its divider.
     */
    private ArrayList<ReferenceRecord> temp;

    public DebugOptionAdapter(ArrayList<ReferenceRecord> namelist) {
        this.temp = namelist;
    }

    @Override
    public int getItemCount() {
        return temp.size();
    }

    @Override
    public void onBindViewHolder(DebugOptionAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ReferenceRecord item=temp.get(position);
        // Overwrites the three view ids with the row position; the holder fields found by resource
        // id stay valid.
        holder.ll.setId(position);
        holder.name.setId(position);
        holder.divider.setId(position);
        // Runs on every bind, so scrolling back over a row prints its code again.
        System.err.println(item.getCode());
        holder.name.setText(item.getLabel());

        // With an empty list no row is bound; otherwise only position size minus one hides the
        // divider, and the else restores it on reused holders.
        if (position == temp.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Re-registered per bind so the captured item always matches the row the holder currently
        // shows.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstApplicationFragment.holdingNature.setText(item.getLabel());
                FirstApplicationFragment.holdingNatureCode = item.getCode();
                // SecondSearchDialog.dialog must be set when a row is tapped.
                SecondSearchDialog.dialog.dismiss();

            }
        });

    }

    @Override
    public DebugOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new ViewHolder(contactView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView name;
        private View divider;
        private LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);
            // The three lookups run once per created holder, before any bind changes their ids.
            ll =  itemView.findViewById(ResourceIds.ll);
            name = itemView.findViewById(ResourceIds.Name);
            divider = itemView.findViewById(ResourceIds.Divider);
        }
    }
}
