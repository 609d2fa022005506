/*
 * Chart marker that, for a highlighted entry, shows the weighting of the FundDetails at the
 * entry's index as a currency figure, followed by its name, centred above the point.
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

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.model2.FundDetails;

@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {
    private TextView contentText;
    private ArrayList<FundDetails> items;

    public ChartMarkerView(Context context, ArrayList<FundDetails> items) {
        super(context, LayoutIds.custom_marker_view);
        this.items = items;
        contentText = findViewById(ResourceIds.tvContent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The index comes from getHigh for candle entries and from getX otherwise, truncated to an
        // int.
        if (e instanceof CandleEntry) {
            CandleEntry highlightEvent = (CandleEntry) e;
            // getWeighting must hold a number here. Text that is not numeric throws
            // NumberFormatException, and an index past the end throws IndexOutOfBoundsException.
            contentText.setText(ViewUtils.formatCurrency(Double.parseDouble(items.get((int) highlightEvent.getHigh()).getWeighting())) + " " + items.get((int) highlightEvent.getHigh()).getName());
        } else {
            contentText.setText(ViewUtils.formatCurrency(Double.parseDouble(items.get((int) e.getX()).getWeighting())) + " " + items.get((int) e.getX()).getName());
        }
        // The base refreshContent measures and lays out the marker, so it must follow the text
        // change.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // The width is halved with integer division, so a 151-pixel-wide marker moves left by 75
        // and up by its whole height.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
