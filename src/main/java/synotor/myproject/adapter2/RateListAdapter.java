package synotor.myproject.adapter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.fragments.OrderFormFragment;
import synotor.myproject.model.AmcItem;

/**
 * Lists the strings offered for the folio field. Tapping one looks up that folio's units and NAV
 * and then fills the amount, units and folio fields.
 */
public class RateListAdapter extends RecyclerView.Adapter<RateListAdapter.ViewHolder>{

    private ArrayList<String> items;

    public RateListAdapter(Activity activity, ArrayList<String> items) {
        this.items = items;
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
                // Units and NAV start at 0.0, so values from an earlier pick never remain when the
                // ARN box is unchecked or no AmcItem matches.
                OrderFormFragment.maxUnits = OrderFormFragment.minUnits = 0.0D;
                // look up the units and NAV matching the selected AMC, fund and folio
                if(OrderFormFragment.arnCheckBox.isChecked()) for(int i=0;i<OrderFormFragment.amcItems.size();i++) {
                    AmcItem item = OrderFormFragment.amcItems.get(i);
                    if(OrderFormFragment.amcEdit.getText().toString().equals(item.getCode())){
                        if(OrderFormFragment.fundEdit.getText().toString().equals(item.getName())){
                            // The tapped string must equal the folio. All three fields
                            // must match exactly, case included, and the first match wins.
                            if(items.get(position).equals(item.getType())){
                                OrderFormFragment.minUnits = item.getAmount();
                                OrderFormFragment.maxUnits = item.getValue();
                                break;
                            }
                        }
                    }
                }

                // Commas are removed from the formatted value because Double.parseDouble rejects
                // them. Math.round then yields a whole number, for example "1,234.56" becomes
                // 1235.
                OrderFormFragment.amountEdit.setText(""+Math.round(Double.parseDouble(
                        ViewUtils.formatCurrency(OrderFormFragment.minUnits*OrderFormFragment.maxUnits).replace(",",""))));
                // The units field shows minUnits through the three-decimal formatter, also without
                // commas.
                OrderFormFragment.unitEdit.setText(ViewUtils.formatCurrencyThreeDecimals(OrderFormFragment.minUnits).replace(",",""));
                OrderFormFragment.folioEdit.setText(items.get(position));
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
