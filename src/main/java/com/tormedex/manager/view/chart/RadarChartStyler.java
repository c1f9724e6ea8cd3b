/*
 * Draws a fixed radar chart from a list of RadarEntry values: one filled data set in the primary
 * colour over a grey web. Axes, legend, description and touch are turned off. The constructor runs
 * configureChart once; it sets the data first and then highlights every entry, so highlight
 * circles mark each vertex of the shape.
 */
package com.tormedex.manager.view.chart;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.tormedex.manager.R;

import java.util.List;

public class RadarChartStyler {

    private RadarChart chart;
    private Context context;
    /**
     * One entry per web spoke, in order; an entry's position in this list is also the x index used
     * for its highlight.
     */
    List<RadarEntry> entries;



    public RadarChartStyler(Context context, RadarChart chart, List<RadarEntry> entries) {
        this.context = context;
        this.chart = chart;
        this.entries = entries;


        configureChart();

    }




    private void configureChart(){

        RadarDataSet dataSet = new RadarDataSet(entries,"");
        dataSet.setColor(ContextCompat.getColor(context, R.color.colorPrimary)); //设置雷达点基准线颜色

        dataSet.setDrawFilled(true);
        dataSet.setFillColor(ContextCompat.getColor(context, R.color.colorPrimary));//设置雷达点项目返回线颜色
        dataSet.setFillAlpha(150);//雷达点项目返回线透明度
        dataSet.setDrawValues(false);//雷达点值显示


        RadarData data = new RadarData(dataSet);
        chart.setData(data);
        // A minimum of 0 makes the centre of the web stand for zero instead of the smallest value
        // in the data.
        chart.getYAxis().setAxisMinimum(0);
        chart.setWebColor( ContextCompat.getColor(context, R.color.material_grey_200));
        chart.setWebColorInner( ContextCompat.getColor(context, R.color.colorPrimary));
        chart.setWebLineWidthInner(1f);
        chart.getXAxis().setEnabled(false);
        chart.getYAxis().setEnabled(false);

        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);

        // With touch off, taps cannot replace or clear the highlights set at the end, so the
        // vertex dots stay.
        chart.setTouchEnabled(false);

        // These circle settings style the highlights that serve as permanent vertex dots: a solid
        // primary fill of outer radius 5, a 1.5 wide opaque grey ring, and no cross lines.
        dataSet.setDrawHighlightCircleEnabled(true);  //点突出
        dataSet.setHighlightCircleFillColor(ContextCompat.getColor(context, R.color.colorPrimary));  //设置点突出色
        dataSet.setHighlightCircleInnerRadius(0f);  //设置点突出半径
        dataSet.setHighlightCircleOuterRadius(5f);//设置点突出范围
        dataSet.setHighlightCircleStrokeColor(ContextCompat.getColor(context, R.color.material_grey_200));//设置选中后的点填充色
        dataSet.setHighlightCircleStrokeAlpha(255);//设置填充色透明度
        dataSet.setHighlightCircleStrokeWidth(1.5f);//设置选中后的填充色边状线条粗细
        dataSet.setDrawHorizontalHighlightIndicator(false);//是否显示十字高亮线
        dataSet.setDrawVerticalHighlightIndicator(false); //取消每个点的高亮线




        int size = entries.size();

        // 存储高亮数据
        Highlight[] highlights = new Highlight[size];

        // Highlight(i, 0, 0) targets x = i in data set 0, so this must follow setData; with 6
        // entries the array covers x = 0 to 5 and each vertex gets a circle, while an empty list
        // gives an empty array and no circles.
        for (int i = 0; i < size; i++)
            highlights[i] = new Highlight(i, 0, 0);


        // set the highlighter values which will highlight our touches in the chart
        chart.highlightValues(highlights);

        // finally update the view
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

}
