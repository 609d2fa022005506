/*
 * Chart marker that, for a highlighted entry, looks up the FundDividend at the entry's index and
 * shows its date and point value followed by "Return", centred above the point. Unlike the other
 * markers, it takes its layout from the caller.
 */
package synotor.myproject.Custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import synotor.myproject.ResourceIds;
import synotor.myproject.model2.FundDividend;

public class ReturnMarkerView extends MarkerView {
    private TextView contentText;
    private ArrayList<FundDividend> items;

    /**
     * contentText is found by ResourceIds.tvContent, so the given layout must contain a TextView
     * with that id.
     */
    public ReturnMarkerView(Context context, int layoutResource, ArrayList<FundDividend> items) {
        super(context, layoutResource);
        this.items = items;
        contentText = findViewById(ResourceIds.tvContent);
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // For a candle entry, getHigh holds the item index, truncated to an int; for any other
        // entry, getX does.
        if (e instanceof CandleEntry) {
            CandleEntry highlightEvent = (CandleEntry) e;
            Date inputDate = null;
            // A new formatter on each call keeps SimpleDateFormat's mutable state local to this
            // call.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // getDate must hold a yyyy-MM-dd date, which is shown again as dd-MM-yyyy. A
                // ParseException is only printed, not rethrown.
                inputDate = inputFormat.parse(items.get((int) highlightEvent.getHigh()).getDate());
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            // getPoint must parse as a double. It goes through formatCurrency, so it gets en-IN
            // grouping followed by " Return".
            contentText.setText(outputFormat.format(inputDate) + " " + ViewUtils.formatCurrency(Double.parseDouble(items.get((int) highlightEvent.getHigh()).getPoint())) + " Return");
        } else {
            Date inputDate = null;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Same rules as the other branch, except the index comes from getX() instead of getHigh().
                inputDate = inputFormat.parse(items.get((int) e.getX()).getDate());
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            contentText.setText(outputFormat.format(inputDate) + " " + ViewUtils.formatCurrency(Double.parseDouble(items.get((int) e.getX()).getPoint())) + " Return");
        }

        // The base refreshContent measures and lays out the marker, so it runs after the text is
        // set.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Halves the width and negates it and the height, so the marker's bottom centre lands on
        // the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
