// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. Highlight: the entry at x of one data set, marked on the chart.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final int dataSetIndex;
    private final int stackIndex;

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
