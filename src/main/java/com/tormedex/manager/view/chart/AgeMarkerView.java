/*
 * Shows a chart marker for a bar chart of age groups. When a bar is highlighted, the chart calls
 * refreshContent with its entry, and the bar's x position picks the matching AgeList. Two text
 * views then show that group's count and the bar's y value as a percent. The mode given at
 * construction decides which value goes in which view, and getOffset places the marker box above
 * the bar.
 */
package com.tormedex.manager.view.chart;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import app.sysinfo.NumberFormats;

import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.tormedex.manager.R;
import com.tormedex.manager.model.report.AgeList;

import java.util.List;

public class AgeMarkerView extends MarkerView {


    /**
     * Selects the layout in refreshContent; modes 1, 2 and 3 are handled there, and any other
     * value leaves both text views unchanged.
     */
    private int mode = 1;  // 1: 人数, 3: 场次
     List<AgeList> ages;
    TextView countText;
    TextView percentText;
    private Context context;
    private MPPointF offset;


    /**
     * The super constructor inflates custom_marker_view_age, so bindViews must run after it for
     * findViewById to find the two text views.
     */
    public AgeMarkerView(Context context, int mode, List<AgeList> ages) {
        super(context, R.layout.custom_marker_view_age);
        this.ages = ages;
        this.mode = mode;
        this.context = context;
        bindViews();
    }

    private void bindViews(){
        countText = findViewById(R.id.countText);
        percentText = findViewById(R.id.percentText);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // The entry must be a BarEntry, or the cast throws ClassCastException.
        BarEntry e = (BarEntry) entry;
        e.getYVals();
        switch (mode){
            // 人数
            case 1:
                // The entry's x is truncated to an int and used as an index into ages, so bars
                // must sit at x = 0, 1, 2 … in list order; x = 2.0 reads ages.get(2), and an x
                // outside the list throws IndexOutOfBoundsException.
                countText.setText(String.valueOf(ages.get((int)e.getX()).getNum()));
                percentText.setText("(" + NumberFormats.formatMinDecimals(e.getY()) + "%)");
                break;
            // Modes 2 and 3 swap the roles: the percent (y) becomes the main text in a mode
            // colour, and the raw count moves to the second view with a 人 or 次 suffix.
            case 2:
                countText.setTextColor(ContextCompat.getColor(context, R.color.materail_amber_500));
                countText.setText( NumberFormats.formatMinDecimals(e.getY()) + "%");
                percentText.setText((ages.get((int)e.getX()).getNum())+"人");
                break;
            // 场次
            case 3:
                countText.setTextColor(ContextCompat.getColor(context, R.color.material_teal_A700));
                countText.setText( NumberFormats.formatMinDecimals(e.getY()) + "%");
                percentText.setText((ages.get((int)e.getX()).getNum())+"次");
                break;
        }

        // Called after the texts are set so the base MarkerView measures and lays out the marker
        // with the new content.
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Built only on the first call from the size at that moment, then reused; with width 120
        // and height 60 it is (-60, -75), centring the box over the point and lifting it 15 px
        // above.
        if (offset == null) {
            // center the marker horizontally and place it above
            offset = new MPPointF(-(getWidth() / 2), -getHeight()-15);
        }

        return offset;
    }
}
