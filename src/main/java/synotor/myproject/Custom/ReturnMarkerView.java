package synotor.myproject.Custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import d.b.a.a.d.k;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import synotor.myproject.ResourceIds;
import synotor.myproject.model2.FundDividend;

/**
 * Marker that shows a date and an amount. Unlike the other markers, the caller supplies the
 * layout, which must contain tvContent.
 */
public class ReturnMarkerView extends d.b.a.a.c.h {
    private TextView contentText;
    private ArrayList<FundDividend> items;

    public ReturnMarkerView(Context context, int layoutResource, ArrayList<FundDividend> items) {
        super(context, layoutResource);
        this.items = items;
        contentText = findViewById(ResourceIds.tvContent);
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    @Override
    public void a(k e, d.b.a.a.f.c_2 highlight) {
        if (e instanceof d.b.a.a.d.h) {
            d.b.a.a.d.h highlightEvent = (d.b.a.a.d.h) e;
            Date inputDate = null;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // getFundCode must hold a yyyy-MM-dd date, which is shown again as dd-MM-yyyy. A
                // ParseException is only printed, not rethrown.
                inputDate = inputFormat.parse(items.get((int) highlightEvent.e()).getFundCode());
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            // getAmount must parse as a double. It goes through formatCurrency, so it gets en-IN
            // grouping followed by " Return".
            contentText.setText(outputFormat.format(inputDate) + " " + ViewUtils.formatCurrency(Double.parseDouble(items.get((int) highlightEvent.e()).getAmount())) + " Return");
        } else {
            Date inputDate = null;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Same rules as the other branch, except the index comes from d() instead of e().
                inputDate = inputFormat.parse(items.get((int) e.d()).getFundCode());
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            contentText.setText(outputFormat.format(inputDate) + " " + ViewUtils.formatCurrency(Double.parseDouble(items.get((int) e.d()).getAmount())) + " Return");
        }

        super.a(e, highlight);
    }

    @Override
    public d.b.a.a.j.e_2 getOffset() {
        // Same offset as the other markers: half the width to the left, full height up.
        return new d.b.a.a.j.e_2(-(getWidth() / 2), -getHeight());
    }
}
