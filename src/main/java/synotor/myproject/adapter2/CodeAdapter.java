/*
 * Lists client items by name in the redemption screen's search dialog. Tapping a row writes the
 * chosen client's name and code into static fields of RedemptionFragment, starts a
 * ClientMasterTask and closes that fragment's search dialog. Every row is inflated from
 * graphics_list and bound through RowHolder. The click handler needs RedemptionFragment's static
 * views and searchDialog to be set up before any row is tapped.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.bse.ClientMasterTask;
import synotor.myproject.fragments.RedemptionFragment;
import synotor.myproject.model.ClientItem;

public class CodeAdapter extends RecyclerView.Adapter<CodeAdapter.RowHolder> {
    private Activity activity;
    private ArrayList<ClientItem> items;
    private SharedPreferences prefs;

    public CodeAdapter(Activity activity, ArrayList<ClientItem> items) {
        this.activity = activity;
        this.items = items;
        // Opens the preferences file named by the app name string; the click handler later reads
        // "DistributorCode" from it and gets an empty string when the key is absent.
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull final CodeAdapter.RowHolder holder,final int position) {
        final ClientItem item = items.get(position);

        // Each bound view takes the row position as its id, so these ids follow the adapter
        // position rather than the ids in the layout.
        holder.container.setId(position);
        holder.nameText.setId(position);

        holder.divider.setId(position);

        holder.nameText.setText(item.getName());
        // The divider is hidden only on the final row: with 3 items, positions 0 and 1 show it and
        // position 2 does not.
        holder.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task gets the stored distributor code, the tapped client's code and the
                // member id typed in RedemptionFragment, read at the moment of the tap; the dialog
                // is dismissed only after these are set.
                RedemptionFragment.clientBseEditText.setText(item.getName());
                RedemptionFragment.fundCode = item.getCode();
                new ClientMasterTask(activity).execute(prefs.getString("DistributorCode", ""),item.getCode(),RedemptionFragment.memberIdEditText.getText().toString());
                RedemptionFragment.searchDialog.dismiss();
            }
        });

    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new RowHolder(view);

    }


    /**
     * Finds the container, name and divider views once for each inflated row, so binding does no
     * further lookups.
     */
    public class RowHolder extends RecyclerView.ViewHolder {
        private View divider;
        private LinearLayout container;
        private TextView nameText;

        public RowHolder(@NonNull View item) {
            super(item);
            container = (LinearLayout) item.findViewById(ResourceIds.ll);
            nameText = (TextView) item.findViewById(ResourceIds.Name);
            divider = (View) item.findViewById(ResourceIds.Divider);
        }
    }
}
