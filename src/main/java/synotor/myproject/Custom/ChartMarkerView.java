package synotor.myproject.Custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import d.b.a.a.d.k;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.model2.FundDetails;

@SuppressLint("ViewConstructor")
public class ChartMarkerView extends d.b.a.a.c.h {
    private TextView contentText;
    private ArrayList<FundDetails> items;

    public ChartMarkerView(Context context, ArrayList<FundDetails> items) {
        super(context, LayoutIds.custom_marker_view);
        this.items = items;
        contentText = findViewById(ResourceIds.tvContent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void a(k e, d.b.a.a.f.c_2 highlight) {
        if (e instanceof d.b.a.a.d.h) {
            d.b.a.a.d.h highlightEvent = (d.b.a.a.d.h) e;
            // getAmcName must hold a number here. Text that is not numeric throws
            // NumberFormatException, and an index past the end throws IndexOutOfBoundsException.
            contentText.setText(ViewUtils.formatCurrency(Double.parseDouble(items.get((int) highlightEvent.e()).getAmcName())) + " " + items.get((int) highlightEvent.e()).getFundCode());
        } else {
            contentText.setText(ViewUtils.formatCurrency(Double.parseDouble(items.get((int) e.d()).getAmcName())) + " " + items.get((int) e.d()).getFundCode());
        }
        super.a(e, highlight);
    }

    @Override
    public d.b.a.a.j.e_2 getOffset() {
        // Moves left by half the width using integer division (101 gives -50) and up by the full
        // height.
        return new d.b.a.a.j.e_2(-(getWidth() / 2), -getHeight());
    }
}
