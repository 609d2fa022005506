/*
 * Displays FundDetails holdings in rows that each hold two alternative layouts, a simple row and a
 * bold row, and each bind shows exactly one of them. The bold layout serves only the last entry
 * when its instrument is empty; every other entry uses the simple layout. In the simple layout,
 * one text colour for all eight columns and the trend icon come from three things: the sign of the
 * share change, the difference between share count and share change, and whether the first-bought
 * date matches SnapshotFragment.portfolioDate. Both layouts print weighting and market value
 * through ViewUtils.formatCurrency and turn a yyyy-MM-dd first-bought date into dd/MM/yyyy.
 */
package synotor.myproject.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import synotor.myproject.ColorRes;
import synotor.myproject.DrawableResIds;
import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.Custom.ViewUtils;
import synotor.myproject.fragments.SnapshotFragment;
import synotor.myproject.model2.FundDetails;

/**
 * Rows share no state with each other; the only outside value read while binding is the static
 * SnapshotFragment.portfolioDate.
 */
public class HoldingAdapter extends RecyclerView.Adapter<HoldingAdapter.HoldingViewHolder> {
    /**
     * Supplies the colours and drawables used by onBindViewHolder; layouts are inflated from the
     * parent's context instead.
     */
    private Context context;
    private ArrayList<FundDetails> holdings;

    /**
     * Package-private, so only code in synotor.myproject.adapter can create this adapter. The list
     * is kept as passed, and its size is read on each getItemCount call.
     */
    HoldingAdapter(Context context, ArrayList<FundDetails> holdings) {
        this.context = context;
        this.holdings = holdings;
    }

    @Override
    public int getItemCount() {
        return holdings.size();
    }

