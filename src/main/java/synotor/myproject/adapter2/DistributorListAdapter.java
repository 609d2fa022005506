/*
 * Lists member ids in RedemptionFragment's search dialog. Tapping an id that differs, ignoring
 * case, from the one already in the member id field writes the new id there. It then starts
 * BseClientListTask3 with the distributor code from preferences, the new member id and
 * RedemptionFragment.bseMemberId, and clears the client field. Tapping the current id only closes
 * the dialog.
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
import synotor.myproject.bse.BseClientListTask3;
import synotor.myproject.fragments.RedemptionFragment;

public class DistributorListAdapter extends RecyclerView.Adapter<DistributorListAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<String> items;
    private SharedPreferences prefs;

    public DistributorListAdapter( Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
        // Preferences come from the file named by app_name, in private mode, and are read for
        // "DistributorCode" on each click.
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.container.setId(position);
        holder.nameText.setId(position);
        holder.divider.setId(position);
        holder.nameText.setText(items.get(position));

        if (position == items.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else holder.divider.setVisibility(View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Example: if the field holds "abc1" and the row is "ABC1", nothing is fetched
                // again and the client field keeps its value.
                if (!items.get(position).equalsIgnoreCase(RedemptionFragment.memberIdEditText.getText().toString())) {
                    RedemptionFragment.memberIdEditText.setText(items.get(position));
                    // The member id argument is read back from the field that was just set, so it
                    // equals the tapped item.
                    new BseClientListTask3(activity).execute(prefs.getString("DistributorCode", ""),
                            RedemptionFragment.memberIdEditText.getText().toString(),
                            RedemptionFragment.bseMemberId);
                    // The client field is cleared only when the member id changes.
                    RedemptionFragment.clientBseEditText.setText("");
                }
                // Dismissal runs in both cases, changed or unchanged.
                RedemptionFragment.searchDialog.dismiss();
            }
        });

    }

    @Override
    public DistributorListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.graphics_list, parent, false);
        return new DistributorListAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView nameText;
        private View divider;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            container = (LinearLayout) itemLayoutView.findViewById(ResourceIds.ll);
            nameText = (TextView) itemLayoutView.findViewById(ResourceIds.Name);
            // The views are found once per holder.
            divider = (View) itemLayoutView.findViewById(ResourceIds.Divider);
        }
    }
}
