/*
 * Lists AMC name strings in RedemptionFragment's search dialog. Tapping one sets the AMC, resets
 * every later redemption field and starts a task to load its funds. arnCheckBox picks the task:
 * when ticked, ActiveFundListTask2 runs with client and member details; otherwise AllFundListTask
 * runs with only the AMC name. All reads and writes go through RedemptionFragment's static fields,
 * including bseMemberId and fundCode as set by ReferenceAdapter and CodeAdapter.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.bse.ActiveFundListTask2;
import synotor.myproject.bse.AllFundListTask;
import synotor.myproject.fragments.RedemptionFragment;

public class ReturnTypeAdapter extends RecyclerView.Adapter<ReturnTypeAdapter.RowHolder> {
    private Activity activity;
    private ArrayList<String> items;
    private SharedPreferences prefs;

    public ReturnTypeAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, final int position) {
        holder.container.setId(position);
        holder.nameText.setId(position);

        holder.divider.setId(position);

        holder.nameText.setText(items.get(position));
        // The divider is hidden only on the final row.
        holder.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedemptionFragment.amcNameEditText.setText(items.get(position));
                // Today's date is formatted as zero-padded year-month-day and is used only in the
                // ActiveFundListTask2 branch.
                Date calender = Calendar.getInstance().getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String strDate = formatter.format(calender);
                // Every field chosen after the AMC is reset to its default: txn mode
                // "PHYSICAL", all units "No", amount mode with amount editable and units locked,
                // and dpc "No".
                RedemptionFragment.txnModeEditText.setText("PHYSICAL");
                RedemptionFragment.folioEditText.setText("");
                RedemptionFragment.fundNameEditText.setText("");
                RedemptionFragment.allUnitsEditText.setText("No");
                RedemptionFragment.amountRadio.setChecked(true);
                // Amount mode means the amount text is editable and the unit text locked; both are
                // emptied so no value from the earlier AMC remains.
                RedemptionFragment.amountEditText.setText("");
                RedemptionFragment.amountEditText.setEnabled(true);
                RedemptionFragment.unitEditText.setText("");
                RedemptionFragment.unitEditText.setEnabled(false);
                RedemptionFragment.dpcEditText.setText("No");
                // When ticked, the call sends the AMC name, bseMemberId, fundCode, today's date,
                // the member id text, clientCode, the stored distributor code and "R", so those
                // fields must hold the current client's values.
                if (RedemptionFragment.arnCheckBox.isChecked()) {
                    new ActiveFundListTask2(activity).execute(items.get(position), RedemptionFragment.bseMemberId,
                            RedemptionFragment.fundCode, strDate, RedemptionFragment.memberIdEditText.getText().toString(),
                            RedemptionFragment.clientCode, prefs.getString("DistributorCode", ""), "R");
                } else {
                    // Without the checkbox only the AMC name and the literal "R" are sent, so this
                    // path needs no client selection.
                    new AllFundListTask(activity).execute(items.get(position), "R");
                }

                // The dialog closes only after the fields are reset and the task has started.
                RedemptionFragment.searchDialog.dismiss();

            }
        });

    }

    @NonNull
    @Override
    public ReturnTypeAdapter.RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new ReturnTypeAdapter.RowHolder(view);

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
