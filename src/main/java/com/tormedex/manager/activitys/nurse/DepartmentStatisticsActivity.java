/*
 * Shows a department's finished-order statistics for one chosen year and month: totals at the top
 * and one row per statistics entry. Year and month start from the clock singleton's time; two
 * six-column month grids (January to June, July to December) share the single month field, and a
 * tap in either grid clears the other so only one month is checked. Every change of month or year
 * updates that field and re-runs the same statisticsRequest task, whose compute reads the fields
 * at run time. deliverResult refills the list in place and notifies the adapter, hiding the list
 * container when no entries come back.
 */
package com.tormedex.manager.activitys.nurse;

import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.nurse.MonthAdapter;
import com.tormedex.manager.model.MonthBean;
import com.tormedex.manager.model.nurses.DepartmentStatisticsBean;
import com.tormedex.manager.model.nurses.DepartmentStatisticsList;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.UserPrefs;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 科室月度接单统计页。
 *
 * <p><strong>页面结构：</strong>展示所选科室的总订单数、总天数，列表展示每条统计的完成订单数与天数
 * （API 24 及以上按结束日期升序）。顶部显示 1-6 月，底部显示 7-12 月。</p>
 *
 * <p><strong>核心流程：</strong>通过 {@link #statisticsRequest} 请求统计接口，
 * 参数包含科室 ID、年份和月份，服务器返回总天数、总单量和 {@link DepartmentStatisticsList} 列表。
 * 当选择底部月份时，会清空顶部选择；选择顶部时则清空底部，维持唯一激活月份。</p>
 *
 * <p><strong>交互方式：</strong>{@link #iv_back()} 返回上级页；{@link #tv_year()} 打开年份选择器；
 * {@link #initTopMonths()} 和 {@link #initBottomMonths()} 初始化月份列表，并绑定点击回调刷新数据。</p>
 */
@ContentView(R.layout.activity_department_statistics)
public class DepartmentStatisticsActivity extends BaseActivity {

    /**
     * 科室 ID（extra "departmentId"），随统计请求提交。
     */
    @Extra("departmentId")
    String departmentId;

    /** 顶部按钮：显示当前选择的年份，点击后可切换年度并重新拉取统计。 */
    @BindView
    TextView tv_year;

    /** 汇总统计，展示总天数 */
    @BindView
    TextView tvDay;

    /** 汇总统计，展示总订单数 */
    @BindView
    TextView tvTotalOrder;

    /** 统计明细列表 */
    @BindView
    RecyclerView rl_recycler;

    /** 底部月份选择（7-12 月）的 RecyclerView，点击任一月份可切换到该月数据。 */
    @BindView
    RecyclerView recyclerBottom;

    /** 顶部月份选择（1-6 月）的 RecyclerView，点击任一月份可切换到该月数据。 */
    @BindView
    RecyclerView recyclerTop;

    /** 底部月份选择的适配器。 */
    private MonthAdapter bottomAdapter;

    /** 顶部月份选择的适配器；与 {@link #bottomAdapter} 互斥选择。 */
    private MonthAdapter topAdapter;

    /** 顶部月份数据列表（1-6 月），由 {@link #initTopMonths()} 填充。 */
    private ArrayList<MonthBean> topMonths;

    /** 底部月份数据列表（7-12 月），由 {@link #initBottomMonths()} 填充。 */
    private ArrayList<MonthBean> bottomMonths;

    /** 月统计数据列表；由服务器返回结果决定。 */
    List<DepartmentStatisticsList> statisticsList = new ArrayList<>();

    /**
     * Wraps the detail list; deliverResult makes it visible when a successful response has entries
     * and hides it otherwise.
     */
    @BindView
    ConstraintLayout clList;

    /**
     * Renders statisticsList directly, so deliverResult changes that same list in place and then
     * notifies this adapter.
     */
    private BaseQuickAdapter<DepartmentStatisticsList, BaseViewHolder> statisticsAdapter;

    /**
     * Numeric year sent with each request; starts at the current year and is changed only by the
     * year picker.
     */
    private int year;

    /**
     * Display form of the initial year, written to tv_year in initView.
     */
    private String yearText;

    /**
     * Month 1 to 12 sent with each request; it also decides which month starts checked in the two
     * grids.
     */
    private int month;

    /** 当前缓存的时间戳（用于计算 year 与 month）。 */
    private long currentTimestamp;

    /**
     * Built once in initData and re-executed for every year or month change; compute reads year
     * and month when it runs, so they are updated before each executeTasks call.
     */
    Task<DepartmentStatisticsBean> statisticsRequest;

    /**
     * Drops one leading zero only, e.g. "05" becomes "5" and "15" stays as it is; the input needs
     * at least one character or substring throws.
     */
    private String stripLeadingZero(String strDay) {
        String result;
        String firstChar = strDay.substring(0, 1);
        if (firstChar.equals("0")) {
            result = strDay.substring(1);
        } else {
            result = strDay;
        }
        return result;
    }

    private void initStatisticsList() {
        statisticsAdapter = new BaseQuickAdapter<DepartmentStatisticsList, BaseViewHolder>(R.layout.item_statis, statisticsList) {
            @Override
            protected void convert(BaseViewHolder viewHolder, DepartmentStatisticsList item) {
                // The first row hides both its divider line and its top view, so separators appear
                // only between rows.
                viewHolder.setGone(R.id.viewStatisLine, viewHolder.getAdapterPosition() == 0);
                viewHolder.setGone(R.id.viewStatisTop, viewHolder.getAdapterPosition() == 0);
                viewHolder.setText(R.id.tvStatisCount, String.valueOf(item.getFinishOrderCount()));
                viewHolder.setText(R.id.tvStatisNumber, String.valueOf(item.getTotalDays()));
                // endDay is parsed with the ISO date pattern and reformatted to day of month, e.g.
                // a day of "07" is shown as "7号"; on a ParseException the day text is left
                // unchanged.
                long time = DateUtil2.parseToMillis(item.getEndDay(), DateUtil2.isoDatePattern);
                try {
                    String date = DateUtil2.reformatDate(time, DateUtil2.dayPattern);
                    viewHolder.setText(R.id.tvStatisDay, stripLeadingZero(date) + "号");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        rl_recycler.setAdapter(statisticsAdapter);
    }


    private void initBottomMonths() {
        bottomMonths = new ArrayList<>();

        // Indexes 6 to 11 map to months 7 to 12; with month 8 the second cell here starts checked
        // and nothing in the top grid does.
        for (int i = 6; i < 12; i++) {
            MonthBean bean = new MonthBean();
            bean.setMonthName((i + 1) + "月");
            bean.setMonth(i + 1);
            bean.setChecked(month == i + 1);
            bottomMonths.add(bean);
        }

        bottomAdapter = new MonthAdapter(R.layout.item_month, bottomMonths, this);
        // Six columns put all six months of this half on one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        recyclerBottom.setLayoutManager(gridLayoutManager);
        recyclerBottom.setAdapter(bottomAdapter);
        bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unchecks every top month before marking only the tapped one, keeping a single
                // checked month across both grids; both adapters are then refreshed.
                for (MonthBean topMonth : topMonths) topMonth.setChecked(false);
                for (int i = 0; i < bottomMonths.size(); i++) {
                    if (i == position) {
                        bottomMonths.get(position).setChecked(true);
                    } else {
                        bottomMonths.get(i).setChecked(false);
                    }
                }
                bottomAdapter.notifyDataSetChanged();
                topAdapter.notifyDataSetChanged();
                // Only month changes here; the selected year is kept for the new request.
                month = bottomMonths.get(position).getMonth();
                showLoadingDialog();
                executeTasks(statisticsRequest);
            }
        });
    }

    private void initTopMonths() {
        topMonths = new ArrayList<>();

        // Indexes 0 to 5 map to months 1 to 6, each checked when it equals the current month.
        for (int i = 0; i < 6; i++) {
            MonthBean bean = new MonthBean();
            bean.setMonthName((i + 1) + "月");
            bean.setMonth(i + 1);
            bean.setChecked(month == (i + 1));
            topMonths.add(bean);
        }

        topAdapter = new MonthAdapter(R.layout.item_month, topMonths, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        recyclerTop.setLayoutManager(gridLayoutManager);
        recyclerTop.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Mirror of the bottom grid's handler: clears the bottom half, checks only the
                // tapped top month, then reloads with its month.
                for (MonthBean bottomMonth : bottomMonths) bottomMonth.setChecked(false);
                for (int i = 0; i < topMonths.size(); i++) {
                    if (i == position) {
                        topMonths.get(position).setChecked(true);
                    } else {
                        topMonths.get(i).setChecked(false);
                    }
                }
                topAdapter.notifyDataSetChanged();
                bottomAdapter.notifyDataSetChanged();
                month = topMonths.get(position).getMonth();
                showLoadingDialog();
                executeTasks(statisticsRequest);
            }
        });
    }

    @Override
    protected void initView() {
        // 从时钟单例获取当前时间
        currentTimestamp = ClockTimer.getInstance().getTime();
        // yearText is the header label, while yearStr and monthStr are parsed into the numeric
        // year and month sent to the server.
        yearText = formatDate(currentTimestamp, DateUtil2.chineseYearPattern);
        String yearStr = formatDate(currentTimestamp, DateUtil2.yearPattern);
        // formatDate returns an empty string when formatting fails, and parseInt then throws
        // NumberFormatException.
        year = Integer.parseInt(yearStr);
        String monthStr = formatDate(currentTimestamp, DateUtil2.monthPattern);
        month = Integer.parseInt(monthStr);
        tv_year.setText(yearText);
        // Both grids are built after month is set so the current month starts checked.
        initTopMonths();
        initBottomMonths();
        showLoadingDialog();
        // Uses statisticsRequest, which is assigned in initData; it has to be set when this line
        // runs.
        executeTasks(statisticsRequest);
        rl_recycler.setLayoutManager(new LinearLayoutManager(this));
        // The list adapter is created just after the request starts; deliverResult notifies it
        // when the response arrives.
        initStatisticsList();
    }

    @Override
    protected void initData() {
        // One reusable task for all loads; departmentId, year and month are read at compute time.
        statisticsRequest = new Task<DepartmentStatisticsBean>() {
            @Override
            public DepartmentStatisticsBean compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("departmentId", departmentId);
                params.put("year", year);
                params.put("month", month);
                SecureRequest<DepartmentStatisticsBean> request = new SecureRequest<>(DepartmentStatisticsBean.class);
                // Posts the parameters with the DES token from user prefs and returns the parsed
                // statistics response.
                return request.execute("http://api.example/api/order/statistics/finished/by/department",params,UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(DepartmentStatisticsBean result) {
                // The spinner is dismissed before the success check, so a failed response also
                // closes it and leaves the previous totals and rows on screen.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    tvDay.setText(String.valueOf(result.getTotalDays()));
                    tvTotalOrder.setText("总订单：" + result.getTotalOrderCount() + "单");
                    // Clears and refills the adapter's own list rather than replacing the field,
                    // since the adapter keeps the original list reference.
                    statisticsList.clear();
                    statisticsList.addAll(result.getList());
                    if(!statisticsList.isEmpty()){
                        clList.setVisibility(View.VISIBLE);
                        //API 24 及以上：按 endDay 降序排序后再反转，即按 endDay 升序
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            // Sorts by endDay's natural order descending, then reverses, giving
                            // ascending order; entries with equal endDay end up in reverse server
                            // order because the sort is stable and the reverse flips them. Below
                            // API 24 the server order is kept.
                            Collections.sort(statisticsList, Comparator.comparing(DepartmentStatisticsList::getEndDay,Comparator.reverseOrder()));
                            Collections.reverse(statisticsList);
                        }
                        statisticsAdapter.notifyDataSetChanged();
                    }else{
                        // With no entries the adapter is not notified; the container is hidden
                        // instead.
                        clList.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * 页面返回操作。
     * <p>直接结束当前 Activity。</p>
     */
    @OnClick
    void iv_back() {
        finish();
    }

    /**
     * Returns an empty string instead of throwing when DateUtil2 reports a ParseException.
     */
    public String formatDate(long time, String pattern) {
        String result = "";
        try {
            result = DateUtil2.reformatDate(time, pattern);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打开年份选择器，允许切换统计年度。
     * <p>可选范围从 2016 年至当前年份，选择后更新 {@code year} 并触发
     * {@link #statisticsRequest} 重新拉取统计。</p>
     */
    @OnClick
    void tv_year() {
        // The lower bound is the current date moved to 2016; the upper bound and the initial
        // selection are now.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, 2016);
        Calendar endDate = Calendar.getInstance();
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                tv_year.setText(formatDate(date.getTime(),DateUtil2.chineseYearPattern));
                String yearStr = formatDate(date.getTime(), DateUtil2.yearPattern);
                // Only year changes; month keeps its value, so picking another year reloads the
                // same month of that year.
                year = Integer.parseInt(yearStr);
                showLoadingDialog();
                executeTasks(statisticsRequest);
            }
        });
        // Only the first flag is true, so the picker shows a year column alone.
        timePickerBuilder.setType(new boolean[] { true, false, false, false, false, false });
        timePickerBuilder.setItemVisibleCount(7);
        timePickerBuilder.setContentTextSize(25);
        timePickerBuilder.setLineSpacingMultiplier(2.0f);
        timePickerBuilder.setRangDate(startDate, endDate);
        // The wheel opens on the current year, not on a year chosen earlier.
        timePickerBuilder.setDate(endDate);
        timePickerBuilder.setSubCalSize(25);
        timePickerBuilder.build().show();
    }
}
