// Stand-in for MPAndroidChart 3.1 (PhilJay), not served (JitPack only): a small chart engine with the same classes,
// drawing bar, line, pie and radar charts plainly. Legend: a coloured square and the label of each data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
