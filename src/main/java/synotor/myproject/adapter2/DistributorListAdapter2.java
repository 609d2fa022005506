/*
 * Shows clients in the order form's picker dialog and writes the tapped client back into
 * OrderFormFragment's static fields. onCreateViewHolder inflates the shared row layout, ViewHolder
 * caches its container, name and divider views, and onBindViewHolder fills the name and attaches
 * the click handler. A tap sets clientEdit and amcCode, clears clientBseEdit and arnCode, starts
 * SwitchBseClientListTask and closes the dialog. OrderFormFragment's edits and dialog must already
 * be set before any row is tapped.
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
import synotor.myproject.bse.SwitchBseClientListTask;
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.model.ClientItem;

public class DistributorListAdapter2 extends RecyclerView.Adapter<DistributorListAdapter2.ViewHolder>{
    private ArrayList<ClientItem> items;
    private Activity activity;
    private SharedPreferences preferences;

    public DistributorListAdapter2(Activity activity, ArrayList<ClientItem> items) {
        this.activity = activity;
        this.items = items;
        // Only "DistributorCode" is read from these preferences, and only inside the click
        // handler, so each tap uses the value stored at that moment.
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
        ClientItem client = items.get(position);
        // The holder already holds direct references to these views, so replacing their ids with
        // the position does not affect how they are reached later.
        holder.container.setId(position);
        holder.nameView.setId(position);
        holder.dividerView.setId(position);

        holder.nameView.setText(client.getName());
        // no divider below the last row
        holder.dividerView.setVisibility(position == items.size()-1?View.GONE:View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderFormFragment.clientEdit.setText(client.getName());
                OrderFormFragment.amcCode = client.getCode();
                // Clearing clientBseEdit and arnCode removes values that belonged to the
                // previously picked client.
                OrderFormFragment.clientBseEdit.setText("");
                OrderFormFragment.arnCode = "";
                // The task gets three strings in order: the stored DistributorCode, or "" when
                // none is saved, then the member id text, then the client code.
                new SwitchBseClientListTask(activity).execute(new String[]{preferences.getString("DistributorCode",""), OrderFormFragment.memberIdEdit.getText().toString(),client.getCode()});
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
