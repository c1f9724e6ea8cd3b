/*
 * Binds monthly comparison rows in a list. Each row shows a month title and four percentage
 * changes: order count and amount, each against the previous month and against the same month last
 * year. When the bean is flagged as expanded, the row also shows two three-bar charts. convert
 * reads the bean, builds the chart entry lists with buildOrderEntries and buildAmountEntries,
 * computes rates with the percentChange helpers and colours each rate with the style helpers. The
 * chart fields are shared by all rows, so they only ever hold the charts of the most recently
 * bound expanded row.
 */
package com.tormedex.manager.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.github.mikephil.charting.charts.BarChart;
import com.tormedex.manager.R;
import com.tormedex.manager.model.ChainReactionRateBean;
import com.tormedex.manager.model.report.EarlyMonthEndList;
import com.tormedex.manager.utils.DrawableUtils;
import com.tormedex.manager.view.chart.SingleBarChart;

import app.sysinfo.NumberFormats;

import java.util.ArrayList;
import java.util.List;

public class ChainReactionRateAdapter extends BaseQuickAdapter<ChainReactionRateBean, BaseViewHolder> {

    /**
     * Replaced on every bind of an expanded row and set to null on every bind of a collapsed row,
     * whichever row that is; nothing else in this class reads it or amountChart.
     */
    private SingleBarChart orderChart;

    private SingleBarChart amountChart;


    public ChainReactionRateAdapter(List<ChainReactionRateBean> list) {
        super(R.layout.item_chain_reaction_rate,list);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, ChainReactionRateBean data) {
        baseViewHolder.setText(R.id.item_select_date_title_tv,data.getMonthStr());
        // Visibility is set from the bean first because the next two lines read it back from the
        // view to pick the button text and arrow, so all three agree with isExpand.
        baseViewHolder.getView(R.id.item_chain_reaction_body_ll).setVisibility(data.isExpand()?View.VISIBLE:View.GONE);
        baseViewHolder.setText(R.id.item_chain_btn_tv,baseViewHolder.getView(R.id.item_chain_reaction_body_ll).getVisibility()==View.VISIBLE?"收回":"展开");
        baseViewHolder.setImageResource(R.id.item_chain_btn_iv,baseViewHolder.getView(R.id.item_chain_reaction_body_ll).getVisibility()==View.VISIBLE?R.mipmap.arr_top:R.mipmap.arr_down);
        // Charts are only built for expanded rows, whose body is visible.
        if (data.isExpand()){
            BarChart orderChartView = (BarChart) baseViewHolder.getView(R.id.order_bar_chart);
            BarChart amountChartView = (BarChart) baseViewHolder.getView(R.id.amount_bar_chart);
            // Both lists hold three entries in the same order: previous month, current month, same
            // month last year, so the current value is always the middle bar.
            List<EarlyMonthEndList> orderList = buildOrderEntries(data);
            List<EarlyMonthEndList> amountList = buildAmountEntries(data);
            // The order chart is built with false and the amount chart with true as the last
            // argument.
            orderChart = new SingleBarChart(orderList, orderChartView, mContext, false);
            amountChart = new SingleBarChart(amountList, amountChartView, mContext, true);
        }else {
            if (orderChart != null) {
                orderChart = null;
            }
            if (amountChart != null) {
                amountChart = null;
            }
        }
        int orderNum = data.getCurrentOrderNum();
        int lastOrderNum = data.getMomOrderNum();
        int lastYearOrderNum = data.getYoyOrderNum();
        // Example: 120 orders now against 100 last month gives (120 - 100) / 100 * 100 = 20.0;
        // against a zero base the helper returns 100 whatever the current value.
        double monthOrderRate = percentChangeInt(orderNum, lastOrderNum);
        double yearOrderRate = percentChangeInt(orderNum, lastYearOrderNum);
        // Only the magnitude is printed, so a fall from 100 to 80 also shows 20%; the direction is
        // carried by the arrow and colour set further down.
        baseViewHolder.setText(R.id.month_order_num_tv,NumberFormats.formatTrimmed(Math.abs(monthOrderRate))+"%");
        baseViewHolder.setText(R.id.year_order_num_tv,NumberFormats.formatTrimmed(Math.abs(yearOrderRate))+"%");
        float amount = data.getCurrentAmount();
        float lastMonthAmount = data.getMomAmount();
        float lastYearAmount = data.getYoyAmount();
        double monthAmountRate = percentChangeFloat(amount, lastMonthAmount);
        double yearAmountRate = percentChangeFloat(amount, lastYearAmount);
        baseViewHolder.setText(R.id.month_amount_tv,NumberFormats.formatTrimmed(Math.abs(monthAmountRate))+"%");
        baseViewHolder.setText(R.id.year_amount_tv,NumberFormats.formatTrimmed(Math.abs(yearAmountRate))+"%");
        // Each rate view is made visible again before styling because the style helpers hide it
        // when the two values are equal, and a recycled row would otherwise keep that hidden
        // state.
        TextView monthOrderTv = (TextView) baseViewHolder.getView(R.id.month_order_num_tv);
        monthOrderTv.setVisibility(View.VISIBLE);
        TextView yearOrderTv = (TextView) baseViewHolder.getView(R.id.year_order_num_tv);
        yearOrderTv.setVisibility(View.VISIBLE);
        TextView monthAmountTv = (TextView) baseViewHolder.getView(R.id.month_amount_tv);
        monthAmountTv.setVisibility(View.VISIBLE);
        TextView yearAmountTv = (TextView) baseViewHolder.getView(R.id.year_amount_tv);
        yearAmountTv.setVisibility(View.VISIBLE);
        // The current value is passed first and the earlier-period value second. The helpers
        // compare them in that order.
        styleIntChange(mContext,orderNum, lastOrderNum,monthOrderTv);
        styleIntChange(mContext,orderNum,lastYearOrderNum,yearOrderTv);
        styleFloatChange(mContext,amount,lastMonthAmount,monthAmountTv);
        styleFloatChange(mContext,amount,lastYearAmount,yearAmountTv);
        // Taps on the row header go to the adapter's item-child click listener; convert only reads
        // isExpand, so a tap changes the row only if the bean's flag is changed and the row is
        // rebound.
        baseViewHolder.addOnClickListener(R.id.item_chain_reaction_ll);

    }

