/*
 * Shows folio strings in a dialog of RedemptionFragment and, on a tap, fills that fragment's
 * amount, unit and folio fields through its static fields. When the ARN checkbox is ticked, the
 * tap walks RedemptionFragment.amcList for the entry that matches the current AMC name, the fund
 * name and the tapped folio, and copies that entry's NAV and balance units. Otherwise both values
 * stay zero. The amount is NAV times units, formatted, stripped of commas and floored, and the
 * units are shown with three decimals.
 */
package synotor.myproject.adapter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.fragments.RedemptionFragment;
import synotor.myproject.model.AmcItem;

/**
 * Lists folios for RedemptionFragment. A tap looks up the AMC entry of that folio, fills the
 * amount, unit and folio fields, and then closes the dialog.
 */
public class AmountSelectAdapter extends RecyclerView.Adapter<AmountSelectAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, so the row count follows any change the caller makes
     * to it.
     */
    private ArrayList<String> items;

    public AmountSelectAdapter(Activity activity, ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Each view of the row takes its adapter position as its id, and a recycled holder is
        // given the new position on every bind.
        holder.container.setId(position);
        holder.nameText.setId(position);
        holder.divider.setId(position);
        holder.nameText.setText(items.get(position));

        // The divider is hidden only under the last row, so a one-row list shows no divider.
        if (position == items.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else holder.divider.setVisibility(View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onClick(View arg0) {

                // Both values are reset before the search, so an unticked checkbox or a folio with
                // no matching entry leaves the amount and units computed from 0.0.
                RedemptionFragment.balanceUnits = RedemptionFragment.nav = 0.0;

                if (RedemptionFragment.arnCheckBox.isChecked()){
                    for(int i=0; i<RedemptionFragment.amcList.size(); i++){
                        AmcItem amc = RedemptionFragment.amcList.get(i);
                        // An entry matches only when the AMC name, the fund name and the tapped
                        // folio are all exactly equal, case included. The first match wins.
                        if (RedemptionFragment.amcNameEditText.getText().toString().equals(amc.getCode()) &&
                                RedemptionFragment.fundNameEditText.getText().toString().equals(amc.getName()) &&
                                items.get(position).equals(amc.getType())){
                            RedemptionFragment.nav = amc.getValue();
                            RedemptionFragment.balanceUnits = amc.getAmount();
                            break;
                        }
                    }
                }

                // Math.floor returns a double, so the text keeps a ".0" suffix. If formatting NAV
                // 12.5 times 100.2 units gives "1,252.50", removing the commas gives "1252.50",
                // which parses and floors to 1252.0 and shows as "1252.0".
                RedemptionFragment.amountEditText.setText(
                        ""+Math.floor(Double.parseDouble(ViewUtils.formatCurrency(RedemptionFragment.nav * RedemptionFragment.balanceUnits).replace(",","")))
                );
                // Units keep the formatter's three decimals with grouping commas removed, so the
                // field holds a number that can be parsed.
                RedemptionFragment.unitEditText.setText(
                        ViewUtils.formatCurrencyThreeDecimals(RedemptionFragment.balanceUnits).replace(",","")
                );
                // The tapped folio goes into the folio field.
                RedemptionFragment.folioEditText.setText(items.get(position));
                // Closing the dialog is the last step, so the amount, unit and folio fields are
                // all written by then.
                RedemptionFragment.searchDialog.dismiss();
            }
        });

    }

    @Override
    public AmountSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.graphics_list, parent, false);
        return new AmountSelectAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView nameText;
        private View divider;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            // The views are looked up once per holder and reused on every bind. The casts fail if
            // the layout's views are of other types.
            container = (LinearLayout) itemLayoutView.findViewById(ResourceIds.ll);
            nameText = (TextView) itemLayoutView.findViewById(ResourceIds.Name);
            divider = (View) itemLayoutView.findViewById(ResourceIds.Divider);
        }
    }

}
