package synotor.myproject.Custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import d.b.a.a.d.k;

import java.util.ArrayList;

import synotor.myproject.LayoutIds;
import synotor.myproject.ResourceIds;
import synotor.myproject.model2.FundContact;

@SuppressLint("ViewConstructor")
public class AmountMarkerView extends d.b.a.a.c.h {
    private TextView contentText;
    private ArrayList<FundContact> items;

    public AmountMarkerView(Context context, ArrayList<FundContact> items) {
        super(context, LayoutIds.custom_marker_view);
        this.items = items;
        contentText = findViewById(ResourceIds.tvContent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void a(k e, d.b.a.a.f.c_2 highlight) {
        if (e instanceof d.b.a.a.d.h) {
            d.b.a.a.d.h highlightEvent = (d.b.a.a.d.h) e;
            // getEmail must hold a number, which is formatted as currency. getPhone supplies the
            // trailing text.
            contentText.setText(ViewUtils.formatCurrency(Double.parseDouble(items.get((int) highlightEvent.e()).getEmail())) + " " + items.get((int) highlightEvent.e()).getPhone());
        } else {
            contentText.setText(ViewUtils.formatCurrency(Double.parseDouble(items.get((int) e.d()).getEmail())) + " " + items.get((int) e.d()).getPhone());
        }
        super.a(e, highlight);
    }

    @Override
    public d.b.a.a.j.e_2 getOffset() {
        // Moves left by half the width using integer division and up by the full height.
        return new d.b.a.a.j.e_2(-(getWidth() / 2), -getHeight());
    }
}
