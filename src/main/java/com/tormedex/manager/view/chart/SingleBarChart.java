/*
 * Draws exactly three bars from the first three entries' getNumF values at x = 1, 2 and 3. They
 * are green when positive is true and orange otherwise. The constructor hides the x-axis and the
 * y-axis detail. populateData then turns off value text, sets a PercentMarkerView and highlights
 * all three bars, so the chart draws a marker on each.
 */
package com.tormedex.manager.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import app.sysinfo.DisplayUtils;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import com.github.mikephil.charting.charts.BarChart;
import com.tormedex.manager.R;
import com.tormedex.manager.model.report.EarlyMonthEndList;

import java.util.ArrayList;
import java.util.List;

public class SingleBarChart {

    List<EarlyMonthEndList> entries;
    BarChart chart;
    private final Context context;

    private boolean positive;

    public SingleBarChart(List<EarlyMonthEndList> entries, BarChart chart, Context context, boolean positive) {
        this.entries = entries;
        this.chart = chart;
        this.context = context;
        this.positive = positive;

        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);

        hideXAxis();
        configureYAxis();
        populateData();
    }

    private void populateData() {
        chart.setTouchEnabled(false);
        // Leaves 40 units of space above the content area.
        chart.setExtraOffsets(0f, 40f, 0f, 0f);

        // create entries for the three bars
        List<com.github.mikephil.charting.data.BarEntry> barEntries = new ArrayList<>();

        // entries must hold at least three items, because get(0) to get(2) throw otherwise; any
        // further items are ignored.
        barEntries.add(new com.github.mikephil.charting.data.BarEntry(1f, entries.get(0).getNumF()));
        barEntries.add(new com.github.mikephil.charting.data.BarEntry(2f, entries.get(1).getNumF()));
        barEntries.add(new com.github.mikephil.charting.data.BarEntry(3f, entries.get(2).getNumF()));


        // create the bar data set
        ColoredBarDataSet dataSet = new ColoredBarDataSet(barEntries, "");
        // ColoredBarDataSet chooses its gradient by the sign of each bar's value.
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        com.github.mikephil.charting.data.BarData data;
        data = new com.github.mikephil.charting.data.BarData(dataSets);

        dataSet.setColor(positive? Color.parseColor("#48C997"): Color.parseColor("#FF720B"));
        data.setBarWidth(0.6f);

        // Value text is off, so the numbers appear only through the marker view.
        data.setDrawValues(false);

        PercentMarkerView mv = new PercentMarkerView(context, positive);
        chart.setMarker(mv);

        dataSet.setHighlightEnabled(true);
        // The highlight uses the same color as the bars, so highlighted bars look unchanged.
        dataSet.setHighLightColor(positive? Color.parseColor("#48C997"): Color.parseColor("#FF720B"));

        // Highlight x values must match the bar positions 1, 2 and 3 in data set 0; moving the
        // bars means updating these too.
        com.github.mikephil.charting.highlight.Highlight[] highlights = {
                new com.github.mikephil.charting.highlight.Highlight(1, 0, 0),
                new com.github.mikephil.charting.highlight.Highlight(2, 0, 0),
                new com.github.mikephil.charting.highlight.Highlight(3, 0, 0)
        };
        chart.highlightValues(highlights);

        // Data is installed after the highlights. notifyDataSetChanged and invalidate then
        // recompute the ranges and redraw.
        chart.setData(data);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    private void hideXAxis() {
        com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(false);
    }

    /**
     * Configure YAxis settings
     */
    private void configureYAxis() {
        /* Left Y-Axis */
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setDrawAxisLine(false);

        chart.getAxisLeft().setDrawLabels(false);

        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setGridColor(ContextCompat.getColor(context, R.color.MainTopColor));
        chart.getAxisLeft().setGridLineWidth((int) DisplayUtils.dpToPx(context, 0.3f));

        chart.getAxisRight().setEnabled(false);

        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisRight().setAxisMinimum(0);
    }

}
