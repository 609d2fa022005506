/*
 * Chart marker that, for a highlighted entry, looks up the KeyValue at the entry's index. It shows
 * the key as a date, the value as a currency figure and the word "Return", centred above the
 * point.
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

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.model2.KeyValue;

@SuppressLint("ViewConstructor")
public class DateMarkerView extends MarkerView {
    private TextView contentText;
    private ArrayList<KeyValue> items;

    public DateMarkerView(Context context, ArrayList<KeyValue> items) {
        super(context, LayoutIds.custom_marker_view);
        this.items = items;
        contentText = findViewById(ResourceIds.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle entries give the index through getHigh, other entries through getX.
        if (e instanceof CandleEntry) {
            CandleEntry highlightEvent = (CandleEntry) e;
            Date inputDate = null;
            // getKey must hold a yyyy-MM-dd date. A ParseException is printed and leaves inputDate
            // null.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                inputDate = inputFormat.parse(items.get((int) highlightEvent.getHigh()).getKey());
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            // The date is rewritten in dd-MM-yyyy order. getValue must parse as a double before
            // formatCurrency adds en-IN grouping.
            contentText.setText(outputFormat.format(inputDate) + " " + ViewUtils.formatCurrency(Double.parseDouble(items.get((int) highlightEvent.getHigh()).getValue())) + " Return");
        } else {
            Date inputDate = null;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Same rules as the other branch, except the index comes from getX().
                inputDate = inputFormat.parse(items.get((int) e.getX()).getKey());
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            contentText.setText(outputFormat.format(inputDate) + " " + ViewUtils.formatCurrency(Double.parseDouble(items.get((int) e.getX()).getValue())) + " Return");
        }

        // The base call measures and lays out the marker, so it runs after the text is set.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // A negative half width and a negative height put the marker's bottom centre on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
