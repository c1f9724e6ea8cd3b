package com.tormedex.manager.view.chart;

import java.util.List;

/**
 * Chooses the gradient for each bar from the sign of its value.
 */
public class ColoredBarDataSet extends com.github.mikephil.charting.data.BarDataSet {

    List<com.github.mikephil.charting.data.BarEntry> entries;


    /**
     * Constructor for creating a ColoredBarDataSet with a list of entries and a label.
     *
     * @param entries A list of BarEntries representing the data points in the chart.
     * @param label A string label for the dataset, shown in legends if the legend is enabled.
     */
    public ColoredBarDataSet(List<com.github.mikephil.charting.data.BarEntry> entries, String label) {
        super(entries, label); // Calls the constructor of the parent class
        this.entries = entries; // Store the entries for later use
    }

    /**
     * Overrides the default gradient color lookup to apply different gradient colors
     * to bars based on whether their value is negative, positive, or zero.
     *
     * @param index The index of the bar in the dataset.
     * @return A GradientColor representing the color gradient for the current bar.
     */
    @Override
    public com.github.mikephil.charting.model.GradientColor getGradientColor(int index) {
        // A negative value takes gradient 1, and zero or positive takes gradient 0. The set needs
        // at least two gradients.
        if (entries.get(index).getY() < 0) {
            return mGradientColors.get(1); // Apply the second color gradient for negative values
        } else if (entries.get(index).getY() >= 0) {
            return mGradientColors.get(0); // Apply the first color gradient for zero or positive values
        }
        // Only NaN reaches this line, because NaN compares false both below zero and at or above
        // zero.
        return null; // Return null if no value condition is met
    }
}