    @Override
    @SuppressLint({"SimpleDateFormat", "RecyclerView", "SetTextI18n", "DefaultLocale"})
    public void onBindViewHolder(HoldingViewHolder holderView, int position) {
        FundDetails fund = this.holdings.get(position);
        // All nineteen views in the row get the position as their view id, so ids repeat within a
        // row and change with each rebind.
        holderView.trendIcon.setId(position);
        holderView.simpleRow.setId(position);
        holderView.boldRow.setId(position);
        holderView.name.setId(position);
        holderView.instrument.setId(position);
        holderView.sector.setId(position);
        holderView.weighting.setId(position);
        holderView.marketValue.setId(position);
        holderView.numberOfShares.setId(position);
        holderView.prevNumberOfShares.setId(position);
        holderView.firstBoughtDate.setId(position);
        holderView.boldName.setId(position);
        holderView.boldInstrument.setId(position);
        holderView.boldSector.setId(position);
        holderView.boldWeighting.setId(position);
        holderView.boldMarketValue.setId(position);
        holderView.boldNumberOfShares.setId(position);
        holderView.boldPrevNumberOfShares.setId(position);
        holderView.boldFirstBoughtDate.setId(position);
        // The last row without an instrument is shown in the bold layout
        if (position == (this.holdings.size() - 1) && fund.getInstrument().length() == 0) {
            // Both rows get an explicit visibility on each path because a recycled holder can
            // arrive showing the other layout.
            holderView.simpleRow.setVisibility(View.GONE);
            holderView.boldRow.setVisibility(View.VISIBLE);
            holderView.boldName.setText(fund.getName());
            // By the condition above, getInstrument is empty on this path, so the bold instrument
            // column is blank.
            holderView.boldInstrument.setText(fund.getInstrument());
            holderView.boldSector.setText(fund.getSector());
            // getWeighting and getMarketValue must hold text that Double.parseDouble accepts. The parsed
            // values are only used for the currency display.
            double parseDouble = Double.parseDouble(fund.getWeighting());
            holderView.boldWeighting.setText(ViewUtils.formatCurrency(parseDouble));
            double parseDouble2 = Double.parseDouble(fund.getMarketValue());
            holderView.boldMarketValue.setText(ViewUtils.formatCurrency(parseDouble2));
            // Share counts are shown as raw text and are never parsed on the bold path, unlike the
            // simple path, where the colour logic parses them.
            holderView.boldNumberOfShares.setText(fund.getNumberOfShares());
            holderView.boldPrevNumberOfShares.setText(fund.getPrevNumberOfShares());
            // getFirstBoughtDate must be non-null because equals is called on it. A "-" date is
            // shown unchanged. Any other value is parsed as yyyy-MM-dd and printed as dd/MM/yyyy;
            // if parsing throws, the stack trace is printed, date stays null and the raw text is
            // shown instead.
            String dateString = fund.getFirstBoughtDate();
            if (!dateString.equals("-")) {
                Date date = null;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // SimpleDateFormat.parse(String) starts at the beginning of the text and need
                    // not consume all of it, and the formatter is lenient by default. So text with
                    // trailing characters, or with an out-of-range day or month, can still yield a
                    // date.
                    date = formatter.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat desiredDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                holderView.boldFirstBoughtDate.setText((date != null ? desiredDateFormat.format(date) : dateString) + "");
            } else {
                holderView.boldFirstBoughtDate.setText(dateString + "");
            }
        } else {
            holderView.simpleRow.setVisibility(View.VISIBLE);
            holderView.boldRow.setVisibility(View.GONE);
            // getName decides whether this row is the total row. The comparison below ignores case
            // but not surrounding spaces, so a padded name counts as an ordinary row.
            String Fundcode = (fund.getName());
            // A row whose code matches "Grand Total" in any case skips the trend icon and is drawn
            // all black. Every other row requires getShareChange to parse as a number.
            if (!Fundcode.equalsIgnoreCase("Grand Total")) {
                // The icon is made visible again because the total-row branch sets it INVISIBLE
                // and this holder may later be reused for an ordinary row.
                holderView.trendIcon.setVisibility(View.VISIBLE);
                // A non-numeric share change makes Double.parseDouble throw NumberFormatException
                // out of the bind, and a null one throws NullPointerException.
                double parseDouble3 = Double.parseDouble(fund.getShareChange());
                // The sign of getShareChange picks the icon: below zero is down, above zero is up, and
                // anything else is the equal arrow. Zero, -0.0 and "NaN" all take the equal-arrow
                // branch.
                if (parseDouble3 < 0.0d) {
                    holderView.trendIcon.setImageDrawable(this.context.getResources().getDrawable(DrawableResIds.master_image_down));
                    // getNumberOfShares must parse as a number here, although it is displayed as plain
                    // text. Example: numberOfShares "150" and shareChange "-50" give diff 200, so the row
                    // turns red. When numberOfShares equals shareChange, diff is 0 and the date check below
                    // decides.
                    double diff = Double.parseDouble(fund.getNumberOfShares()) - Double.parseDouble(fund.getShareChange());
                    // The date compared below is the raw getFirstBoughtDate text, before any
                    // reformatting, so portfolioDate has to be in the same text form for a match.
                    String dateString = fund.getFirstBoughtDate();
                    // Every trend branch chooses its colour the same way. A nonzero diff gives the
                    // branch colour. A zero diff with a date equal to portfolioDate, ignoring
                    // case, gives blue. A zero diff without that match falls back to the branch
                    // colour. Here the branch colour is red, so a falling row is blue only when
                    // the share count equals the share change and the dates match.
                    if (diff != 0.0d) {
                        holderView.name.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.instrument.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.sector.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.weighting.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.marketValue.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.numberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.prevNumberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.firstBoughtDate.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                    } else if (SnapshotFragment.portfolioDate.equalsIgnoreCase(dateString)) {
                        holderView.name.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.instrument.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.sector.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.weighting.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.marketValue.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.numberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.prevNumberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.firstBoughtDate.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                    } else {
                        holderView.name.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.instrument.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.sector.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.weighting.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.marketValue.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.numberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.prevNumberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                        holderView.firstBoughtDate.setTextColor(this.context.getResources().getColor(ColorRes.colorRed));
                    }
                } else if (Double.parseDouble(fund.getShareChange()) > 0.0d) {
                    holderView.trendIcon.setImageDrawable(this.context.getResources().getDrawable(DrawableResIds.master_image_up));
                    double diff2 = Double.parseDouble(fund.getNumberOfShares()) - Double.parseDouble(fund.getShareChange());
                    String dateString2 = fund.getFirstBoughtDate();
                    if (diff2 != 0.0d) {
                        holderView.name.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.instrument.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.sector.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.weighting.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.marketValue.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.numberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.prevNumberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.firstBoughtDate.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                    } else if (SnapshotFragment.portfolioDate.equalsIgnoreCase(dateString2)) {
                        holderView.name.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.instrument.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.sector.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.weighting.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.marketValue.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.numberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.prevNumberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.firstBoughtDate.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                    } else {
                        holderView.name.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.instrument.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.sector.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.weighting.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.marketValue.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.numberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.prevNumberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                        holderView.firstBoughtDate.setTextColor(this.context.getResources().getColor(ColorRes.colorGreen));
                    }
                } else {
                    // Reached for a change of 0, -0.0 or NaN. Example: count "0" and change "0"
                    // give diff3 0, so the row is blue on a date match and black otherwise. A NaN
                    // change makes diff3 NaN, and NaN != 0 holds, so such a row is black.
                    holderView.trendIcon.setImageDrawable(this.context.getResources().getDrawable(DrawableResIds.master_image_equalarrow));
                    double diff3 = Double.parseDouble(fund.getNumberOfShares()) - Double.parseDouble(fund.getShareChange());
                    String dateString3 = fund.getFirstBoughtDate();
                    if (diff3 != 0.0d) {
                        holderView.name.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.instrument.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.sector.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.weighting.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.marketValue.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.numberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.prevNumberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.firstBoughtDate.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                    } else if (SnapshotFragment.portfolioDate.equalsIgnoreCase(dateString3)) {
                        holderView.name.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.instrument.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.sector.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.weighting.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.marketValue.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.numberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.prevNumberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                        holderView.firstBoughtDate.setTextColor(this.context.getResources().getColor(ColorRes.Blue));
                    } else {
                        holderView.name.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.instrument.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.sector.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.weighting.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.marketValue.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.numberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.prevNumberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                        holderView.firstBoughtDate.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                    }
                }
            } else {
                // INVISIBLE keeps the icon's space in the layout, so the total row's columns line
                // up with the others. The share change is not parsed on this path, so it may hold
                // non-numeric text, and no date check is made.
                holderView.trendIcon.setVisibility(View.INVISIBLE);
                holderView.name.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                holderView.instrument.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                holderView.sector.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                holderView.weighting.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                holderView.marketValue.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                holderView.numberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                holderView.prevNumberOfShares.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
                holderView.firstBoughtDate.setTextColor(this.context.getResources().getColor(ColorRes.colorBlack));
            }
            // The texts are filled after the colour branches. Share counts go in as raw text, even
            // though on non-total rows the colour logic has already required them to parse as
            // numbers.
            holderView.name.setText(fund.getName());
            holderView.instrument.setText(fund.getInstrument());
            holderView.sector.setText(fund.getSector());
            // The same numeric requirement as in the bold branch applies to getWeighting and getMarketValue.
            double parseDouble4 = Double.parseDouble(fund.getWeighting());
            holderView.weighting.setText(ViewUtils.formatCurrency(parseDouble4));
            double parseDouble5 = Double.parseDouble(fund.getMarketValue());
            holderView.marketValue.setText(ViewUtils.formatCurrency(parseDouble5));
            holderView.numberOfShares.setText(fund.getNumberOfShares());
            holderView.prevNumberOfShares.setText(fund.getPrevNumberOfShares());
            // Same date handling as the bold branch: "-" and unparseable text appear as given, and
            // anything parsed from yyyy-MM-dd appears as dd/MM/yyyy.
            String dateString4 = fund.getFirstBoughtDate();
            if (!dateString4.equals("-")) {
                Date date2 = null;
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    date2 = formatter2.parse(dateString4);
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
                SimpleDateFormat desiredDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                holderView.firstBoughtDate.setText((date2 != null ? desiredDateFormat2.format(date2) : dateString4) + "");
                // Returning here skips the fallback setText below, which serves only the "-" case;
                // this is also the end of the method.
                return;
            }
            holderView.firstBoughtDate.setText(dateString4 + "");
        }
    }

