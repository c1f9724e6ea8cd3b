/*
 * Draws two smoothed line series over the same months, one for entry counts and one for turnover
 * counts, with each point labelled by its value. The constructor builds labels first (month number
 * plus 月), because configureXAxis hands them to an index formatter. configureYAxis sets a
 * zero-based y-axis with hidden labels, and populateData builds and installs the data. Point i
 * sits at x = i, so label i names the month of point i. Touch is disabled and the lines animate in
 * over one second.
 */
package com.tormedex.manager.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;

import com.github.mikephil.charting.charts.LineChart;
import com.tormedex.manager.R;
import com.tormedex.manager.model.report.EarlyMonthEndList;

import java.util.ArrayList;
import java.util.List;

public class EarlyMonthLineChart {

    private final List<EarlyMonthEndList> entries;
    private final LineChart chart;
    private final Context context;

    private final List<String> labels = new ArrayList<>();

    public EarlyMonthLineChart(List<EarlyMonthEndList> entries, LineChart chart, Context context) {
        this.entries = entries;
        this.chart = chart;
        this.context = context;

        labels.clear();
        for (EarlyMonthEndList entry :
                entries) {
            labels.add(entry.getMonth() + "月");
        }

        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);

        configureXAxis();
        configureYAxis();
        populateData();

    }

    /**
     * Create chart data sets and apply data to the chart
     */
    private void populateData() {
        // The 27-unit left and right offsets leave room beyond the first and last points, which
        // sit at the very ends of the x range.
        chart.setExtraOffsets(27f, 0f, 27f, 10f);
        chart.setTouchEnabled(false);
        chart.animateXY(1000, 1000);

        // create entries for enter and leave data sets
        List<com.github.mikephil.charting.data.Entry> enterEntries = new ArrayList<>();
        List<com.github.mikephil.charting.data.Entry> leaveEntries = new ArrayList<>();

        // BarEntry extends Entry, so these entries work in a line data set; each list gets one
        // point per month at x = index.
        for (int i = 0; i < entries.size(); i++) {
            enterEntries.add(new com.github.mikephil.charting.data.BarEntry(i, entries.get(i).getEntryNum()));
            leaveEntries.add(new com.github.mikephil.charting.data.BarEntry(i, entries.get(i).getTurnoverNum()));
        }

        // create enter/leave line data sets
        com.github.mikephil.charting.data.LineDataSet enterSet = new com.github.mikephil.charting.data.LineDataSet(enterEntries, "入职人数");
        com.github.mikephil.charting.data.LineDataSet leaveSet = new com.github.mikephil.charting.data.LineDataSet(leaveEntries, "离职人数");

        // data sets settings
        enterSet.setColor(ContextCompat.getColor(context, R.color.color_six));
        leaveSet.setColor(ContextCompat.getColor(context, R.color.color_five));
        enterSet.setLineWidth(1.5f);
        leaveSet.setLineWidth(1.5f);
        enterSet.setDrawCircleHole(false);
        leaveSet.setDrawCircleHole(false);
        enterSet.setCircleColor(ContextCompat.getColor(context, R.color.color_six));
        leaveSet.setCircleColor(ContextCompat.getColor(context, R.color.color_five));
        enterSet.setCircleRadius(2.5f);
        leaveSet.setCircleRadius(2.5f);
        enterSet.setValueTextSize(10f);
        leaveSet.setValueTextSize(10f);
        enterSet.setValueTextColor(ContextCompat.getColor(context, R.color.color_six));
        leaveSet.setValueTextColor(ContextCompat.getColor(context, R.color.color_five));
        // Cubic Bezier mode curves the line between points. The 2.5-radius solid circles mark the
        // actual data points.
        enterSet.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.CUBIC_BEZIER);
        leaveSet.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.CUBIC_BEZIER);


        // add data sets to LineData
        List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(enterSet);
        dataSets.add(leaveSet);
        com.github.mikephil.charting.data.LineData data = new com.github.mikephil.charting.data.LineData(dataSets);

        // Because it is set on the LineData, this formatter applies to both series and prints
        // plain numbers with no suffix or padding.
        data.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return NumberFormats.formatMinDecimals(value);
            }
        });

        chart.setData(data);
    }

    /**
     * Configure XAxis settings and formatter
     */
    private void configureXAxis() {
        com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(9f);
        xAxis.setTextColor(Color.parseColor("#1a1d1d"));
        xAxis.setDrawGridLines(false);
        // Asks for one fewer label than months, for example 11 for 12. Granularity 1 keeps labels
        // on whole indices.
        xAxis.setLabelCount(labels.size() - 1);
        xAxis.setAxisMaximum(labels.size());
        xAxis.setAxisMinimum(0);
        // These resets undo the two lines above, so the range comes from the data, 0 to months −
        // 1. Unlike the grouped bar chart, points sit on whole indices and need no centring.
        xAxis.resetAxisMinimum();
        xAxis.resetAxisMaximum();
        xAxis.setGranularity(1f);
        xAxis.setAxisLineColor(ContextCompat.getColor(context, R.color.MainTopColor));
        xAxis.setAxisLineWidth((int) DisplayUtils.dpToPx(context, 0.5f));
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IndexAxisValueFormatter(labels.toArray(new String[0])));
    }

    /**
     * Configure YAxis settings
     */
    private void configureYAxis() {
        /* Left Y-Axis */
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawLabels(false);

        // Only the left axis's horizontal grid lines are drawn, 0.3 dp wide, while its line and
        // labels stay hidden.
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisLeft().setGridColor(ContextCompat.getColor(context, R.color.MainTopColor));
        chart.getAxisLeft().setGridLineWidth((int) DisplayUtils.dpToPx(context, 0.3f));

        chart.getAxisRight().setEnabled(false);

        // Both series are plotted from a zero baseline.
        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisRight().setAxisMinimum(0);
    }

}
