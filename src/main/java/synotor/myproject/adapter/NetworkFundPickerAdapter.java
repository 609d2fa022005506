/*
 * Lists AmcItem names in FundSnapshotFragment's search dialog. A tap writes the name and the code
 * into the fragment's static amcInput and selectedAmcCode and closes the dialog through the static
 * searchDialog. It then starts SchemeListTask with the same code, so the schemes loaded next
 * belong to the chosen AMC.
 */
package synotor.myproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.async.SchemeListTask;
import synotor.myproject.fragments.FundSnapshotFragment;
import synotor.myproject.model2.AmcItem;

/**
 * Lists the AMCs; a tap shows the name in amcInput, keeps the code as selectedAmcCode, closes the
 * search dialog and loads that AMC's schemes.
 */
public class NetworkFundPickerAdapter extends RecyclerView.Adapter<NetworkFundPickerAdapter.AmcHolder> {

    /**
     * Passed to SchemeListTask on each tap; it plays no part in drawing rows.
     */
    private Context context;
    private ArrayList<AmcItem> amcs;

    public NetworkFundPickerAdapter(Context context, ArrayList<AmcItem> amcs) {
        this.context = context;
        this.amcs = amcs;
    }

    @Override
    public int getItemCount() {
        return amcs.size();
    }

    @Override
    public void onBindViewHolder(AmcHolder holder, int i) {
        final AmcItem item = amcs.get(i);
        holder.label.setText(item.getName());
        // The divider is hidden only under the last AMC.
        holder.divider.setVisibility(i == amcs.size() - 1 ? View.GONE : View.VISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FundSnapshotFragment.amcInput.setText(item.getName());
                FundSnapshotFragment.selectedAmcCode = item.getCode();
                FundSnapshotFragment.searchDialog.dismiss();
                // Each tap starts its own task, so choosing two AMCs in turn runs two tasks, each
                // with its own code.
                new SchemeListTask(context).execute(item.getCode());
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