    @Override
    public HoldingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout contains both the simple and the bold row, so one view type serves
        // every position.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.graphics_mf_portfolio_detailed_holding, parent, false);
        return new HoldingViewHolder(view);
    }

    /**
     * HoldingAdapter can reach these private fields because it encloses this class. The
     * initializers run after super(view) sets itemView, so all nineteen lookups search the freshly
     * inflated row.
     */
    public class HoldingViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout boldRow = ((LinearLayout) this.itemView.findViewById(ResourceIds.Bold));
        private TextView boldFirstBoughtDate = ((TextView) this.itemView.findViewById(ResourceIds.BoldFirstBoughtDate));
        private TextView boldInstrument = ((TextView) this.itemView.findViewById(ResourceIds.BoldInstrument));
        private TextView boldMarketValue = ((TextView) this.itemView.findViewById(ResourceIds.BoldMarketValue));
        private TextView boldName = ((TextView) this.itemView.findViewById(ResourceIds.BoldName));
        private TextView boldNumberOfShares = ((TextView) this.itemView.findViewById(ResourceIds.BoldNumberofShares));
        private TextView boldPrevNumberOfShares = ((TextView) this.itemView.findViewById(ResourceIds.BoldPrevNumberofShares));
        private TextView boldSector = ((TextView) this.itemView.findViewById(ResourceIds.BoldSector));
        private TextView boldWeighting = ((TextView) this.itemView.findViewById(ResourceIds.BoldWeighting));
        private TextView firstBoughtDate = ((TextView) this.itemView.findViewById(ResourceIds.FirstBoughtDate));
        private TextView instrument = ((TextView) this.itemView.findViewById(ResourceIds.Instrument));
        private TextView marketValue = ((TextView) this.itemView.findViewById(ResourceIds.MarketValue));
        private TextView name = ((TextView) this.itemView.findViewById(ResourceIds.Name));
        private TextView numberOfShares = ((TextView) this.itemView.findViewById(ResourceIds.NumberofShares));
        private TextView prevNumberOfShares = ((TextView) this.itemView.findViewById(ResourceIds.PrevNumberofShares));
        private TextView sector = ((TextView) this.itemView.findViewById(ResourceIds.Sector));
        private LinearLayout simpleRow = ((LinearLayout) this.itemView.findViewById(ResourceIds.Simple));
        private ImageView trendIcon = ((ImageView) this.itemView.findViewById(ResourceIds.UPDown));
        private TextView weighting = ((TextView) this.itemView.findViewById(ResourceIds.Weighting));

        public HoldingViewHolder(View view) {
            super(view);
        }
    }
}
