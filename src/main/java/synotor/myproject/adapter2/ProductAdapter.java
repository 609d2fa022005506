/*
 * Lists FundItem entries by name in PurchaseFragment's dialog. Tapping one records the fund,
 * resets the amount inputs and starts a PurchaseFolioListTask to load folios. The fund name goes
 * into fundName and its code into selectedAmcName; both are static fields of PurchaseFragment that
 * are read after the dialog closes.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.bse.PurchaseFolioListTask;
import synotor.myproject.fragments.PurchaseFragment;
import synotor.myproject.model.FundItem;

public class ProductAdapter  extends RecyclerView.Adapter<ProductAdapter.RowHolder> {
    private Activity activity;
    private ArrayList<FundItem> items ;
    private SharedPreferences prefs;

    public ProductAdapter(Activity activity, ArrayList<FundItem> items) {
        this.activity = activity;
        this.items=items;
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductAdapter.RowHolder holder, final int position) {
        final FundItem item = items.get(position);
        holder.container.setId(position);
        holder.nameText.setId(position);

        holder.divider.setId(position);

        holder.nameText.setText(item.getName());
        // The divider shows on every row but the last, so a single-fund list shows none.
        holder.divider.setVisibility(position==items.size()-1? View.GONE:View.VISIBLE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseFragment.fundName.setText(item.getName());
                // The item's code, not its name, is what gets stored in selectedAmcName.
                PurchaseFragment.selectedAmcName=item.getCode();
                PurchaseFragment.dialog.dismiss();
                // The amount is emptied and its display hidden, so an amount entered for an
                // earlier fund does not carry over to this one.
                PurchaseFragment.Amount.setText("");
                PurchaseFragment.AmountDisplay.setVisibility(View.GONE);
                // Folios are requested with the AMC name text, the selected client code, the
                // member id text, the stored distributor code and the literal "P"; the tapped fund
                // is not among the arguments.
                new PurchaseFolioListTask(activity).execute(PurchaseFragment.amcName.getText().toString(),
                        PurchaseFragment.selectedClientCode,PurchaseFragment.memberIdOfBse.getText().toString(),prefs.getString("DistributorCode",""),"P");
            }
        });

    }

    @NonNull
    @Override
    public ProductAdapter.RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new ProductAdapter.RowHolder(view);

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
