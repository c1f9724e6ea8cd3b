package com.tormedex.manager.view.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.tormedex.manager.R;

/**
 * Shows an entry's value as a whole number above the touched point.
 */
@SuppressLint("ViewConstructor")
public class CountMarkerView extends c.i.a.a.c.h_2 {

    private TextView textView;

    public CountMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        textView = (TextView) findViewById(R.id.text_marker_view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void b(c.i.a.a.d.j_2 e, c.i.a.a.f.c_2 highlight) {
        // The cast truncates toward zero, so 3.9 shows "3" and -2.7 shows "-2".
        int value = (int) e.c();
        textView.setText(String.valueOf(value));
        super.b(e, highlight);
    }


    @Override
    public c.i.a.a.l.e_2 getOffset() {
        // Centers the marker horizontally and lifts it a full height plus 20 above the point.
        return new c.i.a.a.l.e_2(-(getWidth() / 2), (-getHeight() - 20));
    }

}
