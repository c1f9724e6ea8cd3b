// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. BarChart: bars drawn by its renderer, highlighted bars
// tinted.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    private final Paint highlightPaint = new Paint();
    private BarChartRenderer renderer;
    private boolean drawBarShadow;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setRenderer(BarChartRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void setData(BarData data) {
        super.setData(data);
        if (data != null) {
            renderer.initBuffers();
        }
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    /** A grey bar behind each bar, the full height of the chart. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    /**
     * The x range here always widens by half a bar width at each end; for example, bars at x 0 to
     * 4 with width 0.8 give -0.4 to 4.4. MPAndroidChart pads like this only after
     * setFitBars(true), and otherwise uses the raw 0 to 4.
     */
    @Override
    protected float[] dataXRange() {
        float half = mData.getBarWidth() / 2f;
        return new float[]{mData.getXMin() - half, mData.getXMax() + half};
    }

    @Override
    protected void drawData(Canvas canvas) {
        renderer.drawData(canvas);
        Highlight[] highlights = getHighlighted();
        if (highlights == null) {
            return;
        }
        float half = mData.getBarWidth() / 2f;
        for (Highlight highlight : highlights) {
            IBarDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry entry = entryForX(set, highlight.getX());
            if (entry == null) {
                continue;
            }
            int color = set.getHighLightColor();
            int alpha = set instanceof BarDataSet ? ((BarDataSet) set).getHighLightAlpha() : 120;
            highlightPaint.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawRect(mTransformer.pixelX(entry.getX() - half), mTransformer.pixelY(Math.max(0, entry.getY())),
                    mTransformer.pixelX(entry.getX() + half), mTransformer.pixelY(Math.min(0, entry.getY())),
                    highlightPaint);
        }
    }
}
