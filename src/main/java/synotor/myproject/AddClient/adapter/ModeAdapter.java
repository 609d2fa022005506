/*
 * Shows account-type choices from PanRecord items for one of five account-type fields of
 * BankDetailsFragment, chosen by the check value given at construction. Binding matches the
 * package's other adapters. On a tap the label goes into the matching accountTypeNInput and the
 * code into accountTypeNCode, then the dialog held in AccountTypeDialog is closed. check has no
 * setter, so filling another field takes a new adapter.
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
import synotor.myproject.AddClient.dialogs.AccountTypeDialog;
import synotor.myproject.AddClient.bankdetails.BankDetailsFragment;
import synotor.myproject.AddClient.model.PanRecord;

public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ViewHolder>{

    private ArrayList<PanRecord> temp;
    /**
     * Picks the target pair: 1 to 5 map to accountType1 to accountType5; any other value writes
     * nothing, yet the tap still closes the dialog.
     */
    private int check;

    public ModeAdapter(ArrayList<PanRecord> namelist, int check) {
        this.temp = namelist;
        this.check = check;
    }

    @Override
    public int getItemCount() {
        return temp.size();
    }

    @Override
    public void onBindViewHolder(ModeAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PanRecord item=temp.get(position);
        // The three views take the position as id; the holder's cached references stay usable.
        holder.ll.setId(position);
        holder.name.setId(position);
        holder.divider.setId(position);
        holder.name.setText(item.getLabel());

        // Only the last position hides its divider; the else undoes that for recycled holders.
        if (position == temp.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, an adapter built with check 3 writes the tapped label to
                // accountType3Input and its code to accountType3Code, leaving the other four pairs
                // untouched.
                if (check == 1){
                    BankDetailsFragment.accountType1Input.setText(item.getLabel());
                    BankDetailsFragment.accountType1Code = item.getCode();
                }else if (check == 2){
                    BankDetailsFragment.accountType2Input.setText(item.getLabel());
                    BankDetailsFragment.accountType2Code = item.getCode();
                }else if (check == 3){
                    BankDetailsFragment.accountType3Input.setText(item.getLabel());
                    BankDetailsFragment.accountType3Code = item.getCode();
                }else if (check == 4){
                    BankDetailsFragment.accountType4Input.setText(item.getLabel());
                    BankDetailsFragment.accountType4Code = item.getCode();
                }else if (check == 5){
                    BankDetailsFragment.accountType5Input.setText(item.getLabel());
                    BankDetailsFragment.accountType5Code = item.getCode();
                }
                // AccountTypeDialog.dialog must already be set when a row is tapped.
                AccountTypeDialog.dialog.dismiss();

            }
        });

    }

    @Override
    public ModeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the shared row layout unattached, as RecyclerView adds rows itself.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new ViewHolder(contactView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView name;
        private View divider;
        private LinearLayout ll;

        /**
         * Lookups run once per created holder, before any bind changes the view ids.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(ResourceIds.ll);
            name = itemView.findViewById(ResourceIds.Name);
            divider = itemView.findViewById(ResourceIds.Divider);
        }
    }
}
