/*
 * Lists client names in OrderFormFragment's dialog. A tap writes the client's name into the client
 * field and stores the client's code in OrderFormFragment.arnCode. It then starts
 * SwitchClientMasterTask and closes the dialog. The task receives the distributor code from shared
 * preferences, the client code and the member id now typed in the fragment, in that order.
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
import synotor.myproject.bse.SwitchClientMasterTask;
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.model.ClientItem;

public class CatalogListAdapter extends RecyclerView.Adapter<CatalogListAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<ClientItem> products;
    private SharedPreferences prefs;

    public CatalogListAdapter( Activity activity, ArrayList<ClientItem> products) {
        this.activity = activity;
        this.products = products;
        // Opens the preference file named after the app_name string, in private mode, once per
        // adapter. Clicks read the "DistributorCode" key from it.
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Declared final so this row's click listener acts on the item bound at this position.
        final ClientItem clientItem = products.get(position);

        holder.container.setId(position);
        holder.nameText.setId(position);
        holder.divider.setId(position);
        holder.nameText.setText(clientItem.getName());

        // Only the last row hides its divider.
        if (position == products.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else holder.divider.setVisibility(View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                OrderFormFragment.clientBseEdit.setText(clientItem.getName());
                // The code is stored before the task starts, so anything that reads arnCode
                // afterwards sees the tapped client.
                OrderFormFragment.arnCode = clientItem.getCode();

                // A missing "DistributorCode" key sends an empty string instead of null.
                new SwitchClientMasterTask(activity).execute(prefs.getString("DistributorCode", ""),
                        clientItem.getCode(),
                        OrderFormFragment.memberIdEdit.getText().toString());

                // The dialog closes right after execute is called, without waiting for the task's
                // result.
                OrderFormFragment.dialog.dismiss();
            }
        });

    }

    @Override
    public CatalogListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.graphics_list, parent, false);
        return new CatalogListAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView nameText;
        private View divider;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // The row views are looked up once per holder, not on each bind.
            container = (LinearLayout) itemLayoutView.findViewById(ResourceIds.ll);
            nameText = (TextView) itemLayoutView.findViewById(ResourceIds.Name);
            divider = (View) itemLayoutView.findViewById(ResourceIds.Divider);
        }
    }
}
