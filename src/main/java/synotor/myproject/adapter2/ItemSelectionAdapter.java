/*
 * Lists funds in the order form's picker dialog; a tap makes that fund the current one and resets
 * the order fields that depend on it. ViewHolder caches each row's views, and onBindViewHolder
 * sets the fund name and a click handler that writes into OrderFormFragment's static fields. The
 * handler stores the fund name in fundEdit and its code in folioNumber, blanks folioEdit,
 * toFundEdit, amountEdit and unitEdit, restores the default texts and toggles, and then starts
 * SwitchFolioListTask.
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
import synotor.myproject.bse.SwitchFolioListTask;
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.model.FundItem;

public class ItemSelectionAdapter  extends RecyclerView.Adapter<ItemSelectionAdapter.ViewHolder>{
    private ArrayList<FundItem> items;
    private Activity activity;
    private SharedPreferences preferences;

    public ItemSelectionAdapter(Activity activity, ArrayList<FundItem> items) {
        this.activity = activity;
        this.items = items;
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
        FundItem fund = items.get(position);
        holder.container.setId(position);
        holder.nameView.setId(position);
        holder.dividerView.setId(position);

        holder.nameView.setText(fund.getName());
        // no divider below the last row
        holder.dividerView.setVisibility(position == items.size()-1?View.GONE:View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderFormFragment.fundEdit.setText(fund.getName());
                // folioNumber receives the fund's code, and folioEdit is blanked below, so no
                // folio text from the previous fund remains.
                OrderFormFragment.folioNumber = fund.getCode();
                // The dialog is closed before the resets; the remaining statements only set static
                // fields and start a task.
                OrderFormFragment.dialog.dismiss();

                // reset the dependent order fields for the new fund
                OrderFormFragment.folioEdit.setText("");
                OrderFormFragment.toFundEdit.setText("");
                // Defaults restored for a new fund are txnModeEdit "PHYSICAL", redeemAllEdit "No",
                // dpcEdit "No" and the amount radio checked.
                OrderFormFragment.txnModeEdit.setText("PHYSICAL");
                OrderFormFragment.redeemAllEdit.setText("No");
                OrderFormFragment.amountRadio.setChecked(true);
                OrderFormFragment.amountEdit.setText("");
                // Amount entry is enabled and unit entry is disabled, which matches the amount
                // radio being checked just above.
                OrderFormFragment.amountEdit.setEnabled(true);

                OrderFormFragment.unitEdit.setText("");
                OrderFormFragment.unitEdit.setEnabled(false);

                OrderFormFragment.dpcEdit.setText("No");

                // The task gets five strings in this order: amcEdit text, arnCode, member id text,
                // the stored DistributorCode ("" if absent), and the literal "S".
                new SwitchFolioListTask(activity).execute(new String[]{OrderFormFragment.amcEdit.getText().toString(), OrderFormFragment.arnCode,
                        OrderFormFragment.memberIdEdit.getText().toString(), preferences.getString("DistributorCode",""), "S"});
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list,parent,false);
        return new ViewHolder(view);
    }
}
