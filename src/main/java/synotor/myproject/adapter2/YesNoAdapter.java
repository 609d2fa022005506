/*
 * Lists choices for the all units field in RedemptionFragment's search dialog. Tapping one writes
 * the choice there and sets which redemption inputs can be edited. "Yes", ignoring case, locks the
 * amount field; any other choice selects amount mode and unlocks it. The unit field is locked in
 * both cases.
 */
package synotor.myproject.adapter2;

import android.annotation.SuppressLint;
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
import synotor.myproject.fragments.RedemptionFragment;

public class YesNoAdapter  extends RecyclerView.Adapter<YesNoAdapter.RowHolder> {
    private ArrayList<String> items ;
    /**
     * Only the list of choices is kept; no activity or preferences are held.
     */
    public YesNoAdapter( ArrayList<String> items) {
        this.items=items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.container.setId(position);
        holder.nameText.setId(position);

        holder.divider.setId(position);

        holder.nameText.setText(items.get(position));
        holder.divider.setVisibility(position==items.size()-1? View.GONE:View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and the writes below still run because dismissing
                // does not end this handler.
                RedemptionFragment.searchDialog.dismiss();
                RedemptionFragment.allUnitsEditText.setText(items.get(position));

                // "YES" and "yes" also count as yes; "No" takes the else branch and turns amount
                // entry back on.
                if(items.get(position).equalsIgnoreCase("Yes")){
                    // With all units chosen, neither amount nor unit can be typed, since the unit
                    // field is also disabled below.
                    RedemptionFragment.amountEditText.setEnabled(false);

                }else{
                    RedemptionFragment.amountRadio.setChecked(true);
                    RedemptionFragment.amountEditText.setEnabled(true);
                }

                // This runs in both branches and matches ReturnTypeAdapter's reset, which also
                // leaves units locked.
                RedemptionFragment.unitEditText.setEnabled(false);
            }
        });

    }

    @NonNull
    @Override
    public YesNoAdapter.RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new YesNoAdapter.RowHolder(view);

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
