/*
 * Lists SchemeItem names for OrderFormFragment's target-fund picker. A tap stores the scheme's
 * name in toFundEdit and its code in the static toFundCode, then closes OrderFormFragment.dialog;
 * no task is started.
 */
package synotor.myproject.adapter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.model.SchemeItem;

public class SchemeListAdapter extends RecyclerView.Adapter<SchemeListAdapter.SchemeHolder> {

    /**
     * The list is held by reference, so changes made to it elsewhere appear only after the adapter
     * is notified.
     */
    private ArrayList<SchemeItem> schemes;

    public SchemeListAdapter(Activity activity, ArrayList<SchemeItem> schemes) {
        this.schemes = schemes;
    }

    @Override
    public int getItemCount() {
        return schemes.size();
    }

    @Override
    public void onBindViewHolder(SchemeHolder holder, @SuppressLint("RecyclerView") int i) {
        // item is final so the listener uses the SchemeItem bound to this row.
        final SchemeItem item = schemes.get(i);

        holder.container.setId(i);
        holder.label.setId(i);
        holder.divider.setId(i);

        holder.label.setText(item.getName());
        // Only the row at schemes.size() - 1 hides its divider, so a one-item list shows none.
        holder.divider.setVisibility(i == schemes.size() - 1 ? View.GONE : View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderFormFragment.toFundEdit.setText(item.getName());
                // Name and code come from the same item, so the displayed fund and toFundCode
                // refer to one scheme.
                OrderFormFragment.toFundCode = item.getCode();
                OrderFormFragment.dialog.dismiss();
            }
        });
    }

    @Override
    public SchemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new SchemeHolder(v);
    }

    public class SchemeHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView label;
        private View divider;

        public SchemeHolder(View view) {
            super(view);

            container = view.findViewById(ResourceIds.ll);
            label = view.findViewById(ResourceIds.Name);
            divider = view.findViewById(ResourceIds.Divider);
        }
    }
}
