/*
 * Lets the user pick a start day and an end day on two inline date wheels, and publishes the range
 * on the event bus. initView fills in default times, and then each picker seeds startTime or
 * endTime from the extras and updates it on every wheel change. mSubmit formats both values as ISO
 * dates and checks their order and span. submitDate then parses the strings back to milliseconds,
 * posts a DateRange tagged "START_AND_END_TIME" and closes the screen.
 */
package com.tormedex.manager.activitys;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.tormedex.manager.R;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_query_by_date)
public class QueryByDateActivity extends BaseActivity implements ToolBarBackListener {
    /**
     * Set only in mSubmit from the selected millisecond values; if formatting fails, the field
     * keeps its previous value.
     */
    private String startDate;
    private String endDate;
    @BindView
    ConstraintLayout clLeftTime;
    @BindView
    ConstraintLayout endtimeSelect;
    @BindView
    SimpleToolBar mSimpleToolBar;
    /**
     * The exact text "限制只能查询一个月" selects the 31-day rule, and any other value selects the one-year
     * rule.
     */
    @Extra("LimitDate")
    String LimitDate = "";
    /**
     * A zero in both extras is treated as not passed.
     */
    @Extra
    long startTimeLong;
    @Extra
    long endTimeLong;

    /**
     * These hold the current wheel selections in milliseconds. They are seeded when each picker is
     * built, because the change listeners fire only when a wheel moves.
     */
    private long startTime;
    private long endTime;

    /**
     * Captured once, when the activity object is created.
     */
    long nowMillis = System.currentTimeMillis();

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        //如果未传值，设置为默认值
        if (startTimeLong == 0 && endTimeLong == 0) {
            // Both default to now only when both are zero; if just one is zero, it stays at epoch
            // 0.
            endTimeLong = startTimeLong = nowMillis;
        }
        mSimpleToolBar.setBackListener(this);

