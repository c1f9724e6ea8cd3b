/*
 * Turns a list of ChannelList records into a donut-style pie chart with no labels, legend or
 * description, where each channel's num is one slice. All drawing setup happens once in the
 * constructor through setupChart. setupChart also keeps the created PieDataSet so that
 * setSliceSpace can adjust it later and redraw.
 */
package com.tormedex.manager.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.tormedex.manager.R;
import com.tormedex.manager.model.report.ChannelList;

import java.util.ArrayList;
import java.util.List;

public class ChannelPieChart {

    public com.github.mikephil.charting.charts.PieChart chart;
    List<ChannelList> channels;
    /**
     * Both defaults are replaced by the constructor arguments; holeColor holds a colour resource
     * id resolved through ContextCompat, not an ARGB value.
     */
    private float holeRadius = 10;
    private int holeColor = R.color.colorPrimary;
    private Context context;
    private PieDataSet dataSet;
    /**
     * Slice colours, applied by the data set to the slices in entry order.
     */
    private List<Integer> colors;

    public ChannelPieChart(PieChart chart, List<ChannelList> channels, Context context, float holeRadius, int holeColor, List<Integer> colors){
        this.chart = chart;
        this.channels = channels;
        this.context = context;
        this.holeRadius = holeRadius;
        this.holeColor = holeColor;
        this.colors = colors;
        setupChart();
    }


    private void setupChart(){

        List<PieEntry> entries = new ArrayList<>();
        for (ChannelList channel : channels){
            // Labels are empty and entry labels are disabled below, so slices are told apart only
            // by colour; an empty channels list gives a data set with no slices.
            entries.add(new PieEntry(channel.getNum(), ""));
        }

         dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        dataSet.setSliceSpace(1.0f);  //设置饼块之间的间隔
        dataSet.setSelectionShift(5f);

        PieData pieData = new PieData(dataSet);
        chart.setData(pieData);

        // 不绘制标签
        chart.setDrawEntryLabels(false);

        //隐式图例Legend
        chart.getLegend().setEnabled(false);
        //饼图描述
        chart.getDescription().setEnabled(false);

        // 饼图设置
        chart.setHoleRadius(holeRadius);//中心区域大小
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(ContextCompat.getColor(context, holeColor));

        //半透明圈
        chart.setTransparentCircleRadius(12.5f);
        chart.setTransparentCircleColor(Color.WHITE);
        // An alpha of 255 makes the white ring out to radius 12.5 fully opaque instead of half
        // transparent.
        chart.setTransparentCircleAlpha(255);

        //旋转
        chart.setRotationAngle(0f);
        chart.setRotationEnabled(false);
        // With rotation and tap highlighting both off the chart only displays data;
        // notifyDataSetChanged and invalidate then recalculate and redraw it.
        chart.setHighlightPerTapEnabled(false);
        chart.notifyDataSetChanged();
        chart.invalidate();

    }

    /**
     * Relies on dataSet created by setupChart, which the constructor always runs; it changes the
     * gap between slices and redraws at once.
     */
    public void setSliceSpace(float space){
        dataSet.setSliceSpace(space);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }
}
