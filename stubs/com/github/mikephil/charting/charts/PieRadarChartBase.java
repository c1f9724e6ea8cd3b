// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. PieRadarChartBase: a round chart, turned by its rotation angle.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected float rotationAngle = 270f;

    public PieRadarChartBase(Context context) {
        this(context, null);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turning the chart by dragging; the stand-in's charts keep their angle. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** Where (degrees clockwise from 3 o'clock) the first entry starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    protected float centerX() {
        return (mViewPortHandler.contentLeft() + mViewPortHandler.contentRight()) / 2f;
    }

    protected float centerY() {
        return (mViewPortHandler.contentTop() + mViewPortHandler.contentBottom()) / 2f;
    }

    protected float radius() {
        return Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f * 0.9f;
    }
}
