/*
 * Lists transaction mode strings in PurchaseFragment's dialog. Tapping a row copies that string
 * into PurchaseFragment.txnMode and dismisses the dialog. No task is started and no preferences
 * are read, so only the static txnMode field and dialog must be set up.
 */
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

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.fragments.PurchaseFragment;

public class OptionAdapter  extends RecyclerView.Adapter<OptionAdapter.RowHolder> {
    private ArrayList<String> items ;
    public OptionAdapter(Activity activity, ArrayList<String> items) {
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
        // The divider is hidden only on the last row, so a list of two options shows one divider,
        // under the first entry.
        holder.divider.setVisibility(position==items.size()-1? View.GONE:View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
         // position is the value captured when the row was bound, so the text written is the item
         // at that bound position.
         PurchaseFragment.txnMode.setText(items.get(position));
                PurchaseFragment.dialog.dismiss();
            }
        });

    }

    @NonNull
    @Override
    public OptionAdapter.RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new OptionAdapter.RowHolder(view);

    }


    /**
     * Finds the container, name and divider views once from the graphics_list row, for use when
     * binding.
     */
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
