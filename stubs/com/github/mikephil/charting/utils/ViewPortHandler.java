// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. ViewPortHandler: the area of the chart the data is drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    final RectF contentRect = new RectF();

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    /** Whether a pixel x is not left of the content (a pixel's width of slack). */
    public boolean isInBoundsLeft(float x) {
        return contentRect.left <= x + 1;
    }

    /** Whether a pixel x is not right of the content (a pixel's width of slack). */
    public boolean isInBoundsRight(float x) {
        return contentRect.right >= x - 1;
    }
}
