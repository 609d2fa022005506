/*
 * Lists AMC names in OrderFormFragment's dialog. A tap writes the AMC into its field, clears the
 * fund, folio and target fund fields, resets the transaction defaults, starts one of two fund-list
 * tasks and closes the dialog. With the ARN checkbox ticked, SwitchActiveFundTask gets the AMC,
 * several codes, today's date, the member id, the fund code, the distributor code and "S".
 * Otherwise SwitchFundListTask gets only the AMC and "S".
 */
package synotor.myproject.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.bse.SwitchActiveFundTask;
import synotor.myproject.bse.SwitchFundListTask;
import synotor.myproject.fragments.OrderFormFragment;

public class SubmitListAdapter extends RecyclerView.Adapter<SubmitListAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<String> items;
    private SharedPreferences prefs;

    public SubmitListAdapter( Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
        // Preferences come from the file named by app_name, in private mode, and are read for
        // "DistributorCode" in the ARN branch.
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.container.setId(position);
        holder.nameText.setId(position);
        holder.divider.setId(position);
        holder.nameText.setText(items.get(position));

        // Only the last row hides its divider.
        if (position == items.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else holder.divider.setVisibility(View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                OrderFormFragment.amcEdit.setText(items.get(position));

                // Today's date comes from the device clock and default time zone. It is formatted
                // as a four-digit year, a two-digit month and a two-digit day joined by hyphens,
                // and only the ARN branch uses it.
                Date date = Calendar.getInstance().getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String strDate = dateFormat.format(date);

                // Picking an AMC empties every field that depends on it. It also sets the same
                // defaults the redemption screen uses: mode "PHYSICAL", redeem-all "No", amount
                // selected and editable, units empty and locked, dpc "No".
                OrderFormFragment.fundEdit.setText("");
                OrderFormFragment.folioEdit.setText("");
                OrderFormFragment.toFundTypeEdit.setText("");
                OrderFormFragment.toFundEdit.setText("");
                OrderFormFragment.txnModeEdit.setText("PHYSICAL");
                OrderFormFragment.redeemAllEdit.setText("No");
                OrderFormFragment.amountRadio.setChecked(true);
                OrderFormFragment.amountEdit.setText("");
                OrderFormFragment.amountEdit.setEnabled(true);
                OrderFormFragment.unitEdit.setText("");
                OrderFormFragment.unitEdit.setEnabled(false);
                OrderFormFragment.dpcEdit.setText("No");

                if (OrderFormFragment.arnCheckBox.isChecked()){
                    // The arguments go in this order: AMC name, amcCode, arnCode, date, member id,
                    // fundCode, distributor code, "S". arnCode holds whatever the client list last
                    // stored.
                    new SwitchActiveFundTask(activity).execute(items.get(position),
                            OrderFormFragment.amcCode, OrderFormFragment.arnCode, strDate,
                            OrderFormFragment.memberIdEdit.getText().toString(), OrderFormFragment.fundCode,
                            prefs.getString("DistributorCode", ""), "S");
                }
                else {
                    // Without ARN, only the AMC name and the "S" literal are passed.
                    new SwitchFundListTask(activity).execute(items.get(position), "S");
                }

                // The dialog closes after the task is started, in either branch.
                OrderFormFragment.dialog.dismiss();
            }
        });

    }

    @Override
    public SubmitListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.graphics_list, parent, false);
        return new SubmitListAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView nameText;
        private View divider;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            container = (LinearLayout) itemLayoutView.findViewById(ResourceIds.ll);
            nameText = (TextView) itemLayoutView.findViewById(ResourceIds.Name);
            divider = (View) itemLayoutView.findViewById(ResourceIds.Divider);
        }
    }
}
