/*
 * Lets the user view and edit an attendance group's punch settings: the punch type, which weekdays
 * count, the fixed on- and off-duty times, and how many minutes before and after each time a punch
 * is accepted. initData asks PunchCardPresenter for the group's settings, and
 * onPunchCardSettingsLoaded copies them into the fields and views. Each row click opens a dialog
 * seeded from those same fields, and the EventBus subscribers at the end write the returned values
 * back and redraw. btnSave sends the fields to the presenter, and onAddPunchTeamSuccess closes the
 * page. The load callback uses weekDays and weeklyAdapter, so initView must have run before
 * settings arrive.
 */
package com.tormedex.manager.activitys.Attendance;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.attendance.BorderedSelectTextAdapter;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.model.SelectText;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.presenter.PunchCardPresenter;
import com.tormedex.manager.utils.JsonMap;
import com.tormedex.manager.view.worktime.ClockTypeDialog;
import com.tormedex.manager.view.worktime.ClockTimeRangeDialog;
import com.tormedex.manager.view.worktime.WorkTimeRangeDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 打卡考勤设置页面
 */

@ContentView(R.layout.punch_type_activity)
public class PunchTypeActivity extends BaseActivity implements ToolBarBackListener, AttendanceView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvType;
    @BindView
    ConstraintLayout clWorkTime;
    @BindView
    TextView tvWorkTime;
    @BindView
    ConstraintLayout clClock;
    @BindView
    TextView tvGoToWorkTime;
    @BindView
    TextView tvCanGotoWorkStartTime;
    @BindView
    TextView tvGetOffWorkTime;
    @BindView
    TextView tvCanGetOffWorkEndTime;
    @BindView
    RecyclerView mWeeklyView;
    /**
     * On-duty and off-duty times as epoch milliseconds, shown only as short time text; both stay 0
     * until settings load or the work-time dialog returns.
     */
    private long gotoWorkMillis,afterWorkMillis;
    private String gotoWorkText,afterWorkText;
    /**
     * 1 means not fixed and 2 means fixed on/off duty, matching the labels set below; it stays 0
     * until either is received, and btnSave sends it as is.
     */
    private int punchType;
    /**
     * Group id and name are read from the launching intent, default to empty, and are passed
     * unchanged to load and save.
     */
    @Extra("groupId")
    String groupId = "";
    @Extra("name")
    String name = "";

    private PunchCardPresenter presenter;
    private List<SelectText> weekDays;
    private BorderedSelectTextAdapter weeklyAdapter;

    private ClockTimeRangeDialog workDurationDialog;//上下班时间设置对话框
    private WorkTimeRangeDialog timeRangeDialog;//上下班打卡时间段设置对话框
    private ClockTypeDialog typeDialog;//考勤类型设置对话框

    private int canGotoWorkStartMinute;//上班时间段-最多提前分钟数
    private int canGotoWorkEndMinute;//上班时间段-最多延迟分钟数
    private int canAfterWorkStartMinute;//下班时间段-最多提前分钟数
    private int canAfterWorkEndMinute;//下班时间段-最多延迟分钟数

    private String gotoWorkStartText;//上班时间文字，用于迟到提示

    /**
     * Tapping a day flips its checked state, but the last checked day cannot be unchecked. With
     * only Monday checked, tapping Monday gives count 1 on a checked item and shows the message,
     * while tapping Tuesday checks it.
     */
    private void setWeekDayClickListener() {
        weeklyAdapter.setOnItemClickListener((adapter, view, position) -> {
            SelectText week = weekDays.get(position);
            int count = 0;
            for (SelectText selectText : weekDays) {
                if (selectText.isCheck()) {
                    count++;
                }
            }

            // The count is taken before toggling, so this only blocks turning off the sole
            // remaining checked day.
            if (count == 1 && week.isCheck()) {
                showMessage("至少需要保留一个天！");
                return;
            }

            week.setCheck(!week.isCheck());
            // Only the tapped cell is redrawn; weekDays is changed in place and is the list
            // btnSave reads.
            weeklyAdapter.notifyItemChanged(position);
        });

    }

    /**
     * 初始化上班时间段最多延迟时间
     */
    private void showGotoWorkRange(String time,int startMinute,int endMinute){
        // The window runs from gotoWorkMillis minus startMinute to plus endMinute, with Calendar
        // carrying across midnight. For 09:00 with 180 and 180 it shows 06:00 ~ 12:00, and the
        // late line reads 09:00 ~ 12:00为迟到.
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(gotoWorkMillis);
        startDate.add(Calendar.MINUTE,-startMinute);
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(gotoWorkMillis);
        endDate.add(Calendar.MINUTE, endMinute);

        String startText = DateUtil2.formatDateOrZeros(startDate.getTimeInMillis(), DateUtil2.shortTimePattern);
        String endText = DateUtil2.formatDateOrZeros(endDate.getTimeInMillis(), DateUtil2.shortTimePattern);
        String workTime = startText + " ~ " + endText;

        tvGoToWorkTime.setText(workTime);
        // The late range starts at the scheduled time passed in, not at the early window start.
        gotoWorkStartText = time;
        workTime = gotoWorkStartText + " ~ " + endText + "为迟到";
        tvCanGotoWorkStartTime.setText(workTime);
    }

    /**
     * 初始化下班时间段最多延迟时间
     */
    private void showAfterWorkRange(String time ,int startMinute,int endMinute){
        // Same window maths as the on-duty version, around afterWorkMillis. For 18:00 with 180 and
        // 180 the first line is 15:00 ~ 21:00 and the second is 15:00后可打下班卡，15:00 ~ 18:00为早退, so
        // endMinute affects only the first line.
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(afterWorkMillis);
        startDate.add(Calendar.MINUTE,-startMinute);
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(afterWorkMillis);
        endDate.add(Calendar.MINUTE, endMinute);

        String startText = DateUtil2.formatDateOrZeros(startDate.getTimeInMillis(), DateUtil2.shortTimePattern);
        String endText = DateUtil2.formatDateOrZeros(endDate.getTimeInMillis(), DateUtil2.shortTimePattern);
        String workTime = startText + " ~ " + endText;
        tvGetOffWorkTime.setText(workTime);
        workTime = startText + "后可打下班卡，" + startText + " ~ " + time + "为早退";
        tvCanGetOffWorkEndTime.setText(workTime);
    }
    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // The @Subscriber methods below receive nothing until this registration; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        //打卡天选中属性
        weekDays = new ArrayList<>();
        String[] days = {"一","二","三","四","五","六","日"};
        // Placeholder selection of Monday to Friday, shown until loaded settings replace it.
        boolean[] dayIsCheck = {true,true,true,true,true,false,false};
        for(int i = 0;i < 7;i++){
            weekDays.add(new SelectText(days[i],dayIsCheck[i]));
        }

        mWeeklyView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        weeklyAdapter = new BorderedSelectTextAdapter(weekDays);
        mWeeklyView.setAdapter(weeklyAdapter);
        setWeekDayClickListener();
    }

    @Override
    protected void initData() {
        presenter = new PunchCardPresenter(this);
        // The view is attached here and detached in onDestroy, so callbacks stop reaching a
        // destroyed page.
        presenter.setView(this);

        presenter.loadGroupSettings(groupId);
    }

    @Override
    public void onPunchCardSettingsLoaded(PunchCardSettings settings) {
        AttendanceView.super.onPunchCardSettingsLoaded(settings);

        int type = settings.getType();
        // Any type other than 1 or 2 leaves the label, the visibility and punchType as they were.
        if (type == 1){
            tvType.setText("不固定上下班打卡");
            clWorkTime.setVisibility(View.GONE);
            punchType = 1;
        }else if (type == 2) {
            tvType.setText("固定上下班打卡");
            clWorkTime.setVisibility(View.VISIBLE);
            punchType = 2;
        }

        //打卡天
        boolean weekDay1=settings.isWeekDay1();
        boolean weekDay2=settings.isWeekDay2();
        boolean weekDay3=settings.isWeekDay3();
        boolean weekDay4=settings.isWeekDay4();
        boolean weekDay5=settings.isWeekDay5();
        boolean weekDay6=settings.isWeekDay6();
        boolean weekDay7=settings.isWeekDay7();

        // The same list object is cleared and refilled, so the click listener and btnSave keep
        // working on it; index 0 is Monday and index 6 is Sunday, the order the save call expects.
        weekDays.clear();
        weekDays.add(new SelectText("一",weekDay1));
        weekDays.add(new SelectText("二",weekDay2));
        weekDays.add(new SelectText("三",weekDay3));
        weekDays.add(new SelectText("四",weekDay4));
        weekDays.add(new SelectText("五",weekDay5));
        weekDays.add(new SelectText("六",weekDay6));
        weekDays.add(new SelectText("日",weekDay7));

        //给recyclerView设置值
        weeklyAdapter.setNewData(weekDays);

        //上下班时间段设置
        if (type == 2){
            gotoWorkMillis = settings.getGotoWorkTime();
            afterWorkMillis = settings.getAfterWorkTime();
            gotoWorkText = DateUtil2.formatDateOrZeros(gotoWorkMillis, DateUtil2.shortTimePattern);
            afterWorkText = DateUtil2.formatDateOrZeros(afterWorkMillis, DateUtil2.shortTimePattern);
            String workTime = gotoWorkText + " ~ " + afterWorkText;
            tvWorkTime.setText(workTime);
            tvWorkTime.setTextColor(ContextCompat.getColor(this, R.color.titlebt));
            // clWorkTime was just made visible for type 2, so this branch shows the clock-window
            // rows.
            if (clWorkTime.getVisibility() == View.VISIBLE)
                clClock.setVisibility(View.VISIBLE);
            else
                clClock.setVisibility(View.GONE);

            //上下班最多延迟时间
            canGotoWorkStartMinute = settings.getCanGotoWorkStartMinute();
            canGotoWorkEndMinute = settings.getCanGotoWorkEndMinute();
            canAfterWorkStartMinute = settings.getCanAfterWorkStartMinute();
            canAfterWorkEndMinute = settings.getCanAfterWorkEndMinute();
            showGotoWorkRange(gotoWorkText,canGotoWorkStartMinute,canGotoWorkEndMinute);
            showAfterWorkRange(afterWorkText,canAfterWorkStartMinute,canAfterWorkEndMinute);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter check covers a destroy before initData created it.
        EventBus.getDefault().unregister(this);
        if (presenter != null)
            presenter.clearView(this);
    }

    @Override
    public void onAddPunchTeamSuccess() {
        AttendanceView.super.onAddPunchTeamSuccess();
        // Other pages are told through the ADD_PUNCH_TEAM_RETURN tag with an empty Object payload,
        // so the tag carries the meaning, then this page closes.
        EventBus.getDefault().post(new Object(),"ADD_PUNCH_TEAM_RETURN");
        finish();
    }

    /**
     * 保存按钮
     */
    @OnClick
    void btnSave() {
        // Fixed punching cannot be saved while the work-time label still reads 未设置. The weekday
        // flags go to the presenter in list order from Monday to Sunday, followed by the two times
        // and the four window minutes.
        if (punchType == 2 && tvWorkTime.getText().equals("未设置")) {
            showMessage("请选择上下班时间！");
            return;
        }

        //保存考勤组设置
        presenter.saveGroupSettings(groupId,name,punchType,weekDays.get(0).isCheck(),weekDays.get(1).isCheck(),weekDays.get(2).isCheck(),weekDays.get(3).isCheck(),weekDays.get(4).isCheck(),
                weekDays.get(5).isCheck(),weekDays.get(6).isCheck(),gotoWorkMillis,afterWorkMillis,canGotoWorkStartMinute,canGotoWorkEndMinute,canAfterWorkStartMinute,canAfterWorkEndMinute);
    }

    /**
     * 下班打卡时间段设置
     */
    @OnClick
    void clGetOffWorkTime() {
        // Any dialog of this kind that is still showing is dismissed before a new one replaces the
        // reference, so two never stack.
        if(timeRangeDialog != null && timeRangeDialog.isShowing())
            timeRangeDialog.dismiss();

        // Seeded with the current off-duty time and minutes; the END_WORK_TIME_FINISH subscriber
        // below takes its result.
        timeRangeDialog = new WorkTimeRangeDialog(this, afterWorkMillis,canAfterWorkStartMinute,canAfterWorkEndMinute, true);
        timeRangeDialog.showDialog();
        timeRangeDialog.setTitle("下班打卡时段设置");
    }

    /**
     * 上班打卡时间段设置
     */
    @OnClick
    void clGoToWorkTime() {
        if(timeRangeDialog != null && timeRangeDialog.isShowing())
            timeRangeDialog.dismiss();

        // Seeded with the current on-duty time and minutes; the START_WORK_TIME_FINISH subscriber
        // below takes its result.
        timeRangeDialog = new WorkTimeRangeDialog(this, gotoWorkMillis,canGotoWorkStartMinute,canGotoWorkEndMinute);
        timeRangeDialog.showDialog();
    }

    /**
     * 考勤类型设置
     */
    @OnClick
    void clType(){
        if (typeDialog != null && typeDialog.isShowing())
            typeDialog.dismiss();

        // The chosen type comes back through the CLOCK_TYPE subscriber below.
        typeDialog = new ClockTypeDialog(this);
        typeDialog.showDialog();
    }

    /**
     * 上下班时间设置
     */
    @OnClick
    void clWorkTime(){
        if(workDurationDialog != null && workDurationDialog.isShowing())
            workDurationDialog.dismiss();

        // Seeded with both current times; the START_FINISH_WORK_TIME subscriber below applies the
        // result.
        workDurationDialog = new ClockTimeRangeDialog(this, gotoWorkMillis, afterWorkMillis);
        workDurationDialog.showDialog();
    }

    //==============================EventBus开始==============================

    /**
     * 接收考勤类型
     */
    @Subscriber(tag = "CLOCK_TYPE")
    void clock_type(int type){
        // Applies the same type mapping as the load callback, then keeps the clock-window rows
        // hidden unless fixed punching is chosen and a work time has been set.
        if (type == 1){
            tvType.setText("不固定上下班打卡");
            clWorkTime.setVisibility(View.GONE);
            punchType = 1;
        }else if (type == 2) {
            tvType.setText("固定上下班打卡");
            clWorkTime.setVisibility(View.VISIBLE);
            punchType = 2;
        }
        if (clWorkTime.getVisibility() == View.VISIBLE)
            if (tvWorkTime.getText().toString().equals("未设置")) {
                clClock.setVisibility(View.GONE);
            }else {
                clClock.setVisibility(View.VISIBLE);
            }
        else
            clClock.setVisibility(View.GONE);
    }


    /**
     * 接收下班打卡时间段
     */
    @Subscriber(tag = "END_WORK_TIME_FINISH")
    void end_work_time_finish(JsonMap bean) {
        // startPro is taken as the minutes before and endPro as the minutes after the off-duty
        // time, and both are redrawn with the stored off-duty text.
        canAfterWorkStartMinute = bean.getInteger("startPro");
        canAfterWorkEndMinute = bean.getInteger("endPro");
        showAfterWorkRange(afterWorkText,canAfterWorkStartMinute,canAfterWorkEndMinute);
    }

    /**
     * 接收上班打卡时间段
     */
    @Subscriber(tag = "START_WORK_TIME_FINISH")
    void start_work_time_finish(JsonMap bean) {
        // Same as the off-duty case, but for the on-duty window and late message.
        canGotoWorkStartMinute = bean.getInteger("startPro");
        canGotoWorkEndMinute = bean.getInteger("endPro");
        showGotoWorkRange(gotoWorkText,canGotoWorkStartMinute,canGotoWorkEndMinute);
    }

    /**
     * 上下班时间设置弹窗返回处理
     */
    @Subscriber(tag = "START_FINISH_WORK_TIME")
    void start_finish_work_time(JsonMap bean){
        //打卡时间段默认前后各180分钟
        canGotoWorkStartMinute = 180;
        canGotoWorkEndMinute = 180;
        canAfterWorkStartMinute = 180;
        canAfterWorkEndMinute = 180;

        // Picking new times resets all four windows to 180 minutes, replacing any custom ones,
        // then redraws both ranges from the new times.
        gotoWorkMillis = bean.getLong("gotoWorkTime");
        afterWorkMillis = bean.getLong("afterWorkTime");
        gotoWorkText = DateUtil2.formatDateOrZeros(gotoWorkMillis, DateUtil2.shortTimePattern);
        afterWorkText = DateUtil2.formatDateOrZeros(afterWorkMillis, DateUtil2.shortTimePattern);
        String workTime = gotoWorkText + " ~ " + afterWorkText;
        tvWorkTime.setText(workTime);
        tvWorkTime.setTextColor(ContextCompat.getColor(this, R.color.titlebt));

        // The clock-window rows are shown here without checking the punch type.
        clClock.setVisibility(View.VISIBLE);
        showGotoWorkRange(gotoWorkText,canGotoWorkStartMinute,canGotoWorkEndMinute);
        showAfterWorkRange(afterWorkText,canAfterWorkStartMinute,canAfterWorkEndMinute);
    }

    //===============================EventBus结束==============================
}
