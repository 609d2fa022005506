/*
 * Shows client-type choices from NameRecord items and turns a tap into updates of static fields in
 * DepositoryDetailsFragment. Binding fills each row's label and hides the divider under the last
 * row. The click handler records the label and code, blanks the depository name and the four
 * account-number inputs, hides the four number rows and closes the dialog held in
 * HoldingModeDialog. The number rows stay hidden until a depository is picked, when
 * DepositoryAdapter shows one pair again.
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
import synotor.myproject.AddClient.dialogs.HoldingModeDialog;
import synotor.myproject.AddClient.bankdetails.DepositoryDetailsFragment;
import synotor.myproject.AddClient.model.NameRecord;

public class AccountTypeAdapter extends RecyclerView.Adapter<AccountTypeAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy; every count and bind reads it, so changes reach the
     * screen only after the adapter is notified.
     */
    private ArrayList<NameRecord> temp;

    public AccountTypeAdapter(ArrayList<NameRecord> namelist) {
        this.temp = namelist;
    }

    @Override
    public int getItemCount() {
        return temp.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        NameRecord item=temp.get(position);
        // Replaces the ids of the row's three views with the position, so all three share one id;
        // the holder already found them by resource id when it was created.
        holder.ll.setId(position);
        holder.name.setId(position);
        holder.divider.setId(position);
        holder.name.setText(item.getLabel());

        // The else branch is needed because holders are reused: with 3 items, position 2 hides its
        // divider, and a holder later rebound to position 0 or 1 must show it again.
        if (position == temp.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Set again on every bind so a reused holder acts for the item it now shows, which the
        // handler captures.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepositoryDetailsFragment.clientTypeInput.setText(item.getLabel());
                DepositoryDetailsFragment.clientTypeCode = item.getCode();
                // The depository name and all four account numbers are blanked so no entry from an
                // earlier choice remains under the new client type.
                DepositoryDetailsFragment.depositoryNameInput.setText("");
                DepositoryDetailsFragment.nsdlDpIdInput.setText("");
                DepositoryDetailsFragment.nsdlBenAcNoInput.setText("");
                DepositoryDetailsFragment.cdslDpIdInput.setText("");
                DepositoryDetailsFragment.cdslBenAcNoInput.setText("");
                // A code of "P" hides the depository name row; any other code shows it.
                if (item.getCode().equals("P")){
                    DepositoryDetailsFragment.depositoryNameLayout.setVisibility(View.GONE);
                }else {
                    DepositoryDetailsFragment.depositoryNameLayout.setVisibility(View.VISIBLE);
                }
                DepositoryDetailsFragment.nsdlDpIdLayout.setVisibility(View.GONE);
                DepositoryDetailsFragment.nsdlBenAcNoLayout.setVisibility(View.GONE);
                DepositoryDetailsFragment.cdslDpIdLayout.setVisibility(View.GONE);
                DepositoryDetailsFragment.cdslBenAcNoLayout.setVisibility(View.GONE);
                // Requires HoldingModeDialog.dialog to hold the open dialog; the tap only closes
                // it and never creates it.
                HoldingModeDialog.dialog.dismiss();

            }
        });

    }

    @Override
    public AccountTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, since RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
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
