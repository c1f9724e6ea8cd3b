/*
 * Applies one fixed look to a PieChart at construction: no hole, no legend, labels or description,
 * rotation off, percent values, and a one second animation on both axes. Data comes afterwards
 * through setPieData, which builds a data set with the given colours. Alternatively, showNoData
 * wipes the chart and shows a placeholder message.
 */
package com.tormedex.manager.view.chart;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.PercentFormatter;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChartStyler{

    public PieChart  chart;



    public PieChartStyler(PieChart chart) {
        this.chart = chart;
        configureChart();
    }


    private void configureChart(){
        //饼图的设置
        chart.setDrawHoleEnabled(false);//饼图是否隐藏中心
        chart.setHoleRadius(40f);//设置饼图中心的半径
        chart.setTransparentCircleRadius(30f);//这个可以直接改透明圈的大小
        chart.setTransparentCircleColor(Color.WHITE);//设置透明圈的颜色
        chart.setTransparentCircleAlpha(125);//设置饼图半透明圈的透明度
        chart.setRotationAngle(0f);//设置饼图初始旋转角度

        chart.setRotationEnabled(false);//禁止旋转
        // With percent values on, each slice's value is its share of the total, and the
        // PercentFormatter in setPieData adds the % sign; drawValues is false there, so these
        // values are not drawn.
        chart.setUsePercentValues(true); //设置是否使用百分值
        chart.getDescription().setEnabled(false);//关闭右下角描述的展示
        //设置图形里面标签文字的设置
        chart.setDrawEntryLabels(false);//不显示标签
        chart.setEntryLabelColor(Color.RED);//设置数据项的字体颜色
        chart.setEntryLabelTextSize(14f);
        chart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);

        chart.setExtraOffsets(0,0f,0,0f);

        chart.setBackgroundColor(Color.TRANSPARENT); //设置背景色
        chart.setDragDecelerationFrictionCoef(0.75f);

        chart.getLegend().setEnabled(false);

        chart.notifyDataSetChanged();
        chart.invalidate();
        // The animation is started here, before setPieData has supplied any data.
        chart.animateXY(1000,1000);
    }

    public void showNoData(){
        // clear removes the chart data, so the no-data text set next is what the chart draws on
        // invalidate.
        chart.clear();
        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(Color.BLACK);
        chart.invalidate();
    }
    /**
     * The colours are applied to slices in entry order. The method only sets the data and makes no
     * invalidate or animation call of its own.
     */
    public void setPieData(List<PieEntry> yVals, List<Integer> circle_color){
        PieDataSet dataSet = new PieDataSet(yVals,"");
        dataSet.setColors(circle_color);//设置饼图颜色样式
        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(14f);//设置饼图每项中数据的文字颜色大小
        dataSet.setValueTextColor(Color.RED);//设置饼图每项中数据的文字颜色
        dataSet.setValueTypeface(Typeface.DEFAULT_BOLD);
        dataSet.setSliceSpace(1f);  //设置饼块之间的间隔
        dataSet.setSelectionShift(5f);  //这个是饼图 选中时的突出距离
        PieData pieData = new PieData(dataSet);
        /*如果使用百分比，使用这个方法*/
        pieData.setValueFormatter( new PercentFormatter());
        chart.setData(pieData);
    }



}
