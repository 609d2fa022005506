/*
 * Shows each client record as a card and logs in as that client when the card is tapped. The
 * constructor keeps the activity, the list and a private preferences file named after the app_name
 * string. onCreateViewHolder inflates a card layout, and ClientViewHolder looks up its card and
 * four text views once. onBindViewHolder fills the text views for a row and attaches a listener
 * that starts MenuLoginTask with the stored distributor code plus that row's client code and
 * password.
 */
package synotor.myproject.Admin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.Admin.models.ClientInfo;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.async.MenuLoginTask;

/**
 * Lists clients as cards. Tapping a card starts MenuLoginTask with the stored distributor code,
 * the client's code and the client's password.
 */
public class ClientListAdapter extends RecyclerView.Adapter<ClientListAdapter.ClientViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so the caller's later edits show only after a
     * notify call on this adapter.
     */
    private ArrayList<ClientInfo> clients;
    private Activity activity;
    /**
     * Read when a card is tapped, not when it is bound, so the distributor code sent is whatever
     * is stored at click time.
     */
    private SharedPreferences preferences;
    public ClientListAdapter(Activity activity,ArrayList<ClientInfo> clientInfos){
        this.activity = activity;
        this.clients = clientInfos;
        this.preferences = activity.getSharedPreferences(activity.getString(synotor.myproject.StringResources.app_name), Context.MODE_PRIVATE);
    }
    @Override
    public int getItemCount(){
        return clients.size();
    }
    @Override
    public void onBindViewHolder(ClientViewHolder holder, final int position) {
        final ClientInfo client = clients.get(position);
        // Replaces the layout ids with the row position, so on row 3 the card and all four text
        // views end up with id 3.
        holder.card.setId(position);
        holder.nameView.setId(position);
        holder.familyCodeView.setId(position);
        holder.panView.setId(position);
        holder.passwordView.setId(position);

        // The four text views receive name, code, pan and password, in that order.
        holder.nameView.setText(client.getName());
        holder.familyCodeView.setText(client.getCode());
        holder.panView.setText(client.getPan());
        holder.passwordView.setText(client.getPassword());

        holder.card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A missing "Admin_DistributorCode" key sends an empty string. The final client
                // captured at bind time is used, so a recycled card logs in as the client it was
                // last bound to.
                new MenuLoginTask(activity).execute(preferences.getString("Admin_DistributorCode", ""), client.getCode(), client.getPassword());
            }
        });
    }

    @Override
    public ClientViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Uses attachToRoot false because RecyclerView attaches the row itself, while passing the
        // parent still gives the row correct layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.graphics_admin_client_list, viewGroup, false);
        ClientViewHolder holder = new ClientViewHolder(itemView);
        return holder;
    }
    public class ClientViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private TextView nameView,familyCodeView,panView,passwordView;
        public ClientViewHolder(View v){
            super(v);
            card = v.findViewById(ResourceIds.card);
            nameView = v.findViewById(ResourceIds.Name);
            familyCodeView = v.findViewById(ResourceIds.FamilyCode);
            panView = v.findViewById(ResourceIds.PANNO);
            passwordView = v.findViewById(ResourceIds.PASSWORD);
        }
    }
}
