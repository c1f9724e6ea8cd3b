/*
 * Shows a chart marker for a chart whose points sit at x = 1, 2 and 3. The point's y value is the
 * main text, and for x = 1 or 3 a second line labels it 环比 or 同比. At x = 2 that line is hidden and
 * the value colour changes. formatValues, fixed at construction, chooses between formatted
 * decimals and a truncated integer.
 */
package com.tormedex.manager.view.chart;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.tormedex.manager.R;
import app.sysinfo.NumberFormats;

public class PercentMarkerView extends MarkerView {

    private Context context;
    private TextView valueText;
    private TextView changeText;
    private boolean formatValues;

    public PercentMarkerView(Context context, boolean formatValues){
        super(context, R.layout.custom_marker_view_percent);
        this.context = context;
        this.formatValues = formatValues;
        this.valueText = findViewById(R.id.valueText);
        this.changeText = findViewById(R.id.changeText);
    }

    // 每次数值选择后更新UI
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Visibility and colour both test x == 2 exactly, so any other x is treated as a
        // comparison point.
        if (e.getX() == 2){
            changeText.setVisibility(GONE);
        }else {
            changeText.setVisibility(VISIBLE);
        }
        //每次刷新数据
        if (e.getX() == 2){
            valueText.setTextColor(ContextCompat.getColor(context, R.color.material_amber_500));
        }else {
            valueText.setTextColor(ContextCompat.getColor(context, R.color.materail_blue_500));
        }
        if (formatValues){
            String value = NumberFormats.formatFloatSimple(e.getY());
            valueText.setText(value);
        }else {
            // The cast truncates toward zero, so y = 7.9 shows 7 and y = -1.5 shows -1.
            int value = (int)e.getY();
            valueText.setText(String.valueOf(value));
        }

        // Only x = 1 and x = 3 set the label; another x other than 2 shows whatever text
        // changeText last held.
        if (e.getX() == 1){
            changeText.setText("环比");
        }
        if (e.getX() == 3){
            changeText.setText("同比");
        }


        Log.i("aaaaa", "X: "+e.getX());
        Log.i("aaaaa", "Y: "+e.getY());

        super.refreshContent(e, highlight);
    }

    /**
     * A new offset is built on each call from the current size; with width 100 and height 40 it is
     * (-50, -40), so the box sits directly above the point with no gap.
     */
    @Override
    public MPPointF getOffset() {
        //将其居中并在图表上方显示
        return new MPPointF(-(getWidth()/ 2), -getHeight());
    }
}
