/*
 * Turns RecordThree items into rows showing a folio number, a scheme name, SIP text, invested and
 * current amounts and an XIRR figure. getText7 and getText10 are formatted as currency, while
 * getText15, getText3, getText5 and getText6 are shown as text. Invested, current and XIRR are
 * green at zero or above and red below. Tapping a row saves its position under "SchemeDetailPos"
 * in the app_name preferences file and calls MenuActivity.navigateTo(9), the same pattern
 * FamilyFolioAdapter follows with "Pos" and 8.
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
import synotor.myproject.model2.RecordThree;

public class SchemeFolioAdapter extends RecyclerView.Adapter<SchemeFolioAdapter.SchemeFolioViewHolder> {
    private Activity activity;
    private ArrayList<RecordThree> schemes;
    /**
     * The same preferences file that FamilyFolioAdapter uses, opened once per adapter in the
     * constructor.
     */
    private SharedPreferences prefs;

    public SchemeFolioAdapter(Activity activity, ArrayList<RecordThree> schemes) {
        this.activity = activity;
        this.schemes = schemes;
        this.prefs = activity.getSharedPreferences(activity.getString(StringResources.app_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return this.schemes.size();
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(SchemeFolioViewHolder holderView, final int position) {
        RecordThree scheme = this.schemes.get(position);
        holderView.container.setId(position);
        holderView.folioNo.setId(position);
        holderView.schemeName.setId(position);
        holderView.sip.setId(position);
        holderView.invested.setId(position);
        holderView.current.setId(position);
        holderView.xirr.setId(position);
        holderView.schemeName.setBackgroundDrawable(ViewUtils.createPrimaryBackground(this.activity));
        holderView.folioNo.setText(scheme.getText6());
        holderView.sip.setText(scheme.getText3());
        // The check reads back the text just set from getText6, so an empty folio number removes
        // that line from the layout with GONE. The VISIBLE branch restores it on a recycled holder
        // that hid it before.
        if (holderView.folioNo.getText().length() == 0) {
            holderView.folioNo.setVisibility(View.GONE);
        } else {
            holderView.folioNo.setVisibility(View.VISIBLE);
        }
        double parseDouble = Double.parseDouble(scheme.getText7());
        holderView.invested.setText(ViewUtils.formatCurrency(parseDouble));
        double parseDouble2 = Double.parseDouble(scheme.getText10());
        holderView.current.setText(ViewUtils.formatCurrency(parseDouble2));
        // getText15 is displayed as given but parsed further down to pick its colour, so it must
        // be numeric text; for instance "-3.2" shows as "-3.2" in red.
        holderView.xirr.setText(scheme.getText15());
        holderView.invested.setTextColor(this.activity.getResources().getColor(ColorRes.colorWhite));
        holderView.current.setTextColor(this.activity.getResources().getColor(ColorRes.colorWhite));
        holderView.xirr.setTextColor(this.activity.getResources().getColor(ColorRes.colorWhite));
        holderView.schemeName.setText(scheme.getText5());
        holderView.container.setBackgroundColor(this.activity.getResources().getColor(ColorRes.colorWhite));
        // The folio number is blue and the scheme name white, with the name sitting on the primary
        // background set above.
        holderView.folioNo.setTextColor(this.activity.getResources().getColor(ColorRes.colorBlue));
        holderView.schemeName.setTextColor(this.activity.getResources().getColor(ColorRes.colorWhite));
        // Zero goes green: "0" is green, "-1" is red, and "NaN" fails the >= test and is red.
        if (Double.parseDouble(scheme.getText7()) >= 0.0d) {
            holderView.invested.setTextColor(this.activity.getResources().getColor(ColorRes.Green));
        } else {
            holderView.invested.setTextColor(this.activity.getResources().getColor(ColorRes.colorRed));
        }
        if (Double.parseDouble(scheme.getText10()) >= 0.0d) {
            holderView.current.setTextColor(this.activity.getResources().getColor(ColorRes.Green));
        } else {
            holderView.current.setTextColor(this.activity.getResources().getColor(ColorRes.colorRed));
        }
        if (Double.parseDouble(scheme.getText15()) >= 0.0d) {
            holderView.xirr.setTextColor(this.activity.getResources().getColor(ColorRes.Green));
        } else {
            holderView.xirr.setTextColor(this.activity.getResources().getColor(ColorRes.colorRed));
        }
        holderView.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = SchemeFolioAdapter.this.prefs.edit();
                editor.putInt("SchemeDetailPos", position);
                editor.apply();
                // apply updates the in-memory preferences at once, so the position is already in
                // the store when navigateTo(9) runs.
                MenuActivity.navigateTo(9);
            }
        });
    }

    @Override
    public SchemeFolioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_mf_family_scheme_folio, parent, false);
        return new SchemeFolioViewHolder(view);
    }

    public class SchemeFolioViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container = ((LinearLayout) this.itemView.findViewById(ResourceIds.ll));
        private TextView current = ((TextView) this.itemView.findViewById(ResourceIds.Current));
        private TextView folioNo = ((TextView) this.itemView.findViewById(ResourceIds.FollioNo));
        private TextView invested = ((TextView) this.itemView.findViewById(ResourceIds.Invested));
        private TextView schemeName = ((TextView) this.itemView.findViewById(ResourceIds.SchemeName));
        private TextView sip = ((TextView) this.itemView.findViewById(ResourceIds.SIP));
        private TextView xirr = ((TextView) this.itemView.findViewById(ResourceIds.XIRR));

        public SchemeFolioViewHolder(View view) {
            super(view);
        }
    }
}
