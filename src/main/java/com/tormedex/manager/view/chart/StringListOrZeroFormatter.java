/*
 * Maps an axis value to a label by truncating it to an int and wrapping it modulo the list size;
 * for example, 4.2 with 3 labels gives labels[1]. An empty list returns "0" instead of dividing by
 * zero.
 */
package com.tormedex.manager.view.chart;

import java.util.List;

public class StringListOrZeroFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

    private List<String> labels;

    public StringListOrZeroFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        if (labels.size() > 0) {
            int index = (int) value % labels.size();
            return labels.get(index);
        } else {
            return "0";
        }
    }

}
