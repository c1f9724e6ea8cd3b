/*
 * Maps an axis value to a label by truncating it to an int and wrapping it modulo the list size;
 * for example, 7.9 with 3 labels gives labels[1]. An empty list makes the modulo throw
 * ArithmeticException.
 */
package com.tormedex.manager.view.chart;

import java.util.List;

public class StringListFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

    private List<String> labels;

    public StringListFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = (int) value % labels.size();
        return labels.get(index);
    }
}
