/*
 * Shows member id strings in the order form's picker dialog and lets a tap switch
 * OrderFormFragment to that member. Rows are inflated in onCreateViewHolder, cached by ViewHolder
 * and filled in onBindViewHolder, which also attaches the click handler. A tapped id that differs
 * from memberIdEdit is written there, SwitchBseClientTask is started and clientBseEdit is cleared.
 * Tapping the id already shown only closes the dialog.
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
import synotor.myproject.bse.SwitchBseClientTask;
import synotor.myproject.fragments.OrderFormFragment;

public class DistributorSelectionAdapter  extends RecyclerView.Adapter<DistributorSelectionAdapter.ViewHolder>{

    private ArrayList<String> items;
    private Activity activity;
    private SharedPreferences preferences;

    public DistributorSelectionAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
        // Preferences come from the private file named by the app_name string; "DistributorCode"
        // falls back to "" when it was never stored.
        preferences = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout container;
        private TextView nameView;
        private View dividerView;

        public ViewHolder(View view) {
            super(view);
            container = view.findViewById(ResourceIds.ll);
            nameView = view.findViewById(ResourceIds.Name);
            dividerView = view.findViewById(ResourceIds.Divider);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.container.setId(position);
        holder.nameView.setId(position);
        holder.dividerView.setId(position);

        holder.nameView.setText(items.get(position));
        // no divider below the last row
        holder.dividerView.setVisibility(position == items.size()-1?View.GONE:View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reload clients only when a different member id is picked
                if(!items.get(position).equalsIgnoreCase(OrderFormFragment.memberIdEdit.getText().toString())){

                    // The comparison ignores case, so if memberIdEdit holds "abc01", tapping
                    // "ABC01" counts as the same member: nothing is reloaded and the field keeps
                    // its lowercase text.
                    OrderFormFragment.memberIdEdit.setText(items.get(position));
                    // The task gets DistributorCode, the member id just written to memberIdEdit,
                    // and the current amcCode, which DistributorListAdapter2 sets when a client is
                    // tapped.
                    new SwitchBseClientTask(activity).execute(new String[]{preferences.getString("DistributorCode",""),
                            OrderFormFragment.memberIdEdit.getText().toString(),OrderFormFragment.amcCode});
                    OrderFormFragment.clientBseEdit.setText("");
                }
                // Dismissal sits outside the if, so every tap closes the picker, whether or not
                // anything was reloaded.
                OrderFormFragment.dialog.dismiss();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list,parent,false);
        return new ViewHolder(view);
    }
}
