/*
 * Lists FundItem names in the search dialog of FundSnapshotFragment and, on a tap, writes the
 * choice into that fragment's static fields. The adapter and the fragment share state only through
 * the statics fundInput, selectedFundCode and searchDialog. All three must be set before any row
 * is tapped.
 */
package synotor.myproject.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.fragments.FundSnapshotFragment;
import synotor.myproject.model2.FundItem;

/**
 * Lists the schemes of the chosen AMC; a tap shows the name in fundInput, keeps the MSTARID as
 * selectedFundCode and closes the search dialog.
 */
public class FundPickerAdapter extends RecyclerView.Adapter<FundPickerAdapter.FundHolder> {

    private ArrayList<FundItem> funds;

    public FundPickerAdapter(ArrayList<FundItem> funds) {
        this.funds = funds;
    }

    @Override
    public int getItemCount() {
        return funds.size();
    }

    @Override
    public void onBindViewHolder(FundHolder holder, int i) {
        final FundItem item = funds.get(i);
        holder.label.setText(item.getName());
        // Hides the divider under the last row only. With three funds, rows 0 and 1 show it and
        // row 2 does not.
        holder.divider.setVisibility(i == funds.size() - 1 ? View.GONE : View.VISIBLE);
        // The listener is replaced on each bind, so a recycled row always acts on the item it now
        // shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FundSnapshotFragment.fundInput.setText(item.getName());
                // The code kept is the item's code; the field shows only its name.
                FundSnapshotFragment.selectedFundCode = item.getCode();
                // Dismissing last means the name and code are already in place when the dialog
                // closes.
                FundSnapshotFragment.searchDialog.dismiss();
            }
        });
    }

    @Override
    public FundHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.graphics_list, viewGroup, false);
        return new FundHolder(v);
    }

    public class FundHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView label;
        private View divider;

        public FundHolder(View view) {
            super(view);
            container = view.findViewById(ResourceIds.ll);
            label = view.findViewById(ResourceIds.Name);
            divider = view.findViewById(ResourceIds.Divider);
        }
    }
}
