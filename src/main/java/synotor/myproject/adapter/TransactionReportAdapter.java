/*
 * Shows RecordTwo records as rows of the graphics_mf_transcation_report layout in a RecyclerView,
 * with no click handling. onCreateViewHolder inflates a row and TransactionViewHolder caches its
 * header and five text views. onBindViewHolder fills those views from the record at the given
 * position. The date and transaction text are shown as given, while unit, nav and amount are
 * parsed as doubles and then formatted.
 */
package synotor.myproject.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.StringResources;
import synotor.myproject.model2.RecordTwo;

/**
 * Custom transaction report adapter for a {@link RecyclerView}
 */
public class TransactionReportAdapter extends RecyclerView.Adapter<TransactionReportAdapter.TransactionViewHolder> {

    private Activity activity;
    /**
     * Held as the caller's list; getItemCount returns its size, so an empty list shows no rows.
     */
    private ArrayList<RecordTwo> items;

    public TransactionReportAdapter(Activity activity, ArrayList<RecordTwo> items)
    {
        this.activity = activity;
        this.items = items;

        this.activity.getSharedPreferences(this.activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, final int position)
    {
        RecordTwo item = items.get(position);

        // Each view's id becomes the position; binding uses the holder's cached references, so the
        // layout ids are not needed after construction.
        holder.container.setId(position);
        holder.transactionsTitle.setId(position);
        holder.date.setId(position);
        holder.transactions.setId(position);
        holder.unit.setId(position);
        holder.nav.setId(position);
        holder.amount.setId(position);

        // Only the title strip gets the primary background drawable from ViewUtils.
        holder.transactionsTitle.setBackgroundDrawable(ViewUtils.createPrimaryBackground(activity));
        holder.date.setText(item.getText14());
        holder.transactions.setText(item.getText15());
        // The getter numbers do not follow view order: unit reads getText18 with three decimals,
        // nav reads getText17 with four, and amount reads getText16 through formatCurrency. Each
        // must hold a numeric string, or Double.parseDouble throws.
        holder.unit.setText(ViewUtils.formatCurrencyThreeDecimals(Double.parseDouble(item.getText18())));
        holder.nav.setText(ViewUtils.formatCurrencyFourDecimals(Double.parseDouble(item.getText17())));
        holder.amount.setText(ViewUtils.formatCurrency(Double.parseDouble(item.getText16())));
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.graphics_mf_transcation_report, parent, false);
        return new TransactionViewHolder(view);
    }

    /**
     * ViewHolder class for a {@link TransactionReportAdapter} custom adapter
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout container;
        public LinearLayout transactionsTitle;
        public TextView date, transactions, unit, nav, amount;

        public TransactionViewHolder(View itemView) {
            super(itemView);

            // Each lookup casts to the view type the layout is expected to hold; a missing id
            // leaves the field null and fails at bind time, and a mismatched type fails here with
            // ClassCastException.
            this.container = (LinearLayout) itemView.findViewById(ResourceIds.ll);
            this.transactionsTitle = (LinearLayout) itemView.findViewById(ResourceIds.TransactionsTitle);
            this.date = (TextView) itemView.findViewById(ResourceIds.Date_txt);
            this.transactions = (TextView) itemView.findViewById(ResourceIds.Transactions);
            this.unit = (TextView) itemView.findViewById(ResourceIds.Unit);
            this.nav = (TextView) itemView.findViewById(ResourceIds.Nav);
            this.amount = (TextView) itemView.findViewById(ResourceIds.Amount);
        }
    }
}
