// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. RadarData: the value sets of a radar chart.
package com.github.mikephil.charting.data;

public class RadarData extends ChartData<RadarDataSet> {
    public RadarData(RadarDataSet... dataSets) {
        super(dataSets);
    }
}
