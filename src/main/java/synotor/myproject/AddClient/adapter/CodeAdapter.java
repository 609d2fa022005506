/*
 * Shows NomineeRecord choices and, on a tap, puts the chosen record's code, not its label, into
 * the NSDL DP id input of DepositoryDetailsFragment, then closes the dialog held in
 * ThirdSearchDialog. Row layout, divider rule and holder lookups are the same as in the package's
 * other adapters.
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
import synotor.myproject.AddClient.dialogs.ThirdSearchDialog;
import synotor.myproject.AddClient.bankdetails.DepositoryDetailsFragment;
import synotor.myproject.AddClient.model.NomineeRecord;

public class CodeAdapter extends RecyclerView.Adapter<CodeAdapter.ViewHolder> {

    /**
     * The caller's list, held by reference and read on every count and bind.
     */
    private ArrayList<NomineeRecord> temp;

    public CodeAdapter(ArrayList<NomineeRecord> namelist) {
        this.temp = namelist;
    }

    @Override
    public int getItemCount() {
        return temp.size();
    }

    @Override
    public void onBindViewHolder(CodeAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        NomineeRecord item=temp.get(position);
        // All three views take the position as their id; the holder's references were found
        // earlier, so this does not break them.
        holder.ll.setId(position);
        holder.name.setId(position);
        holder.divider.setId(position);
        holder.name.setText(item.getLabel());

        // Only the last row drops its divider; the else resets a recycled holder that last showed
        // the final row.
        if (position == temp.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list shows the label but the input receives the code, so a row labelled A
                // with code B fills the field with B.
                DepositoryDetailsFragment.nsdlDpIdInput.setText(item.getCode());
                // ThirdSearchDialog.dialog must be set when a row is tapped.
                ThirdSearchDialog.dialog.dismiss();

            }
        });

    }

    @Override
    public CodeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses this one layout; attachToRoot is false
        // because RecyclerView attaches rows itself.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new ViewHolder(contactView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView name;
        private View divider;
        private LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(ResourceIds.ll);
            name = itemView.findViewById(ResourceIds.Name);
            divider = itemView.findViewById(ResourceIds.Divider);
        }
    }
}
