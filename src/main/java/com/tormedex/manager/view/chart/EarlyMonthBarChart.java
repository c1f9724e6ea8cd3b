package com.tormedex.manager.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;

import c.i.a.a.d.a;

import com.github.mikephil.charting.charts.BarChart;
import com.tormedex.manager.R;
import com.tormedex.manager.model.report.EarlyMonthEndList;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws paired bars per month: hires count first, leavers count second, both at x index i.
 */
public class EarlyMonthBarChart {

    List<EarlyMonthEndList> entries;
    BarChart chart;
    private final Context context;

    private final List<String> labels = new ArrayList<>();
    float barWidth = 0.6f;
    int groupCount = 2;
    /**
     * This is evaluated once at field initialization: (1 - 0.6) / 2 - 0.04 = 0.16. Changing
     * barWidth or groupCount later does not update it.
     */
    float groupSpace = (1f - barWidth) / groupCount - 0.04f;
    float barSpace = 0.04f;

    public EarlyMonthBarChart(List<EarlyMonthEndList> entries, BarChart chart, Context context) {
        this.entries = entries;
        this.chart = chart;
        this.context = context;

        // Labels must exist before configureXAxis, which reads labels.size() and copies the list.
        labels.clear();
        for (EarlyMonthEndList entry :
                entries) {
            labels.add(entry.getMonth() + "月");
        }

        chart.getDescription().g(false);
        chart.getLegend().g(false);

        configureXAxis();
        configureYAxis();
        populateData();

    }

    /**
     * Create chart data sets and apply data to the chart
     */
    private void populateData() {

        chart.x(0f, 0f, 0f, 10f);
        chart.setTouchEnabled(false);
        chart.g(1000, 1000);

        // create entries for enter and leave data sets
        List<c.i.a.a.d.c_2> enterEntries = new ArrayList<>();
        List<c.i.a.a.d.c_2> leaveEntries = new ArrayList<>();

        // Both series use the same index i, so each month's pair shares one x slot.
        for (int i = 0; i < entries.size(); i++) {
            enterEntries.add(new c.i.a.a.d.c_2(i, entries.get(i).getEntryNum()));
            leaveEntries.add(new c.i.a.a.d.c_2(i, entries.get(i).getTurnoverNum()));
        }

        // create enter/leave bar data sets
        c.i.a.a.d.f_2<c.i.a.a.d.c_2> enterSet = new c.i.a.a.d.b_2(enterEntries, "入职人数");
        // The enter set is added to the data first and the leave set second. The outward padding
        // below assumes this order within each pair.
        c.i.a.a.d.f_2<c.i.a.a.d.c_2> leaveSet = new c.i.a.a.d.b_2(leaveEntries, "离职人数");

        // data sets settings
        enterSet.B0(ContextCompat.getColor(context, R.color.color_six));
        leaveSet.B0(ContextCompat.getColor(context, R.color.color_five));

        enterSet.F0(ContextCompat.getColor(context, R.color.color_six));
        leaveSet.F0(ContextCompat.getColor(context, R.color.color_five));

        enterSet.G0(10f);
        leaveSet.G0(10f);

        // add data sets to BarData
        List dataSets = new ArrayList<>();
        dataSets.add(enterSet);
        dataSets.add(leaveSet);
        a data = new a(dataSets);

        // additional settings for group bars
        data.y(groupSpace);

        // value label formatters, padded outward for each bar of a pair
        enterSet.a0(new c.i.a.a.e.g_2() {
            // The three trailing spaces push the hires value text away from its partner bar.
            @Override
            public String d(float value) {
                return NumberFormats.formatMinDecimals(value) + "   ";
            }
        });
        leaveSet.a0(new c.i.a.a.e.g_2() {
            @Override
            public String d(float value) {
                return "   " + NumberFormats.formatMinDecimals(value);
            }
        });

        // Formatters and colors are all configured before the data reaches the chart.
        data.x(0, barWidth, barSpace);
        chart.setData(data);
    }

    /**
     * Configure XAxis settings and formatter
     */
    private void configureXAxis() {
        c.i.a.a.c.i_2 xAxis = chart.getXAxis();
        xAxis.a0(c.i.a.a.c.i_2.a.BOTTOM);
        xAxis.i(9f);
        xAxis.h(Color.parseColor("#1a1d1d"));
        xAxis.N(false);
        // Both calls derive from the label count. Six months give 5 and 6.
        xAxis.T(labels.size() - 1, false);
        xAxis.J(labels.size());
        xAxis.K(0);
        xAxis.L(true);
        xAxis.P(1f);
        xAxis.H(ContextCompat.getColor(context, R.color.MainTopColor));
        xAxis.I((int) DisplayUtils.dpToPx(context, 0.5f));
        // toArray makes a snapshot copy, so later changes to labels do not reach the axis.
        xAxis.W(new c.i.a.a.e.e_2(labels.toArray(new String[0])));
    }

    /**
     * Configure YAxis settings
     */
    private void configureYAxis() {
        /* Left Y-Axis */
        chart.getAxisRight().g(false);
        chart.getAxisLeft().M(false);
        chart.getAxisLeft().O(false);

        chart.getAxisLeft().N(true);
        chart.getAxisLeft().Q(ContextCompat.getColor(context, R.color.MainTopColor));
        chart.getAxisLeft().R((int) DisplayUtils.dpToPx(context, 0.3f));

        chart.getAxisRight().g(false);

        chart.getAxisLeft().K(0);
        chart.getAxisRight().K(0);
    }

}
