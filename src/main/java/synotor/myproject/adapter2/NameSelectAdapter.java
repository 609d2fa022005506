/*
 * Lists member id strings in PurchaseFragment's dialog; tapping one makes it the member id and
 * reloads the client list for it. A ClientListTask runs only when the tapped value differs from
 * the current member id, ignoring case, and the client field is cleared at the same time. The
 * dialog is dismissed in every case. The adapter relies on PurchaseFragment's static views and
 * dialog and on the "DistributorCode" and "UserCode" preferences.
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
import synotor.myproject.bse.ClientListTask;
import synotor.myproject.fragments.PurchaseFragment;

public class NameSelectAdapter  extends RecyclerView.Adapter<NameSelectAdapter.RowHolder> {
    private Activity activity;
    private ArrayList<String> items ;
    private SharedPreferences prefs;

    public NameSelectAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items=items;
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RowHolder holder,@SuppressLint("RecyclerView") final int position) {
        holder.container.setId(position);
        holder.nameText.setId(position);

        holder.divider.setId(position);

        holder.nameText.setText(items.get(position));
        holder.divider.setVisibility(position==items.size()-1? View.GONE:View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Case is ignored, so tapping "abc" while "ABC" is shown changes nothing, starts
                // no task and keeps the current client.
                if(!items.get(position).equalsIgnoreCase(PurchaseFragment.memberIdOfBse.getText().toString())) {
                    PurchaseFragment.memberIdOfBse.setText(items.get(position));
                    // The member id is read back from the field just written, so the task receives
                    // the tapped value; any missing preference key is sent as an empty string.
                    new ClientListTask(activity).execute(prefs.getString("DistributorCode", ""),
                            PurchaseFragment.memberIdOfBse.getText().toString(), prefs.getString("UserCode", ""));
                    // The chosen client belonged to the previous member id, so it is blanked until
                    // the new list is picked from.
                    PurchaseFragment.clientBse.setText("");
                }

                PurchaseFragment.dialog.dismiss();
            }
        });

    }

    @NonNull
    @Override
    public NameSelectAdapter.RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new NameSelectAdapter.RowHolder(view);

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
