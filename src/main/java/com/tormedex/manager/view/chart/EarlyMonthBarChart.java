/*
 * Draws a grouped bar chart that pairs, for each month, an entry count (getEntryNum) with a
 * turnover count (getTurnoverNum). The constructor builds month labels by appending 月 to each
 * month number before configureXAxis, which reads them. populateData then builds the two data
 * sets, groups them and installs the data. Each month becomes a two-bar group spanning exactly one
 * x unit, with a centred label beneath it. Touch is disabled and the bars animate in over one
 * second.
 */
package com.tormedex.manager.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;

import com.github.mikephil.charting.data.BarData;

import com.github.mikephil.charting.charts.BarChart;
import com.tormedex.manager.R;
import com.tormedex.manager.model.report.EarlyMonthEndList;

import java.util.ArrayList;
import java.util.List;

public class EarlyMonthBarChart {

    List<EarlyMonthEndList> entries;
    BarChart chart;
    private final Context context;

    private final List<String> labels = new ArrayList<>();
    float barWidth = 0.6f;
    int groupCount = 2;
    /**
     * With barWidth 0.6 and two bars per group this is (1 - 0.6) / 2 - 0.04 = 0.16. populateData
     * uses it as the bar width and passes barWidth as the space between groups.
     */
    float groupSpace = (1f - barWidth) / groupCount - 0.04f;
    float barSpace = 0.04f;

    public EarlyMonthBarChart(List<EarlyMonthEndList> entries, BarChart chart, Context context) {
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

        chart.setExtraOffsets(0f, 0f, 0f, 10f);
        chart.setTouchEnabled(false);
        chart.animateXY(1000, 1000);

        // create entries for enter and leave data sets
        List<com.github.mikephil.charting.data.BarEntry> enterEntries = new ArrayList<>();
        List<com.github.mikephil.charting.data.BarEntry> leaveEntries = new ArrayList<>();

        // Both lists get one entry per month at the same x, so the two sets always have equal
        // counts, which groupBars relies on.
        for (int i = 0; i < entries.size(); i++) {
            enterEntries.add(new com.github.mikephil.charting.data.BarEntry(i, entries.get(i).getEntryNum()));
            leaveEntries.add(new com.github.mikephil.charting.data.BarEntry(i, entries.get(i).getTurnoverNum()));
        }

        // create enter/leave bar data sets
        com.github.mikephil.charting.data.DataSet<com.github.mikephil.charting.data.BarEntry> enterSet = new com.github.mikephil.charting.data.BarDataSet(enterEntries, "入职人数");
        com.github.mikephil.charting.data.DataSet<com.github.mikephil.charting.data.BarEntry> leaveSet = new com.github.mikephil.charting.data.BarDataSet(leaveEntries, "离职人数");

        // data sets settings
        enterSet.setColor(ContextCompat.getColor(context, R.color.color_six));
        leaveSet.setColor(ContextCompat.getColor(context, R.color.color_five));

        enterSet.setValueTextColor(ContextCompat.getColor(context, R.color.color_six));
        leaveSet.setValueTextColor(ContextCompat.getColor(context, R.color.color_five));

        enterSet.setValueTextSize(10f);
        leaveSet.setValueTextSize(10f);

        // add data sets to BarData
        List dataSets = new ArrayList<>();
        dataSets.add(enterSet);
        dataSets.add(leaveSet);
        BarData data = new BarData(dataSets);

        // additional settings for group bars
        data.setBarWidth(groupSpace);

        // value label formatters, padded outward for each bar of a pair
        enterSet.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Value text is centred over each bar. Trailing spaces nudge the entry label left
                // and leading spaces nudge the turnover label right, so the paired numbers do not
                // overlap.
                return NumberFormats.formatMinDecimals(value) + "   ";
            }
        });
        leaveSet.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "   " + NumberFormats.formatMinDecimals(value);
            }
        });

        // This must follow setBarWidth, because the spacing uses the 0.16 bar width. Group i
        // starts at x = i and spans 0.6 + 2 × (0.16 + 0.04) = 1.0 unit, which fills the x-axis
        // range of 0 to labels.size().
        data.groupBars(0, barWidth, barSpace);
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
        // Asks for one fewer label than months without forcing it, for example 11 for 12. With
        // centred labels, label i is drawn at i + 0.5, the middle of group i.
        xAxis.setLabelCount(labels.size() - 1, false);
        xAxis.setAxisMaximum(labels.size());
        xAxis.setAxisMinimum(0);
        xAxis.setCenterAxisLabels(true);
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

        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisLeft().setGridColor(ContextCompat.getColor(context, R.color.MainTopColor));
        chart.getAxisLeft().setGridLineWidth((int) DisplayUtils.dpToPx(context, 0.3f));

        chart.getAxisRight().setEnabled(false);

        // Bars grow from a zero baseline, and the top of the range is left to the data.
        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisRight().setAxisMinimum(0);
    }

}
