/*
 * Turns a list of FundSector records into RecyclerView rows that show a name and four amounts.
 * Each amount is formatted by ViewUtils.formatCurrency and coloured green at zero or above and red
 * below zero. onCreateViewHolder inflates a row, and its holder looks up the row's views once;
 * onBindViewHolder then refills those views each time the row is shown for a position. Tapping a
 * row writes that row's position under the key "Pos" in the SharedPreferences file named by the
 * app_name string, then calls MenuActivity.navigateTo(8), so the position is stored before
 * navigation is requested.
 */
package synotor.myproject.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import synotor.myproject.StringResources;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.model2.FundSector;

public class FamilyFolioAdapter extends RecyclerView.Adapter<FamilyFolioAdapter.FamilyFolioViewHolder> {
    private Activity activity;
    private ArrayList<FundSector> portfolios;
    /**
     * Opened once in the constructor, using the app_name string as the file name and MODE_PRIVATE.
     * SchemeFolioAdapter opens the same file the same way, so both adapters write into one
     * preferences store.
     */
    private SharedPreferences prefs;

    /**
     * The list reference is kept, not copied, and getItemCount reads its size on every call, so
     * the row count follows later changes to the caller's list.
     */
    public FamilyFolioAdapter(Activity activity, ArrayList<FundSector> portfolios) {
        this.activity = activity;
        this.portfolios = portfolios;
        this.prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return this.portfolios.size();
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(FamilyFolioViewHolder holderView, final int position) {
        FundSector fund = this.portfolios.get(position);
        // Every view in the row receives the adapter position as its view id, so the six views of
        // one row share one id, and that id changes whenever the holder is rebound.
        holderView.container.setId(position);
        holderView.name.setId(position);
        holderView.invested.setId(position);
        holderView.current.setId(position);
        holderView.xirr.setId(position);
        holderView.abs.setId(position);
        holderView.name.setBackgroundDrawable(ViewUtils.createPrimaryBackground(this.activity));
        holderView.name.setText(fund.getDepName());
        // getCost, getMarketValue, getDepXirr and getAbs must all hold numeric text. Each
        // is parsed again below to pick its colour.
        double parseDouble = Double.parseDouble(fund.getCost());
        holderView.invested.setText(ViewUtils.formatCurrency(parseDouble));
        double parseDouble2 = Double.parseDouble(fund.getMarketValue());
        holderView.current.setText(ViewUtils.formatCurrency(parseDouble2));
        double parseDouble3 = Double.parseDouble(fund.getDepXirr());
        holderView.xirr.setText(ViewUtils.formatCurrency(parseDouble3));
        double parseDouble4 = Double.parseDouble(fund.getAbs());
        holderView.abs.setText(ViewUtils.formatCurrency(parseDouble4));
        holderView.container.setBackgroundColor(this.activity.getResources().getColor(ColorRes.colorWhite));
        holderView.name.setTextColor(this.activity.getResources().getColor(ColorRes.colorWhite));
        // Zero counts as positive: a cost of "0" turns green and "-0.5" turns red. A value of
        // "NaN" fails the >= test and turns red.
        if (Double.parseDouble(fund.getCost()) >= 0.0d) {
            holderView.invested.setTextColor(this.activity.getResources().getColor(ColorRes.Green));
        } else {
            holderView.invested.setTextColor(this.activity.getResources().getColor(ColorRes.colorRed));
        }
        if (Double.parseDouble(fund.getMarketValue()) >= 0.0d) {
            holderView.current.setTextColor(this.activity.getResources().getColor(ColorRes.Green));
        } else {
            holderView.current.setTextColor(this.activity.getResources().getColor(ColorRes.colorRed));
        }
        if (Double.parseDouble(fund.getDepXirr()) >= 0.0d) {
            holderView.xirr.setTextColor(this.activity.getResources().getColor(ColorRes.Green));
        } else {
            holderView.xirr.setTextColor(this.activity.getResources().getColor(ColorRes.colorRed));
        }
        if (Double.parseDouble(fund.getAbs()) >= 0.0d) {
            holderView.abs.setTextColor(this.activity.getResources().getColor(ColorRes.Green));
        } else {
            holderView.abs.setTextColor(this.activity.getResources().getColor(ColorRes.colorRed));
        }
        holderView.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = FamilyFolioAdapter.this.prefs.edit();
                editor.putInt("Pos", position);
                editor.apply();
                // SharedPreferences.apply updates the in-memory values at once and writes to disk
                // in the background, so the position can already be read from this store when
                // navigation starts.
                MenuActivity.navigateTo(8);
            }
        });
    }

    @Override
    public FamilyFolioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_mf_family_folio, parent, false);
        return new FamilyFolioViewHolder(view);
    }

    /**
     * The field initializers run after super(view) has set itemView, so each lookup searches the
     * row just inflated in onCreateViewHolder.
     */
    public class FamilyFolioViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container = ((LinearLayout) this.itemView.findViewById(ResourceIds.ll));
        public TextView name = ((TextView) this.itemView.findViewById(ResourceIds.Name));
        public TextView invested = ((TextView) this.itemView.findViewById(ResourceIds.Invested));
        public TextView current = ((TextView) this.itemView.findViewById(ResourceIds.Current));
        public TextView xirr = ((TextView) this.itemView.findViewById(ResourceIds.XIRR));
        public TextView abs = ((TextView) this.itemView.findViewById(ResourceIds.ABS));

        public FamilyFolioViewHolder(View view) {
            super(view);
        }
    }
}
