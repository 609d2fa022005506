/*
 * Shows a Yes/No choice in OrderFormFragment's dialog. A tap closes the dialog, writes the choice
 * into the redeem-all field and sets which of the amount and unit fields can be edited. Only the
 * amount field depends on the choice, and the unit field ends up disabled either way.
 */
package synotor.myproject.adapter2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.fragments.OrderFormFragment;

public class YesNoAdapter2 extends RecyclerView.Adapter<YesNoAdapter2.ViewHolder> {

    private ArrayList<String> items;

    public YesNoAdapter2( ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.container.setId(position);
        holder.nameText.setId(position);
        holder.divider.setId(position);
        // Rows get the item text, and the divider is hidden under the last row.
        holder.nameText.setText(items.get(position));

        if (position == items.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else holder.divider.setVisibility(View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                OrderFormFragment.dialog.dismiss();
                OrderFormFragment.redeemAllEdit.setText(items.get(position));
                // The comparison ignores case, so "YES" or "yes" also count. Any other text, "No"
                // included, takes the else branch.
                if (items.get(position).equalsIgnoreCase("Yes")){
                    // With everything redeemed there is no amount to type, so the amount field is
                    // locked. The radio selection is left as it was.
                    OrderFormFragment.amountEdit.setEnabled(false);
                }
                else {
                    // For any other answer the amount radio is selected and its field reopened,
                    // which matches the defaults set when an AMC is picked.
                    OrderFormFragment.amountRadio.setChecked(true);
                    OrderFormFragment.amountEdit.setEnabled(true);
                }
                // Units stay locked in both branches.
                OrderFormFragment.unitEdit.setEnabled(false);
            }
        });

    }

    @Override
    public YesNoAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(LayoutIds.graphics_list, parent, false);
        return new YesNoAdapter2.ViewHolder(v);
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
