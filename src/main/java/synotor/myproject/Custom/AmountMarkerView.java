/*
 * Chart marker that, for a highlighted entry, shows the amount and sector name of the FundContact
 * at the entry's index, placed centred above the point.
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
import synotor.myproject.model2.FundContact;

@SuppressLint("ViewConstructor")
public class AmountMarkerView extends MarkerView {
    private TextView contentText;
    private ArrayList<FundContact> items;

    public AmountMarkerView(Context context, ArrayList<FundContact> items) {
        super(context, LayoutIds.custom_marker_view);
        this.items = items;
        contentText = findViewById(ResourceIds.tvContent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle entries carry the list index in getHigh, other entries in getX. The float is cast
        // down, so 3.0 reads items.get(3).
        if (e instanceof CandleEntry) {
            CandleEntry highlightEvent = (CandleEntry) e;
            // getWeight must hold a number, which is formatted as currency. getSectorName supplies the
            // trailing text.
            contentText.setText(ViewUtils.formatCurrency(Double.parseDouble(items.get((int) highlightEvent.getHigh()).getWeight())) + " " + items.get((int) highlightEvent.getHigh()).getSectorName());
        } else {
            contentText.setText(ViewUtils.formatCurrency(Double.parseDouble(items.get((int) e.getX()).getWeight())) + " " + items.get((int) e.getX()).getSectorName());
        }
        // Called after setText because the base refreshContent measures and lays out the marker
        // with the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height, so a 200 by 80 marker gets
        // (-100, -80) and sits centred above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
