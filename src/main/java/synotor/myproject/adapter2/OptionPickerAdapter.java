/*
 * Shows plain option strings for OrderFormFragment's fund-type field. A tap writes the chosen
 * string into toFundTypeEdit, closes the shared dialog, empties toFundEdit and starts
 * SwitchSchemeTypeTask with the AMC text, the option and OrderFormFragment.folioNumber. The
 * Activity is kept only to construct that task.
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
import synotor.myproject.bse.SwitchSchemeTypeTask;
import synotor.myproject.fragments.OrderFormFragment;

public class OptionPickerAdapter extends RecyclerView.Adapter<OptionPickerAdapter.OptionPickerHolder> {

    private Activity activity;
    private ArrayList<String> items;

    public OptionPickerAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(OptionPickerHolder holder, @SuppressLint("RecyclerView") int i) {
        String item = items.get(i);

        holder.container.setId(i);
        holder.label.setId(i);
        holder.divider.setId(i);

        holder.label.setText(item);
        // The last row, at items.size() - 1, has no divider; a two-item list shows one divider,
        // under the first row.
        holder.divider.setVisibility(i == items.size() - 1 ? View.GONE : View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads items.get(i) at tap time with the position captured when the
                // row was bound, so it gets whatever the list holds at that index then.
                OrderFormFragment.toFundTypeEdit.setText(items.get(i));
                OrderFormFragment.dialog.dismiss();
                // The target fund is emptied because it was chosen under the previous fund type.
                OrderFormFragment.toFundEdit.setText("");
                new SwitchSchemeTypeTask(activity).execute(OrderFormFragment.amcEdit.getText().toString(), items.get(i), OrderFormFragment.folioNumber);
            }
        });
    }

    public class OptionPickerHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView label;
        private View divider;

        public OptionPickerHolder(View view) {
            super(view);

            container = view.findViewById(ResourceIds.ll);
            label = view.findViewById(ResourceIds.Name);
            divider = view.findViewById(ResourceIds.Divider);
        }
    }

    @Override
    public OptionPickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new OptionPickerHolder(v);
    }
}
