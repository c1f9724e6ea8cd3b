package com.tormedex.manager.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import app.sysinfo.DisplayUtils;

import c.i.a.a.g.b.a;

import com.github.mikephil.charting.charts.BarChart;
import com.tormedex.manager.R;
import com.tormedex.manager.model.report.EarlyMonthEndList;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws exactly three bars from the first three entries. Both the bar color and the marker depend
 * on positive.
 */
public class SingleBarChart {

    List<EarlyMonthEndList> entries;
    BarChart chart;
    private final Context context;

    private boolean positive;

    /**
     * entries needs at least three elements; get(2) throws IndexOutOfBoundsException otherwise.
     * Extra elements are ignored.
     */
    public SingleBarChart(List<EarlyMonthEndList> entries, BarChart chart, Context context, boolean positive) {
        this.entries = entries;
        this.chart = chart;
        this.context = context;
        this.positive = positive;

        chart.getDescription().g(false);
        chart.getLegend().g(false);

        hideXAxis();
        configureYAxis();
        populateData();
    }

    private void populateData() {
        chart.setTouchEnabled(false);
        chart.x(0f, 40f, 0f, 0f);

        // create entries for the three bars
        List<c.i.a.a.d.c_2> entries_ = new ArrayList<>();

        // The x values start at 1, not 0. The highlight array below uses the same 1, 2 and 3, so
        // keep the two in step.
        entries_.add(new c.i.a.a.d.c_2(1f, entries.get(0).getNumF()));
        entries_.add(new c.i.a.a.d.c_2(2f, entries.get(1).getNumF()));
        entries_.add(new c.i.a.a.d.c_2(3f, entries.get(2).getNumF()));


        // create the bar data set
        ColoredBarDataSet dataSet = new ColoredBarDataSet(entries_, "");
        // ColoredBarDataSet picks a gradient by the sign of each value.
        List<a> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        c.i.a.a.d.a data;
        data = new c.i.a.a.d.a(dataSets);

        // The same color choice is repeated below; change both together.
        dataSet.B0(positive? Color.parseColor("#48C997"): Color.parseColor("#FF720B"));
        data.y(0.6f);

        data.t(false);

        PercentMarkerView mv = new PercentMarkerView(context, positive);
        chart.setMarker(mv);

        dataSet.E0(true);
        dataSet.O0(positive? Color.parseColor("#48C997"): Color.parseColor("#FF720B"));

        // One highlight per bar, matching the x values above.
        c.i.a.a.f.c_2[] h = {
                new c.i.a.a.f.c_2(1, 0, 0),
                new c.i.a.a.f.c_2(2, 0, 0),
                new c.i.a.a.f.c_2(3, 0, 0)
        };
        chart.q(h);

        chart.setData(data);
        chart.w();
        chart.invalidate();
    }

    private void hideXAxis() {
        c.i.a.a.c.i_2 xAxis = chart.getXAxis();
        xAxis.g(false);
    }

    /**
     * Configure YAxis settings
     */
    private void configureYAxis() {
        /* Left Y-Axis */
        chart.getAxisRight().g(false);
        chart.getAxisLeft().M(false);

        chart.getAxisLeft().O(false);

        chart.getAxisLeft().N(false);
        chart.getAxisLeft().Q(ContextCompat.getColor(context, R.color.MainTopColor));
        chart.getAxisLeft().R((int) DisplayUtils.dpToPx(context, 0.3f));

        chart.getAxisRight().g(false);

        chart.getAxisLeft().K(0);
        chart.getAxisRight().K(0);
    }

}
