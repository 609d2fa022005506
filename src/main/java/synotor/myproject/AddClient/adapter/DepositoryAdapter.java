/*
 * Shows depository choices from BankRecord items and, on a tap, writes the label to the depository
 * name input of DepositoryDetailsFragment and the code to its depositoryCode field. The handler
 * blanks all four account-number inputs, then makes one pair of number rows visible, CDSL or NSDL,
 * chosen by the code, and closes the dialog held in DepositoryDialog. This reverses the hiding
 * that AccountTypeAdapter does on all four rows when the client type changes.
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
import synotor.myproject.AddClient.dialogs.DepositoryDialog;
import synotor.myproject.AddClient.bankdetails.DepositoryDetailsFragment;
import synotor.myproject.AddClient.model.BankRecord;

public class DepositoryAdapter extends RecyclerView.Adapter<DepositoryAdapter.ViewHolder>{

    /**
     * The caller's list, held by reference and read on each count and bind.
     */
    private ArrayList<BankRecord> temp;

    public DepositoryAdapter(ArrayList<BankRecord> namelist) {
        this.temp = namelist;
    }

    @Override
    public int getItemCount() {
        return temp.size();
    }

    @Override
    public void onBindViewHolder(DepositoryAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        BankRecord item=temp.get(position);
        // The row's views take the position as id; the holder already holds direct references to
        // them.
        holder.ll.setId(position);
        holder.name.setId(position);
        holder.divider.setId(position);
        holder.name.setText(item.getLabel());

        // The last row hides its divider and every other row shows it; setting both states matters
        // because holders are recycled.
        if (position == temp.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepositoryDetailsFragment.depositoryNameInput.setText(item.getLabel());
                DepositoryDetailsFragment.depositoryCode = item.getCode();
                // Numbers typed for the previous depository are blanked so none carries over into
                // the pair shown next.
                DepositoryDetailsFragment.nsdlDpIdInput.setText("");
                DepositoryDetailsFragment.nsdlBenAcNoInput.setText("");
                DepositoryDetailsFragment.cdslDpIdInput.setText("");
                DepositoryDetailsFragment.cdslBenAcNoInput.setText("");
                // Only the exact code "CDSL" shows the CDSL DP id and account rows; every other
                // code, lowercase "cdsl" included, shows the NSDL pair, and each branch sets all
                // four rows so none keeps an earlier state.
                if (item.getCode().equals("CDSL")){
                    DepositoryDetailsFragment.nsdlDpIdLayout.setVisibility(View.GONE);
                    DepositoryDetailsFragment.nsdlBenAcNoLayout.setVisibility(View.GONE);
                    DepositoryDetailsFragment.cdslDpIdLayout.setVisibility(View.VISIBLE);
                    DepositoryDetailsFragment.cdslBenAcNoLayout.setVisibility(View.VISIBLE);
                }else {
                    DepositoryDetailsFragment.nsdlDpIdLayout.setVisibility(View.VISIBLE);
                    DepositoryDetailsFragment.nsdlBenAcNoLayout.setVisibility(View.VISIBLE);
                    DepositoryDetailsFragment.cdslDpIdLayout.setVisibility(View.GONE);
                    DepositoryDetailsFragment.cdslBenAcNoLayout.setVisibility(View.GONE);
                }
                // DepositoryDialog.dialog must be set when a row is tapped.
                DepositoryDialog.dialog.dismiss();

            }
        });

    }

    @Override
    public DepositoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the shared row layout without attaching it, since RecyclerView attaches rows
        // itself; viewType plays no part.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new ViewHolder(contactView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView name;
        private View divider;
        private LinearLayout ll;

        /**
         * Lookups happen once per created holder and are reused on every later bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(ResourceIds.ll);
            name = itemView.findViewById(ResourceIds.Name);
            divider = itemView.findViewById(ResourceIds.Divider);
        }
    }
}
