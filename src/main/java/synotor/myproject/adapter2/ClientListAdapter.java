/*
 * Lists ClientItem names in graphics_list rows for PurchaseFragment's BSE client picker. A tap
 * stores the item's name in clientBse and its code in selectedClientCode, starts
 * PurchaseClientMasterTask and closes PurchaseFragment.dialog. The distributor code comes from the
 * SharedPreferences file named by the app_name string, opened once in the constructor.
 */
package synotor.myproject.adapter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.bse.PurchaseClientMasterTask;
import synotor.myproject.fragments.PurchaseFragment;
import synotor.myproject.model.ClientItem;

public class ClientListAdapter extends RecyclerView.Adapter<ClientListAdapter.ClientHolder> {

    private Activity activity;
    private ArrayList<ClientItem> funds;
    private SharedPreferences prefs;

    public ClientListAdapter(Activity activity, ArrayList<ClientItem> funds) {
        this.activity = activity;
        this.funds = funds;
        prefs = this.activity.getSharedPreferences(this.activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return funds.size();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(ClientHolder holder, final int i) {
        // item is captured final so each row's listener acts on the entry bound at this position.
        final ClientItem item = funds.get(i);

        holder.container.setId(i);
        holder.label.setId(i);
        holder.divider.setId(i);

        holder.label.setText(item.getName());
        // The divider shows between rows only; the row at funds.size() - 1 hides it, so the single
        // row of a one-item list has none.
        holder.divider.setVisibility(i == funds.size() - 1 ? View.GONE : View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseFragment.clientBse.setText(item.getName());
                PurchaseFragment.selectedClientCode = item.getCode();
                // Argument order here is distributor code, item code, member id, which differs
                // from the order BseClientListTask gets in AmcListAdapter; a missing
                // DistributorCode preference is sent as an empty string.
                new PurchaseClientMasterTask(activity).execute(prefs.getString("DistributorCode", ""), item.getCode(), PurchaseFragment.memberIdOfBse.getText().toString());
                // The dialog closes right after the task is started, without waiting for its
                // result.
                PurchaseFragment.dialog.dismiss();
            }
        });
    }

    @Override
    public ClientHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.graphics_list, viewGroup, false);
        return new ClientHolder(v);
    }

    public class ClientHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView label;
        private View divider;

        public ClientHolder(View view) {
            super(view);

            container = view.findViewById(ResourceIds.ll);
            label = view.findViewById(ResourceIds.Name);
            divider = view.findViewById(ResourceIds.Divider);
        }
    }
}
