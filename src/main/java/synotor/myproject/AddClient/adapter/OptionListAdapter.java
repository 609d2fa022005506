/*
 * Shows a list of DirectorRecord options in a RecyclerView and, when a row is tapped, writes that
 * option's label and code into static fields of FirstApplicationFragment. Each row is inflated
 * from one layout, and its holder looks up the container, label and divider views once. A tap also
 * hides or shows FirstApplicationFragment.pan1 based on the code and then dismisses
 * SixthSearchDialog.dialog. Those static views and that dialog must therefore be set before any
 * row is clicked.
 */
package synotor.myproject.AddClient.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.AddClient.bankdetails.FirstApplicationFragment;
import synotor.myproject.AddClient.dialogs.SixthSearchDialog;
import synotor.myproject.AddClient.model.DirectorRecord;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;

public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.OptionViewHolder> {

    /**
     * Keeps the caller's list itself, not a copy, so the row count and contents follow whatever
     * that list holds.
     */
    private ArrayList<DirectorRecord> items;

    public OptionListAdapter(ArrayList<DirectorRecord> arrayList) {
        this.items = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(OptionViewHolder optionViewHolder, @SuppressLint("RecyclerView") final int i) {
        final DirectorRecord directorRecord = this.items.get(i);
        optionViewHolder.container.setId(i);
        optionViewHolder.nameText.setId(i);
        optionViewHolder.divider.setId(i);
        optionViewHolder.nameText.setText(directorRecord.getLabel());
        // Only the last row hides its divider. With 3 items, rows 0 and 1 show a divider and row 2
        // does not.
        optionViewHolder.divider.setVisibility(i == this.items.size() - 1 ? View.GONE : View.VISIBLE);
        optionViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record captured at bind time is used here, so the tap always applies the
                // option shown in this row.
                FirstApplicationFragment.taxStatus.setText(directorRecord.getLabel());
                FirstApplicationFragment.taxStatusCode = directorRecord.getCode();
                // Code "02" hides pan1, and any other code shows it again, so picking a different
                // option undoes an earlier hide.
                if (directorRecord.getCode().equals("02")) {
                    FirstApplicationFragment.pan1.setVisibility(View.GONE);
                } else {
                    FirstApplicationFragment.pan1.setVisibility(View.VISIBLE);
                }
                // Dismissing comes last, after the fragment fields are updated.
                SixthSearchDialog.dialog.dismiss();
            }
        });
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new OptionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.graphics_list, viewGroup, false));
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private View divider;
        private TextView nameText;

        public OptionViewHolder(View view) {
            super(view);
            this.container = view.findViewById(ResourceIds.ll);
            this.nameText = view.findViewById(ResourceIds.Name);
            this.divider = view.findViewById(ResourceIds.Divider);
        }
    }
}
