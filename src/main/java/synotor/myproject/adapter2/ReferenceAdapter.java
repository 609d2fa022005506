/*
 * Lists client items in RedemptionFragment's search dialog; tapping one makes it the client and
 * loads the client list tied to it. The name fills clientEditText and the code becomes
 * bseMemberId. Any value held in clientBseEditText and fundCode, the fields CodeAdapter fills, is
 * cleared. A BseClientListTask2 is then started and the dialog dismissed.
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
import synotor.myproject.bse.BseClientListTask2;
import synotor.myproject.fragments.RedemptionFragment;
import synotor.myproject.model.ClientItem;

public class ReferenceAdapter  extends RecyclerView.Adapter<ReferenceAdapter.RowHolder> {
    private Activity activity;
    private ArrayList<ClientItem> items ;
    private SharedPreferences prefs;

    public ReferenceAdapter(Activity activity, ArrayList<ClientItem> items) {
        this.activity = activity;
        this.items=items;
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull final ReferenceAdapter.RowHolder holder,final int position) {
        final ClientItem item = items.get(position);

        holder.container.setId(position);
        holder.nameText.setId(position);

        holder.divider.setId(position);

        holder.nameText.setText(item.getName());
        // The divider is hidden only on the final row, so the last entry has no line under it.
        holder.divider.setVisibility(position==items.size()-1? View.GONE:View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedemptionFragment.clientEditText.setText(item.getName());
                // The item's code is kept in bseMemberId, which ReturnTypeAdapter later sends to
                // ActiveFundListTask2.
                RedemptionFragment.bseMemberId = item.getCode();
               // Blanking the selection tied to the previous client means it must be picked again
               // from the list the new task loads.
               RedemptionFragment.clientBseEditText.setText("");
               RedemptionFragment.fundCode = "";
                // Arguments are the stored distributor code, the member id text and the tapped
                // item's code, in that order.
                new BseClientListTask2(activity).execute(prefs.getString("DistributorCode",""),
                        RedemptionFragment.memberIdEditText.getText().toString(), item.getCode());
                RedemptionFragment.searchDialog.dismiss();
            }
        });

    }

    @NonNull
    @Override
    public ReferenceAdapter.RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new ReferenceAdapter.RowHolder(view);

    }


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
