/*
 * Lists fund names in RedemptionFragment's search dialog. A tap sets the fund name and schemeCode,
 * closes the dialog, resets the redemption fields to their defaults and starts FolioListTask to
 * fetch folios for the new choice. All of this goes through RedemptionFragment's static fields, so
 * the fragment's views must exist before a row is tapped.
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

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.bse.FolioListTask;
import synotor.myproject.fragments.RedemptionFragment;
import synotor.myproject.model.FundItem;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<FundItem> products;
    private SharedPreferences prefs;

    public ProductListAdapter( Activity activity, ArrayList<FundItem> products) {
        this.activity = activity;
        this.products = products;
        // Preferences come from the file named by app_name, in private mode. Only
        // "DistributorCode" is read, on click.
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Declared final so the listener uses the fund bound at this position.
        final FundItem product = products.get(position);

        holder.container.setId(position);
        holder.nameText.setId(position);
        holder.divider.setId(position);
        holder.nameText.setText(product.getName());

        // The divider is hidden under the last row only.
        if (position == products.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else holder.divider.setVisibility(View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                RedemptionFragment.fundNameEditText.setText(product.getName());
                RedemptionFragment.schemeCode = product.getCode();

                // A new fund drops the earlier folio and amounts. The folio and units are emptied,
                // the mode becomes "PHYSICAL", all-units and dpc become "No", and the amount field
                // is selected, emptied and editable while the units field is locked.
                RedemptionFragment.searchDialog.dismiss();
                RedemptionFragment.folioEditText.setText("");
                RedemptionFragment.txnModeEditText.setText("PHYSICAL");
                RedemptionFragment.allUnitsEditText.setText("No");
                RedemptionFragment.amountRadio.setChecked(true);
                RedemptionFragment.amountEditText.setText("");
                RedemptionFragment.amountEditText.setEnabled(true);
                RedemptionFragment.unitEditText.setText("");
                RedemptionFragment.unitEditText.setEnabled(false);
                RedemptionFragment.dpcEditText.setText("No");

                // Arguments in order: AMC name text, RedemptionFragment.fundCode, member id text,
                // distributor code ("" when the key is missing) and the literal "R".
                new FolioListTask(activity).execute(RedemptionFragment.amcNameEditText.getText().toString(),
                        RedemptionFragment.fundCode,
                        RedemptionFragment.memberIdEditText.getText().toString(),
                        prefs.getString("DistributorCode", ""), "R");
            }
        });

    }

    @Override
    public ProductListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.graphics_list, parent, false);
        return new ProductListAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView nameText;
        private View divider;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            container = (LinearLayout) itemLayoutView.findViewById(ResourceIds.ll);
            nameText = (TextView) itemLayoutView.findViewById(ResourceIds.Name);
            // The lookups happen once per holder.
            divider = (View) itemLayoutView.findViewById(ResourceIds.Divider);
        }
    }
}
