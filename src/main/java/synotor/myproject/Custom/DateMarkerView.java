package synotor.myproject.Custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import d.b.a.a.d.k;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.model2.KeyValue;

@SuppressLint("ViewConstructor")
public class DateMarkerView extends d.b.a.a.c.h {
    private TextView contentText;
    private ArrayList<KeyValue> items;

    public DateMarkerView(Context context, ArrayList<KeyValue> items) {
        super(context, LayoutIds.custom_marker_view);
        this.items = items;
        contentText = findViewById(ResourceIds.tvContent);
    }

    @Override
    public void a(k e, d.b.a.a.f.c_2 highlight) {
        if (e instanceof d.b.a.a.d.h) {
            d.b.a.a.d.h highlightEvent = (d.b.a.a.d.h) e;
            Date inputDate = null;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // getKey must hold a yyyy-MM-dd date, which is shown again as dd-MM-yyyy. A
                // ParseException is only printed.
                inputDate = inputFormat.parse(items.get((int) highlightEvent.e()).getKey());
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            // getValue must parse as a double. It is shown with en-IN grouping followed by "
            // Return".
            contentText.setText(outputFormat.format(inputDate) + " " + ViewUtils.formatCurrency(Double.parseDouble(items.get((int) highlightEvent.e()).getValue())) + " Return");
        } else {
            Date inputDate = null;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Same rules as the other branch, except the index comes from d().
                inputDate = inputFormat.parse(items.get((int) e.d()).getKey());
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            contentText.setText(outputFormat.format(inputDate) + " " + ViewUtils.formatCurrency(Double.parseDouble(items.get((int) e.d()).getValue())) + " Return");
        }

        super.a(e, highlight);
    }

    @Override
    public d.b.a.a.j.e_2 getOffset() {
        // Half the width to the left, using integer division, and the full height up.
        return new d.b.a.a.j.e_2(-(getWidth() / 2), -getHeight());
    }
}
