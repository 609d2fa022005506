/*
 * Lists page-size choices as tappable rows of the graphics_popup layout, labelled "Last N
 * Transaction" on alternating white and grey backgrounds. A tap passes the chosen string to
 * SchemeDetailReportFragment through its static defaultPageSize field, dismisses that fragment's
 * static popupDialog and calls MenuActivity.navigateTo(10). popupDialog must therefore be set
 * before any row is tapped.
 */
package synotor.myproject.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import synotor.myproject.ColorRes;
import synotor.myproject.LayoutIds;
import synotor.myproject.MenuActivity;
import synotor.myproject.ResourceIds;
import synotor.myproject.fragments.SchemeDetailReportFragment;

/**
 * Custom transaction period adapter for a {@link RecyclerView}
 */
public class TransactionPeriodAdapter extends RecyclerView.Adapter<TransactionPeriodAdapter.PeriodViewHolder> {

    private Activity activity;
    private ArrayList<String> items;

    public TransactionPeriodAdapter(Activity activity, ArrayList<String> items)
    {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint({"RecyclerView", "SetTextI18n"})
    @Override
    public void onBindViewHolder(PeriodViewHolder holder, final int position)
    {
        holder.message.setId(position);
        holder.container.setId(position);

        // With an item of "10" the text reads "Last 10 Transaction"; the item is only used as text
        // and is never parsed.
        holder.message.setText("Last " + items.get(position) + " Transaction");

        // Even positions get colorWhite and odd ones colorGrey1, so rows 0, 1 and 2 show white,
        // grey, white.
        if(position % 2 == 0) {
            holder.container.setBackgroundColor(activity.getResources().getColor(ColorRes.colorWhite));
        }
        else
        {
            holder.container.setBackgroundColor(activity.getResources().getColor(ColorRes.colorGrey1));
        }

        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The page size is set before navigateTo(10), so whatever that call shows can read
                // the new value.
                SchemeDetailReportFragment.defaultPageSize = items.get(position);
                SchemeDetailReportFragment.popupDialog.dismiss();
                MenuActivity.navigateTo(10);
            }
        });
    }

    @Override
    public PeriodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.graphics_popup, parent, false);
        return new PeriodViewHolder(view);
    }

    /**
     * ViewHolder class for a {@link TransactionPeriodAdapter} custom adapter
     */
    public class PeriodViewHolder extends RecyclerView.ViewHolder {

        /**
         * Private, but the enclosing adapter can still reach these fields because this is an inner
         * class.
         */
        private TextView message;
        private LinearLayout container;

        public PeriodViewHolder(View layout)
        {
            super(layout);

            this.message = (TextView) layout.findViewById(ResourceIds.msg);
            this.container = (LinearLayout) layout.findViewById(ResourceIds.ll);
        }
    }
}
