/*
 * Builds a single-dataset percentage bar chart from a list of age groups and configures an
 * MPAndroidChart BarChart entirely inside the constructor. The constructor copies each group's
 * label into a list that the x-axis formatter reads. setupChart then creates one bar per group at
 * x = index, finds the highest percent and sizes the y-axis from it. It also installs the value
 * formatter, highlights, marker view and rounded-corner renderer, then redraws. No public method
 * touches the chart after construction.
 */
package com.tormedex.manager.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;

import com.github.mikephil.charting.data.BarData;

import com.github.mikephil.charting.charts.BarChart;
import com.tormedex.manager.R;
import com.tormedex.manager.model.report.AgeList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AgeBarChart {

    List<AgeList> ages;
    BarChart chart;
    private Context context;
    private List<String> labels = new ArrayList<>();

    private float barWidth = 0.35f;
    private float textSize = 14f;
    private int colorRes = R.color.color_one;
    private int[] colors;
    private boolean showValues = false;
    private int chartType = 1;

    /**
     * Holds the tallest percent, which sets the y-axis maximum and decides which value labels the
     * formatter hides. It stays 0 when that percent is NaN.
     */
    private float maxPercent = 0;
    private AgeList maxAge;
    /**
     * Only filled for chartType 2 or 3; it holds the index of every bar whose percent equals the
     * maximum.
     */
    private List<Integer> maxAgeIndices;
    /**
     * Set only for chartType 2 or 3, when every bar ties the maximum; for chartType 1 it stays
     * false.
     */
    private boolean allSameAge;

    public AgeBarChart(List<AgeList> ages, BarChart chart, Context context, float barWidth, float textSize, int colorRes,
                       int[] colors, boolean showValues, int chartType) {
        this.ages = ages;
        this.chart = chart;
        this.context = context;
        this.barWidth = barWidth;
        this.textSize = textSize;
        this.colorRes = colorRes;
        this.colors = colors;
        this.showValues = showValues;
        this.chartType = chartType;
        for (AgeList age :
                ages) {
            labels.add(age.getLabel());
        }
        // labels must be filled before this call, because setupChart hands this same list to
        // StringListFormatter.
        setupChart();
    }

    private void setupChart() {

        // create entries for the bars
        List<com.github.mikephil.charting.data.BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < ages.size(); i++) {
            entries.add(new com.github.mikephil.charting.data.BarEntry(i, ages.get(i).getPercent()));
        }
        // find the age group with the highest percent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches need a non-empty list; the stream's get() and ages.get(0) throw
            // otherwise. Float ordering ranks NaN above every number, so a NaN percent becomes
            // maxAge.
            maxAge = ages.stream().max(Comparator.comparing(age -> age.getPercent())).get();
        } else {
            maxAge = ages.get(0);
            for (AgeList age : ages) {
                if (Float.compare(age.getPercent(), maxAge.getPercent()) > 0) maxAge = age;
            }
        }
        // Ties use exact float equality. For example, percents 30, 30, 20 give indices [0, 1] and
        // allSameAge false, while 25, 25, 25 sets allSameAge.
        if (chartType == 2 || chartType == 3) {
            float max = maxAge.getPercent();
            maxAgeIndices = new ArrayList<>();
            int length = ages.size();
            int count = 0;
            for (int i = 0; i < ages.size(); i++) {
                if (ages.get(i).getPercent() == max) {
                    maxAgeIndices.add(i);
                    count++;
                }
            }
            if (length == count) {
                allSameAge = true;
            }
        }
        // get max percentage of the age
        if (!Float.isNaN(maxAge.getPercent())) maxPercent = maxAge.getPercent();

        com.github.mikephil.charting.data.BarDataSet dataSet = new com.github.mikephil.charting.data.BarDataSet(entries, "");
        dataSet.setDrawValues(showValues);

        BarData data = new BarData(dataSet);
        chart.setData(data);

        // settings for data table
        chart.setTouchEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setExtraOffsets(0f, 0f, 0f, 10f);

        // x-axis settings
        com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setAxisLineColor(ContextCompat.getColor(context, colorRes));
        xAxis.setAxisLineWidth((int) DisplayUtils.dpToPx(context, 1f));

        // y-axis settings
        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisRight().setAxisMinimum(0);
        // The y-axis runs from 0 to 20 units above the tallest bar, so a 45 maximum gives a 0 to
        // 65 range.
        chart.getAxisLeft().setAxisMaximum(maxPercent + 20);
        chart.getAxisRight().setAxisMaximum(maxPercent + 20);

        // x-axis formatter settings
        xAxis.setValueFormatter(new StringListFormatter(labels));
        xAxis.setTextSize(textSize);
        xAxis.setTextColor(Color.parseColor("#1a1d1d"));
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawLabels(false);

        // bar color settings
        dataSet.setGradientColor(ContextCompat.getColor(context, colors[0]), ContextCompat.getColor(context, colors[1]));
        // colors must hold at least two color resource ids for the gradient set above.
        // RoundedBarRenderer paints each bar from colors[0] at its bottom to colors[1] at its top.
        data.setBarWidth(barWidth);
        dataSet.setValueTextSize(11);
        dataSet.setValueTextColor(ContextCompat.getColor(context, colorRes));
        dataSet.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Only has an effect when showValues is true. Bars equal to maxPercent get an
                // empty label unless all bars tie; every other bar shows its percent with a %
                // suffix, such as 12.5%.
                if (!allSameAge) {
                    if (value == maxPercent) {
                        return "";
                    } else {
                        return NumberFormats.formatMinDecimals(value) + "%";
                    }
                } else {
                    return NumberFormats.formatMinDecimals(value) + "%";
                }
            }
        });
        // Highlights only pick which bars get markers, so the highlight overlay is made fully
        // transparent.
        dataSet.setHighLightColor(Color.parseColor("#00000000"));
        dataSet.setHighLightAlpha(0);

        // highlight bars
        if (chartType == 1) {
            // chartType 1 highlights every bar; Highlight(i, 0, 0) targets x = i in data set 0,
            // which matches bar i.
            com.github.mikephil.charting.highlight.Highlight[] highlights = new com.github.mikephil.charting.highlight.Highlight[entries.size()];
            for (int i = 0; i < highlights.length; i++) {
                highlights[i] = new com.github.mikephil.charting.highlight.Highlight(i, 0, 0);
            }
            chart.highlightValues(highlights);
        } else {
            // Other types highlight only the bars tied for the maximum, and none when every bar
            // ties.
            if (!allSameAge) {
                com.github.mikephil.charting.highlight.Highlight[] highlights = new com.github.mikephil.charting.highlight.Highlight[maxAgeIndices.size()];
                for (int i = 0; i < highlights.length; i++) {
                    highlights[i] = new com.github.mikephil.charting.highlight.Highlight(maxAgeIndices.get(i), 0, 0);
                }
                chart.highlightValues(highlights);
            }
        }

        // set the marker view
        AgeMarkerView markerView = new AgeMarkerView(context, chartType, ages);
        chart.setMarker(markerView);

        // set custom renderer for rounded bars
        RoundedBarRenderer renderer = new RoundedBarRenderer(chart, chart.getAnimator(), chart.getViewPortHandler());
        // The radius is in pixels, and the renderer rounds only the top two corners of each bar.
        renderer.setRadius(10);
        chart.setRenderer(renderer);

        // refresh the chart
        chart.notifyDataSetChanged();
        // This runs after notifyDataSetChanged, so the redraw uses ranges recomputed from all the
        // settings above.
        chart.invalidate();
    }


}
