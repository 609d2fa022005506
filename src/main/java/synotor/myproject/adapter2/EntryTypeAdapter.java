/*
 * Shows purchase type strings in PurchaseFragment's dialog and, on a tap, reshapes the purchase
 * form around the chosen type. The handler toggles the fund type and folio layouts and clears the
 * AMC and fund names and both AMC lists. It then writes the type into purchaseType and starts one
 * of two tasks, chosen by the checkbox and the type. All shared state lives in static fields of
 * PurchaseFragment, so its views, dialog and selection fields must exist before a row is clicked.
 */
package synotor.myproject.adapter2;

import android.annotation.SuppressLint;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.bse.PurchaseAmcBseListTask;
import synotor.myproject.bse.PurchaseActiveAmcTask;
import synotor.myproject.fragments.PurchaseFragment;

public class EntryTypeAdapter  extends RecyclerView.Adapter<EntryTypeAdapter.RowHolder> {
    private Activity activity;
    private ArrayList<String> items ;
    private SharedPreferences prefs;

    public EntryTypeAdapter(Activity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items=items;
        prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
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
           // Only the exact, case-sensitive string "ADDITIONAL" shows the folio layout, and the
           // fund type layout appears only when the checkbox is also ticked; any other string
           // hides both.
           if(items.get(position).equals("ADDITIONAL")){
               if(PurchaseFragment.checkBox.isChecked()){
                   PurchaseFragment.fundTypeLayout.setVisibility(View.VISIBLE);
               }
               PurchaseFragment.FolioLayout.setVisibility(View.VISIBLE);
           }else{
               PurchaseFragment.fundTypeLayout.setVisibility(View.GONE);

               PurchaseFragment.FolioLayout.setVisibility(View.GONE);
           }
               // Clearing the AMC and fund names and both AMC lists drops choices made under the
               // previous type, so the task started below refills the lists from empty.
               PurchaseFragment.amcName.setText("");
               PurchaseFragment.fundName.setText("");
                PurchaseFragment.purchaseType.setText(items.get(position));
                PurchaseFragment.dialog.dismiss();
                PurchaseFragment.filteredAmcs.clear();
                PurchaseFragment.allAmcs.clear();
                // Today's date is formatted as zero-padded year-month-day and is passed only to
                // PurchaseActiveAmcTask.
                Date calender = Calendar.getInstance().getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String strDate = formatter.format(calender);

                // The type is read back from purchaseType, which was just set. "FRESH", or
                // "ADDITIONAL" with the checkbox off, starts PurchaseAmcBseListTask. "ADDITIONAL"
                // with the checkbox on starts PurchaseActiveAmcTask, and any other type starts no
                // task.
                if((!PurchaseFragment.checkBox.isChecked()&&PurchaseFragment.purchaseType.getText().toString().equals("ADDITIONAL"))||
                        PurchaseFragment.purchaseType.getText().toString().equals("FRESH")){
                    // An empty selectedSchemeCode loads nothing, so the AMC lists stay empty after
                    // the clears above.
                    if(PurchaseFragment.selectedSchemeCode.length()>0){
                        new PurchaseAmcBseListTask(activity).execute(prefs.getString("DistributorCode",""),PurchaseFragment.selectedSchemeCode);
                    }
                }else
                if(PurchaseFragment.checkBox.isChecked()&& PurchaseFragment.purchaseType.getText().toString().equals("ADDITIONAL")){


                    // Both selectedClientCode and selectedSchemeCode must be non-empty. The call
                    // also sends the folio, today's date, the member id text, the stored
                    // distributor code and the literal "P", in that order.
                    if(PurchaseFragment.selectedClientCode.length()>0&& PurchaseFragment.selectedSchemeCode.length()>0) {
                        new PurchaseActiveAmcTask(activity).
                                execute(PurchaseFragment.selectedFolio, PurchaseFragment.selectedClientCode, strDate,
                                        PurchaseFragment.memberIdOfBse.getText().toString(), PurchaseFragment.selectedSchemeCode, prefs.getString("DistributorCode", ""), "P");

                    }


                }
            }
        });

    }

    @NonNull
    @Override
    public EntryTypeAdapter.RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_list, parent, false);
        return new EntryTypeAdapter.RowHolder(view);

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
