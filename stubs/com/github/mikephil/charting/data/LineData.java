// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. LineData: the lines of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }

    public LineData(ILineDataSet... dataSets) {
        super(dataSets);
    }
}
