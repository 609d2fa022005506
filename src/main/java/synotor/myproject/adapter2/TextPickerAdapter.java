/*
 * Feeds a list of strings into graphics_list rows, where each tap looks the string up by its bound
 * position and hands it to PurchaseFragment's shared folio field. The adapter holds no Activity
 * and starts no background work, so a pick changes only that field and the dialog.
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

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.fragments.PurchaseFragment;

/**
 * Shows plain strings; a tap writes the chosen one into PurchaseFragment.Folio and closes
 * PurchaseFragment.dialog.
 */
public class TextPickerAdapter extends RecyclerView.Adapter<TextPickerAdapter.TextPickerHolder> {

    /**
     * Assigned from the constructor's argument rather than copied; both binding and tapping read
     * from it.
     */
    private ArrayList<String> items;

    public TextPickerAdapter(Activity activity, ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TextPickerHolder holder, @SuppressLint("RecyclerView") int i) {
        String item = items.get(i);

        // Each view's id is set to the row position, and rows that RecyclerView reuses get the new
        // position when they are rebound.
        holder.container.setId(i);
        holder.label.setId(i);
        holder.divider.setId(i);

        holder.label.setText(item);
        // The divider separates rows, so the last one, at items.size() - 1, hides it; a one-item
        // list shows no divider.
        holder.divider.setVisibility(i == items.size() - 1 ? View.GONE : View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen text is looked up again at tap time using the position captured at
                // bind.
                PurchaseFragment.Folio.setText(items.get(i));
                PurchaseFragment.dialog.dismiss();
            }
        });
    }

    @Override
    public TextPickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new TextPickerHolder(v);
    }

    public class TextPickerHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView label;
        private View divider;

        public TextPickerHolder(View view) {
            super(view);

            container = view.findViewById(ResourceIds.ll);
            label = view.findViewById(ResourceIds.Name);
            divider = view.findViewById(ResourceIds.Divider);
        }
    }
}