    /**
     * Copies the three order counts into chart entries through setNumF, in the fixed previous,
     * current, last-year order.
     */
    private static List<EarlyMonthEndList> buildOrderEntries(ChainReactionRateBean data) {
        List<EarlyMonthEndList> items = new ArrayList<>();
        EarlyMonthEndList lastMonthOrder = new EarlyMonthEndList();
        lastMonthOrder.setNumF(data.getMomOrderNum());
        items.add(lastMonthOrder);

        EarlyMonthEndList currentMonthOrder = new EarlyMonthEndList();
        currentMonthOrder.setNumF(data.getCurrentOrderNum());
        items.add(currentMonthOrder);

        EarlyMonthEndList lastYearMonthOrder = new EarlyMonthEndList();
        lastYearMonthOrder.setNumF(data.getYoyOrderNum());
        items.add(lastYearMonthOrder);
        return items;
    }

    /**
     * Same order as buildOrderEntries but with the amounts, so the two charts line up bar for bar.
     */
    private static List<EarlyMonthEndList> buildAmountEntries(ChainReactionRateBean data) {
        List<EarlyMonthEndList> items = new ArrayList<>();
        EarlyMonthEndList lastMonthAmount = new EarlyMonthEndList();
        lastMonthAmount.setNumF(data.getMomAmount());
        items.add(lastMonthAmount);

        EarlyMonthEndList currentMonthAmount = new EarlyMonthEndList();
        currentMonthAmount.setNumF(data.getCurrentAmount());
        items.add(currentMonthAmount);

        EarlyMonthEndList lastYearMonthAmount = new EarlyMonthEndList();
        lastYearMonthAmount.setNumF(data.getYoyAmount());
        items.add(lastYearMonthAmount);
        return items;
    }



    /**
     * Compares the current value against the earlier one. Higher gets a green up-arrow on the left
     * and green text, and lower gets a red down-arrow and red text. Equal hides the view and sets
     * grey text. Nothing here makes the view visible again, so callers reset visibility first.
     */
    public static void styleIntChange(Context ctx, int value, int other, TextView textView) {
        if (value > other) {
            DrawableUtils.setCompoundDrawable(ctx,textView,3,"left",R.mipmap.green_arr_top_icon);
            textView.setTextColor(ContextCompat.getColor(ctx,R.color.chat_green));
        } else if (value < other) {
            DrawableUtils.setCompoundDrawable(ctx,textView,3,"left",R.mipmap.red_arr_down_icon);
            textView.setTextColor(ContextCompat.getColor(ctx,R.color.red_text));
        } else {
            textView.setVisibility(View.GONE);
            textView.setTextColor(ContextCompat.getColor(ctx,R.color.chat_gray));
        }
    }

    /**
     * Float counterpart of styleIntChange with the same branches; equality is an exact float
     * comparison, so 10.0 against 10.000001 counts as a fall.
     */
    public static void styleFloatChange(Context ctx, float value, float other, TextView textView) {
        if (value > other) {
            DrawableUtils.setCompoundDrawable(ctx,textView,3,"left",R.mipmap.green_arr_top_icon);
            textView.setTextColor(ContextCompat.getColor(ctx,R.color.chat_green));
        } else if (value < other) {
            DrawableUtils.setCompoundDrawable(ctx,textView,3,"left",R.mipmap.red_arr_down_icon);
            textView.setTextColor(ContextCompat.getColor(ctx,R.color.red_text));
        } else {
            textView.setVisibility(View.GONE);
            textView.setTextColor(ContextCompat.getColor(ctx,R.color.chat_gray));
        }
    }

    // A zero base value counts as a 100% change
    public static double percentChangeFloat(float current, float last) {
        if (last == 0) {
            return 100.00;
        }

        // The subtraction is done in float before widening to double; 150 against 100 yields 50.0,
        // and a negative result means a decrease.
        return (double) (current - last) / last * 100;
    }

    // A zero base value counts as a 100% change
    public static double percentChangeInt(int current, int last) {
        if (last == 0) {
            return 100.00;
        }

        // Both operands are cast to double so this is not integer division: 3 against 4 gives
        // -25.0 rather than 0.
        return (double)(current - last) / (double) last * 100;
    }
}
