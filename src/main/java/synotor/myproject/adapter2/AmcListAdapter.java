/*
 * Binds each ClientItem's name into a row inflated from LayoutIds.graphics_list, and hides the
 * divider under the last row. Tapping a row writes that item into PurchaseFragment's shared static
 * fields, resets the BSE client choice, starts BseClientListTask for the item's code and closes
 * PurchaseFragment.dialog. The distributor code sent with the task comes from the
 * SharedPreferences file named by the app_name string.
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
import synotor.myproject.bse.BseClientListTask;
import synotor.myproject.fragments.PurchaseFragment;
import synotor.myproject.model.ClientItem;

/**
 * Lists ClientItem entries; a tap shows the name in PurchaseFragment.client, keeps the code as selectedFolio
 * and loads the BSE client list.
 */
public class AmcListAdapter extends RecyclerView.Adapter<AmcListAdapter.AmcHolder> {

    private Activity activity;
    private ArrayList<ClientItem> amcs;
    private SharedPreferences prefs;

    public AmcListAdapter(Activity activity, ArrayList<ClientItem> amcs) {
        this.activity = activity;
        this.amcs = amcs;
        // The preferences file is opened once here and read on each tap, so DistributorCode is
        // whatever is stored at click time; an absent key yields an empty string.
        prefs = this.activity.getSharedPreferences(this.activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return amcs.size();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(AmcHolder holder, final int i) {
        final ClientItem item = amcs.get(i);

        holder.container.setId(i);
        holder.label.setId(i);
        holder.divider.setId(i);

        holder.label.setText(item.getName());
        // Only the final row drops its divider: with three items, position 2 gets GONE and
        // positions 0 and 1 stay VISIBLE.
        holder.divider.setVisibility(i == amcs.size() - 1 ? View.GONE : View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseFragment.client.setText(item.getName());
                PurchaseFragment.selectedFolio = item.getCode();
                // The BSE client name and code are emptied so a choice made for an earlier entry
                // does not stay paired with the code just stored in selectedFolio.
                PurchaseFragment.clientBse.setText("");
                PurchaseFragment.selectedClientCode = "";

                // Arguments go in the order distributor code, BSE member id text, item code; the
                // task runs asynchronously, so the dialog below closes without waiting for it.
                new BseClientListTask(activity).execute(prefs.getString("DistributorCode", ""), PurchaseFragment.memberIdOfBse.getText().toString(), item.getCode());
                PurchaseFragment.dialog.dismiss();
            }
        });
    }

    @Override
    public AmcHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.graphics_list, viewGroup, false);
        return new AmcHolder(v);
    }

    public class AmcHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView label;
        private View divider;

        public AmcHolder(View view) {
            super(view);

            container = view.findViewById(ResourceIds.ll);
            label = view.findViewById(ResourceIds.Name);
            divider = view.findViewById(ResourceIds.Divider);
        }
    }
}
