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

/**
 * Draws two curved lines per month, hires count and leavers count, at x index i.
 */
public class EarlyMonthLineChart {

    private final List<EarlyMonthEndList> entries;
    private final LineChart chart;
    private final Context context;

    private final List<String> labels = new ArrayList<>();

    /**
     * Labels are built before configureXAxis, which reads their count and copies them.
     */
    public EarlyMonthLineChart(List<EarlyMonthEndList> entries, LineChart chart, Context context) {
        this.entries = entries;
        this.chart = chart;
        this.context = context;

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
        chart.x(27f, 0f, 27f, 10f);
        chart.setTouchEnabled(false);
        chart.g(1000, 1000);

        // create entries for enter and leave data sets
        List<c.i.a.a.d.j_2> enterEntries = new ArrayList<>();
        List<c.i.a.a.d.j_2> leaveEntries = new ArrayList<>();

        for (int i = 0; i < entries.size(); i++) {
            // The list is typed to the wider entry type, so bar-style entries go straight into the
            // line data sets.
            enterEntries.add(new c.i.a.a.d.c_2(i, entries.get(i).getEntryNum()));
            leaveEntries.add(new c.i.a.a.d.c_2(i, entries.get(i).getTurnoverNum()));
        }

        // create enter/leave line data sets
        c.i.a.a.d.l_2 enterSet = new c.i.a.a.d.l_2(enterEntries, "入职人数");
        c.i.a.a.d.l_2 leaveSet = new c.i.a.a.d.l_2(leaveEntries, "离职人数");

        // data sets settings
        enterSet.B0(ContextCompat.getColor(context, R.color.color_six));
        leaveSet.B0(ContextCompat.getColor(context, R.color.color_five));
        // Each setting is applied to both sets in pairs. Keep the pairs matched when editing.
        enterSet.V0(1.5f);
        leaveSet.V0(1.5f);
        enterSet.b1(false);
        leaveSet.b1(false);
        enterSet.X0(ContextCompat.getColor(context, R.color.color_six));
        leaveSet.X0(ContextCompat.getColor(context, R.color.color_five));
        enterSet.a1(2.5f);
        leaveSet.a1(2.5f);
        enterSet.G0(10f);
        leaveSet.G0(10f);
        enterSet.F0(ContextCompat.getColor(context, R.color.color_six));
        leaveSet.F0(ContextCompat.getColor(context, R.color.color_five));
        enterSet.c1(c.i.a.a.d.l_2.a.CUBIC_BEZIER);
        leaveSet.c1(c.i.a.a.d.l_2.a.CUBIC_BEZIER);


        // add data sets to LineData
        List<c.i.a.a.g.b.e_2> dataSets = new ArrayList<>();
        dataSets.add(enterSet);
        dataSets.add(leaveSet);
        c.i.a.a.d.h_2<c.i.a.a.g.b.e_2> data = new c.i.a.a.d.k_2(dataSets);

        // One formatter object is passed for the whole data, which holds both lines.
        data.u(new c.i.a.a.e.g_2() {
            @Override
            public String d(float value) {
                // Prints only the number, with no padding or percent sign, unlike the bar charts.
                return NumberFormats.formatMinDecimals(value);
            }
        });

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
        // Derived from the label count. Twelve months give 11 and 12.
        xAxis.S(labels.size() - 1);
        xAxis.J(labels.size());
        xAxis.K(0);
        xAxis.F();
        xAxis.G();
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
