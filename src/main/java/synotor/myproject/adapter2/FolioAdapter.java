/*
 * Lists AmcItem entries for PurchaseFragment, showing each item's code rather than its name. A tap
 * copies the code into amcName, clears the fund and amount fields, loads funds through one of two
 * tasks chosen from PurchaseFragment's static form state, and closes PurchaseFragment.dialog. The
 * active-scheme task also reads selectedFolio and selectedClientCode, which AmcListAdapter and
 * ClientListAdapter fill, so those picks need to happen first.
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
import synotor.myproject.bse.ActiveFundListTask;
import synotor.myproject.bse.PurchaseFundListTask;
import synotor.myproject.fragments.PurchaseFragment;
import synotor.myproject.model.AmcItem;

public class FolioAdapter extends RecyclerView.Adapter<FolioAdapter.FolioHolder> {

    private Activity activity;
    private ArrayList<AmcItem> folios;
    private SharedPreferences prefs;

    public FolioAdapter(Activity activity, ArrayList<AmcItem> folios) {
        this.activity = activity;
        this.folios = folios;
        prefs = this.activity.getSharedPreferences(this.activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return folios.size();
    }

    @Override
    public void onBindViewHolder(FolioHolder holder, int i) {
        final AmcItem item = folios.get(i);

        holder.container.setId(i);
        holder.label.setId(i);
        holder.divider.setId(i);

        // The label shows getCode(), and that same code is what a tap writes into amcName and
        // passes to either fund task.
        holder.label.setText(item.getCode());
        holder.divider.setVisibility(i == folios.size() - 1 ? View.GONE : View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseFragment.amcName.setText(item.getCode());
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Fund and amount entries from the previous choice are emptied and the amount
                // display is hidden before a new fund list is requested.
                PurchaseFragment.fundName.setText("");
                PurchaseFragment.Amount.setText("");
                PurchaseFragment.AmountDisplay.setVisibility(View.GONE);
                System.err.println(PurchaseFragment.selectedFolio);
                // ActiveFundListTask runs only when checkBox and activeScheme are both checked and
                // purchaseType reads exactly "ADDITIONAL" (case-sensitive); any other combination,
                // such as "additional" or an unchecked box, takes the else branch.
                if (PurchaseFragment.checkBox.isChecked() && PurchaseFragment.purchaseType.getText().toString().equals("ADDITIONAL") && PurchaseFragment.activeScheme.isChecked()) {
                    // The eight arguments go in fixed order: AMC code, selectedFolio,
                    // selectedClientCode, today's date as yyyy-MM-dd from the device clock, member
                    // id text, selectedSchemeCode, distributor code (empty if unset), and "P".
                    new ActiveFundListTask(activity).execute(item.getCode(), PurchaseFragment.selectedFolio, PurchaseFragment.selectedClientCode, sdf.format(currentTime), PurchaseFragment.memberIdOfBse.getText().toString(), PurchaseFragment.selectedSchemeCode, prefs.getString("DistributorCode", ""), "P");
                } else {
                    new PurchaseFundListTask(activity).execute(item.getCode(), "P");
                }
                PurchaseFragment.dialog.dismiss();
            }
        });
    }

    @Override
    public FolioHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.graphics_list, viewGroup, false);
        return new FolioHolder(v);
    }

    public class FolioHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView label;
        private View divider;

        public FolioHolder(View view) {
            super(view);

            container = view.findViewById(ResourceIds.ll);
            label = view.findViewById(ResourceIds.Name);
            divider = view.findViewById(ResourceIds.Divider);
        }
    }
}
