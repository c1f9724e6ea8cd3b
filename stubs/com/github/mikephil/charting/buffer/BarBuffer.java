// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. BarBuffer: the left, top, right and bottom (in values) of each
// bar of a data set, grown by the animation phase.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {
    public final float[] buffer;
    private int index;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private boolean inverted;
    private float barWidth = 1f;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    /** Which data set of the chart the buffer holds. */
    public void setDataSet(int index) {
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public int size() {
        return index;
    }

    public void feed(IBarDataSet data) {
        index = 0;
        int count = (int) Math.ceil(data.getEntryCount() * phaseX);
        float half = barWidth / 2f;
        for (int i = 0; i < count && index + 4 <= buffer.length; i++) {
            BarEntry entry = data.getEntryForIndex(i);
            float y = entry.getY() * phaseY;
            float top = y >= 0 ? y : 0;
            float bottom = y <= 0 ? y : 0;
            if (inverted) {
                float swap = top;
                top = bottom;
                bottom = swap;
            }
            buffer[index++] = entry.getX() - half;
            buffer[index++] = top;
            buffer[index++] = entry.getX() + half;
            buffer[index++] = bottom;
        }
    }
}
