/*
 * Marker view that shows a chart entry's value as a whole number, placed centred just above the
 * highlighted point.
 */
package com.tormedex.manager.view.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.tormedex.manager.R;

@SuppressLint("ViewConstructor")
public class CountMarkerView extends com.github.mikephil.charting.components.MarkerView {

    private TextView textView;

    public CountMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        textView = (TextView) findViewById(R.id.text_marker_view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(com.github.mikephil.charting.data.Entry e, com.github.mikephil.charting.highlight.Highlight highlight) {
        // The cast truncates toward zero, so 7.9 shows as 7.
        int value = (int) e.getY();
        textView.setText(String.valueOf(value));
        super.refreshContent(e, highlight);
    }


    @Override
    public com.github.mikephil.charting.utils.MPPointF getOffset() {
        // Shifts the view left by half its width and up by its height plus 20 px.
        return new com.github.mikephil.charting.utils.MPPointF(-(getWidth() / 2), (-getHeight() - 20));
    }

}