        showStartPicker();
        showEndPicker();
    }

    @Override
    protected void initData() {
        new EscortSession("A00008").initTask();
    }

    @OnClick
    void mSubmit() {
        try {
            startDate = DateUtil2.reformatDate(startTime, DateUtil2.isoDatePattern);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            endDate = DateUtil2.reformatDate(endTime, DateUtil2.isoDatePattern);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A positive count from daysBetween(startTime, endTime) is treated as the end lying before
        // the start.
        if (DateUtil2.daysBetween(startTime, endTime) > 0) {
            showMessage("结束时间不能小于开始时间！");
        } else if (LimitDate.equals("限制只能查询一个月")) {
            // Arguments are reversed here to get the forward span. Up to 31 days passes: Jan 1 to
            // Feb 1 is 31 and is accepted, while Jan 1 to Feb 2 is 32 and is rejected.
            long daysBetween = DateUtil2.daysBetween(endTime, startTime);
            boolean isInscope = daysBetween <= 31;
            submitDate(isInscope, "请选择一个月内的时间！");
        } else {
            // This rule compares the formatted date strings rather than the millisecond values.
            boolean isInscope = DateUtil2.isWithinOneYear(startDate, endDate);
            submitDate(isInscope, "请选择一年之内的时间！");
        }

    }

    private void submitDate(boolean isInscope, String message) {
        if (isInscope) {
            DateRange dateRange = new DateRange();
            // The values are parsed back from the day strings, so the posted times carry no time
            // of day from the wheels.
            long startTimeMills = DateUtil2.parseToMillis(startDate, DateUtil2.isoDatePattern);
            long endTimeMills = DateUtil2.parseToMillis(endDate, DateUtil2.isoDatePattern);
            dateRange.setStartTime(startTimeMills);
            dateRange.setEndTime(endTimeMills);
            // Subscribers must use the same tag to receive the range.
            EventBus.getDefault().post(dateRange, "START_AND_END_TIME");
            finish();


            // finish() does not end this method, so the session event still runs after the screen
            // is closed.
            new EscortSession("A00009").initTask();
        } else {
            showMessage(message);
        }
    }

    /**
     * 时间选择器，开始时间选择框
     */
    private void showStartPicker() {
        Date selectedDate = new Date(ClockTimer.getInstance().getTime());
        //使用android的date，来写入初始时间-时
        Log.i("timmm", "selectDate: " + selectedDate);
        selectedDate.setHours(8);
        //使用android的date，来写入初始时间-分
        selectedDate.setMinutes(10);
        //使用android的date，来写入初始时间-秒
        selectedDate.setSeconds(0);

        //控制时间范围
        Calendar rangeStart = Calendar.getInstance();
        // Only the year is changed, so the earliest selectable day is today's month and day in
        // 2016.
        rangeStart.set(Calendar.YEAR, 2016);

        Calendar rangeEnd = Calendar.getInstance();
        // The latest selectable day is the clock's current time, so future days cannot be picked.
        rangeEnd.setTimeInMillis(ClockTimer.getInstance().getTime());

        //创建日历对象，设置初始时间
        Calendar startTimes = Calendar.getInstance();
        startTimes.setTimeInMillis(startTimeLong);
        // Seeds the submitted value, so pressing submit without moving a wheel uses the passed-in
        // start.
        startTime = startTimes.getTimeInMillis();

        // The blank submit and cancel texts and the empty handler mean selection works only
        // through the change listener below. The wheels are drawn inside clLeftTime and show only
        // year, month and day.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

            }
        })
                .setDecorView(clLeftTime)
                .setCancelText("")
                .setSubmitText("")
                .setOutSideCancelable(false)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.WHITE)
                .setLineSpacingMultiplier(2.0f)
                .setDate(startTimes)
                .setRangDate(rangeStart, rangeEnd)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Every wheel movement overwrites startTime, and mSubmit reads the latest
                        // value.
                        startTime = date.getTime();
                    }
                })
                .build()
                .setOutSideCancelable(false)
                .setKeyBackCancelable(false)
                .show();
    }


    /**
     * 时间选择器：结束时间选择框
     */
    private void showEndPicker() {
        Date selectedDate = new Date(ClockTimer.getInstance().getTime());
        //使用android的date，来写入初始时间-时
        Log.i("timmm", "selectDate: " + selectedDate);
        selectedDate.setHours(8);
        //使用android的date，来写入初始时间-分
        selectedDate.setMinutes(10);
        //使用android的date，来写入初始时间-秒
        selectedDate.setSeconds(0);

        //控制时间范围
        Calendar rangeStart = Calendar.getInstance();
        rangeStart.set(Calendar.YEAR, 2016);

        Calendar rangeEnd = Calendar.getInstance();
        // This uses the same range as the start picker, so both ends are limited to 2016 through
        // today.
        rangeEnd.setTimeInMillis(ClockTimer.getInstance().getTime());

        //创建日历对象，设置初始时间
        Calendar endTimes = Calendar.getInstance();
        endTimes.setTimeInMillis(endTimeLong);
        // Seeds endTime from the extra, in the same way as the start picker.
        endTime = endTimes.getTimeInMillis();


        new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
            }

        })
                .setDecorView(endtimeSelect)
                .setOutSideCancelable(false)
                .setCancelText("")
                .setSubmitText("")
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.WHITE)
                .setLineSpacingMultiplier(2.0f)
                .setDate(endTimes)
                .setRangDate(rangeStart, rangeEnd)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Every wheel movement overwrites endTime for mSubmit.
                        endTime = date.getTime();
                    }
                })
                .build()
                .setOutSideCancelable(false)
                .setKeyBackCancelable(false)
                .show();

    }

    /**
     * Carries the submitted range in milliseconds to event-bus subscribers.
     */
    public static class DateRange {
        private long startTime;
        private long endTime;

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

}
