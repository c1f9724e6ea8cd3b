/*
 * Shows one month's attendance detail for one statistic category, with the categories listed on
 * the left and the matching day rows on the right. The month comes from an intent timestamp and
 * moves with the previous and next buttons. refreshData turns the displayed time into year and
 * month and asks PunchCardPresenter for the currently selected category. The presenter answers
 * through the AttendanceView show...Detail callbacks, which rebuild the shared dataList and
 * labels. selectTags is the shared state that tells refreshData and the left-list click handler
 * which presenter load to call, and clicking a right-hand row returns that row's date to the
 * caller.
 */
package com.tormedex.manager.activitys.Attendance;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.attendance.ClockStatisticAdapter;
import com.tormedex.manager.adapter.attendance.SelectTextAdapter;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PunchCardActions;
import com.tormedex.manager.model.SelectText;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.ClockStatisticDetailList;
import com.tormedex.manager.model.attendance.PersonList;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;
import com.tormedex.manager.presenter.PunchCardPresenter;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤详情
 */
@ContentView(R.layout.activity_attendance_clock_statistic_detail)
public class ClockStatisticDetailActivity extends BaseActivity implements ToolBarBackListener, AttendanceView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ImageView ivPreviousJanuary;
    @BindView
    TextView tvYear;
    @BindView
    ImageView tvNextMonth;

    @BindView
    RecyclerView mRecyclerLeft;
    @BindView
    RecyclerView mRecyclerRight;
    @BindView
    TextView tvLabel;
    @BindView
    TextView tvLabelRight;

    /**
     * Base timestamp that the month buttons shift; refreshData reads displayedTime, which each
     * shift copies from this value.
     */
    private long initialTime;

    private long displayedTime;

    //左侧列表数据
    List<SelectText> selectTexts = new ArrayList<>();
    private SelectTextAdapter leftAdapter;

    //右侧列表数据
    List<ClockStatisticDetailList> dataList = new ArrayList<>();
    private ClockStatisticAdapter rightAdapter;

    /**
     * Selected category text; it can be supplied by the intent, and it must match one of the
     * labels built in initSelectTexts or both switches load nothing.
     */
    @Extra("selectTags")
    private String selectTags = "应出勤天数";

    private PunchCardPresenter presenter;
    private int year;
    private int month;
    /**
     * Starting timestamp from the intent; it stays 0 when the extra is absent, and initView copies
     * it over both time fields.
     */
    @Extra("intentSysTime")
    private long intentSysTime = 0;

    {
        initialTime = ClockTimer.getInstance().getTime();
        displayedTime = ClockTimer.getInstance().getTime();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        initialTime = intentSysTime;
        displayedTime = intentSysTime;

        // Builds the seven categories and checks the one matching selectTags before the left
        // adapter is created with that list.
        initSelectTexts();

        mRecyclerLeft.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter = new SelectTextAdapter(selectTexts);
        mRecyclerLeft.setAdapter(leftAdapter);

        mRecyclerRight.setLayoutManager(new LinearLayoutManager(this));
        rightAdapter = new ClockStatisticAdapter(dataList);
        mRecyclerRight.setAdapter(rightAdapter);

        // Issues the first load for the selected category; refreshData dereferences presenter, so
        // initData must already have created it.
        refreshData();
        setupListeners();
    }

    @Override
    protected void initData() {
        presenter = new PunchCardPresenter(this);
        presenter.setView(this);
    }

    private void setupListeners() {

        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every flag is cleared and only the tapped row is checked, then
                // the same list is redrawn.
                for (SelectText selectText : selectTexts) {
                    selectText.setCheck(false);
                }
                selectTexts.get(position).setCheck(true);
                leftAdapter.setNewData(selectTexts);

                // Loads the tapped category for the month already held in year and month, and
                // records it in selectTags so later month changes reload the same category.
                switch (selectTexts.get(position).getText()) {
                    case "应出勤天数":
                        presenter.loadShouldAttendanceDetail(year, month);
                        selectTags = "应出勤天数";
                        break;
                    case "实际出勤天数":
                        presenter.loadRealAttendanceDetail(year, month);
                        selectTags = "实际出勤天数";
                        break;
                    case "休息天数":
                        presenter.loadRestDaysDetail(year, month);
                        selectTags = "休息天数";
                        break;
                    case "迟到":
                        presenter.loadBeLateDetail(year, month);
                        selectTags = "迟到";
                        break;
                    case "早退":
                        presenter.loadLeaveEarlyDetail(year, month);
                        selectTags = "早退";
                        break;
                    case "缺卡":
                        presenter.loadMissClockDetail(year, month);
                        selectTags = "缺卡";
                        break;
                    case "旷工":
                        presenter.loadAbsenteeismDetail(year, month);
                        selectTags = "旷工";
                        break;
                }
            }
        });
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns the tapped row's timestamp to the caller under "selectedDateTime" with
                // RESULT_OK and closes this screen.
                long dateTime = dataList.get(position).getDateTime();
                Intent intent = new Intent();
                intent.putExtra("selectedDateTime", dateTime);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The AttendanceView callbacks from here on, other than the detail renderers and the back
     * handler, each forward this activity to a single PunchCardActions or BaseViewHelper method
     * and do nothing else.
     */
    @Override
    public void showLoadingDone() {
        PunchCardActions.loadAttendance(this);
    }

    /**
     * Order of additions fixes the left list order; a label that appears twice would be checked
     * twice when it matches selectTags.
     */
    private void initSelectTexts() {
        SelectText shouldDays = new SelectText();
        shouldDays.setText("应出勤天数");
        selectTexts.add(shouldDays);

        SelectText realDays = new SelectText();
        realDays.setText("实际出勤天数");
        selectTexts.add(realDays);

        SelectText restDays = new SelectText();
        restDays.setText("休息天数");
        selectTexts.add(restDays);

        SelectText beLate = new SelectText();
        beLate.setText("迟到");
        selectTexts.add(beLate);

        SelectText leaveEarly = new SelectText();
        leaveEarly.setText("早退");
        selectTexts.add(leaveEarly);

        SelectText missClock = new SelectText();
        missClock.setText("缺卡");
        selectTexts.add(missClock);

        SelectText absenteeism = new SelectText();
        absenteeism.setText("旷工");
        selectTexts.add(absenteeism);

        // Marks the entry whose text equals selectTags; if nothing matches, no row starts checked.
        for (SelectText selectText : selectTexts) {
            if (selectText.getText().equals(selectTags)) {
                selectText.setCheck(true);
            }
        }
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @OnClick
    void tvNextMonth() {
        // Moves the base time forward one month and reloads; for example, a timestamp in March
        // becomes one in April, and year and month are recomputed from it.
        initialTime = DateUtil2.addMonthsMillis(1, initialTime);
        displayedTime = initialTime;
        refreshData();
    }

    @OnClick
    void ivPreviousJanuary() {
        // Moves back one month in the same way as tvNextMonth, so repeated taps step one calendar
        // month per tap.
        initialTime = DateUtil2.addMonthsMillis(-1, initialTime);
        displayedTime = initialTime;
        refreshData();
    }

    private void refreshData() {
        // Writes the header from displayedTime, then parses year and month out of formatted
        // strings; a month formatted as "03" parses to 3.
        tvYear.setText(DateUtil2.formatDateOrZeros(displayedTime, DateUtil2.chineseYearMonthPattern));
        year = Integer.parseInt(DateUtil2.formatDateOrZeros(displayedTime, DateUtil2.yearPattern));
        month = Integer.parseInt(DateUtil2.formatDateOrZeros(displayedTime, DateUtil2.shortMonthPattern));
        // Same category-to-load mapping as the left-list click but without changing selectTags;
        // there is no default branch, so an unknown tag issues no request.
        switch (selectTags) {
            case "应出勤天数":
                presenter.loadShouldAttendanceDetail(year, month);
                break;
            case "实际出勤天数":
                presenter.loadRealAttendanceDetail(year, month);
                break;
            case "休息天数":
                presenter.loadRestDaysDetail(year, month);
                break;
            case "迟到":
                presenter.loadBeLateDetail(year, month);
                break;
            case "早退":
                presenter.loadLeaveEarlyDetail(year, month);
                break;
            case "缺卡":
                presenter.loadMissClockDetail(year, month);
                break;
            case "旷工":
                presenter.loadAbsenteeismDetail(year, month);
                break;
        }

    }

    @Override
    public void showSubmitSuccess() {
        PunchCardActions.loadPunchCard(this);
    }

    @Override
    public void showSubmitFailed() {
        PunchCardActions.onPunchCardStart(this);
    }

    @Override
    public void showSaveSuccess() {
        PunchCardActions.deleteAttendance(this);
    }

    @Override
    public void showPunchRecord(PunchRecordBean data) {
        PunchCardActions.showPunchRecord(this, data);
    }

    @Override
    public void showClockGroups(ClockGroupList clockGroups) {
        PunchCardActions.showClockGroup(this, clockGroups);
    }


    @Override
    public void updatePunchCardSettings(PunchCardSettings punchCardSettings) {
        PunchCardActions.updatePunchCardSettings(this, punchCardSettings);
    }

    @Override
    public void showPunchCardSettings(PunchCardSettings punchCardSetting) {
        PunchCardActions.savePunchCardSettings(this, punchCardSetting);
    }

    @Override
    public void showSummary(AttendanceSummary summary) {
        PunchCardActions.showAttendanceSummary(this, summary);
    }

    @Override
    public void showPunchRecordDetail(PunchRecordBean data) {
        PunchCardActions.showPunchRecordDetail(this, data);
    }

    @Override
    public void showPunchRecordItem(PunchRecordBean mRecordItem) {
        PunchCardActions.deletePunchRecord(this, mRecordItem);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void showPersonSelection(List<PersonList> personList) {
        PunchCardActions.showPunchList(this, personList);
    }

    @Override
    public void showEmptyRecords() {
        PunchCardActions.onPunchCardReset(this);
    }

    @Override
    public void showAddressList(List<AddressList> addressList) {
        PunchCardActions.showPunchRecords(this, addressList);
    }

    @Override
    public void showLoading3() {
        PunchCardActions.submitAttendance(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showNetworkError() {
        PunchCardActions.onPunchCardStop(this);
    }

    @Override
    public void dismissLoading2() {
        PunchCardActions.refreshAttendance(this);
    }

    @Override
    public void onRefreshComplete() {
        PunchCardActions.clearAttendance(this);
    }

    @Override
    public void showPersonList(List<PersonList> personList) {
        PunchCardActions.showPunchSummaryList(this, personList);
    }

    @Override
    public void showPersonListForApproval(List<PersonList> personList) {
        PunchCardActions.showPunchCards(this, personList);
    }

    /**
     * Each ClockStatisticDetailBean callback turns its list of timestamps into fresh rows that
     * carry only the date, and hides the right-hand total.
     */
    @Override
    public void showShouldAttendanceDetail(ClockStatisticDetailBean bean) {
        // Forwards the bean to PunchCardActions before rendering it locally.
        PunchCardActions.showClockStatisticCard(this, bean);

        tvLabel.setText("应出勤天数：" + bean.getShouldAttendanceDays() + "天");
        dataList.clear();
        for (Long time : bean.getList()) {
            ClockStatisticDetailList clockStatisticDetailList = new ClockStatisticDetailList();
            clockStatisticDetailList.setDateTime(time);
            dataList.add(clockStatisticDetailList);
        }

        rightAdapter.setNewData(dataList);
        // An empty filter type is passed here, while other categories pass their category text.
        rightAdapter.setFilterType("");

        tvLabelRight.setVisibility(View.GONE);
    }

    @Override
    public void showRealAttendanceDetail(ClockStatisticDetailBean bean) {
        PunchCardActions.showClockStatisticDetail(this, bean);

        tvLabel.setText("出勤天数：" + bean.getRealAttendanceDays() + "天");
        dataList.clear();
        for (Long time : bean.getList()) {
            ClockStatisticDetailList clockStatisticDetailList = new ClockStatisticDetailList();
            clockStatisticDetailList.setDateTime(time);
            dataList.add(clockStatisticDetailList);
        }

        rightAdapter.setNewData(dataList);
        // Passes the category text as the filter type, unlike the should-attend, rest-day and
        // absenteeism views, which pass an empty string.
        rightAdapter.setFilterType("实际出勤天数");

        tvLabelRight.setVisibility(View.GONE);
    }

    @Override
    public void showRestDaysDetail(ClockStatisticDetailBean bean) {
        PunchCardActions.showClockStatisticBean(this, bean);

        tvLabel.setText("休息天数：" + bean.getRestDays() + "天");
        dataList.clear();
        for (Long time : bean.getList()) {
            ClockStatisticDetailList clockStatisticDetailList = new ClockStatisticDetailList();
            clockStatisticDetailList.setDateTime(time);
            dataList.add(clockStatisticDetailList);
        }

        rightAdapter.setNewData(dataList);
        rightAdapter.setFilterType("");

        tvLabelRight.setVisibility(View.GONE);
    }

    @Override
    public void showBeLateDetail(ClockStatisticDetailBeanTwo bean) {
        PunchCardActions.showClockStatisticTwo(this, bean);

        tvLabel.setText("迟到：" + bean.getBeLateDays() + "天");
        dataList.clear();
        // Rows from the bean are added directly rather than copied, so dataList holds the same
        // objects the bean's list holds.
        dataList.addAll(bean.getList());

        rightAdapter.setNewData(dataList);
        rightAdapter.setFilterType("迟到");

        // Totals the per-row minutes and splits the sum into hours and minutes; for example, 75 +
        // 50 = 125 gives 2 hours 5 minutes, while 45 gives 0 hours, so the minutes-only format is
        // used.
        int minutes = 0;
        for (ClockStatisticDetailList clockStatisticDetailList : dataList) {
            minutes += clockStatisticDetailList.getMinute();
        }
        int hour = minutes / 60;
        int minute = minutes % 60;

        if (hour > 0) {
            tvLabelRight.setText(String.format("合计：%d小时%d分钟", hour, minute));
        } else {
            tvLabelRight.setText(String.format("合计：%d分钟", minute));
        }
        // Only the late and leave-early views show the right-hand total label; every other detail
        // view hides it.
        tvLabelRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLeaveEarlyDetail(ClockStatisticDetailBeanTwo bean) {
        PunchCardActions.showClockStatisticTwoDetail(this, bean);

        tvLabel.setText("早退：" + bean.getLeaveEarlyDays() + "天");
        dataList.clear();
        // Shares the bean's row objects the same way as showBeLateDetail.
        dataList.addAll(bean.getList());

        rightAdapter.setNewData(dataList);
        rightAdapter.setFilterType("早退");

        // Same hour and minute total as showBeLateDetail; for example, 130 minutes gives 2 hours
        // 10 minutes, and 59 minutes gives the minutes-only text.
        int minutes = 0;
        for (ClockStatisticDetailList clockStatisticDetailList : dataList) {
            minutes += clockStatisticDetailList.getMinute();
        }
        int hour = minutes / 60;
        int minute = minutes % 60;

        if (hour > 0) {
            tvLabelRight.setText(String.format("合计：%d小时%d分钟", hour, minute));
        } else {
            tvLabelRight.setText(String.format("合计：%d分钟", minute));
        }
        tvLabelRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMissClockDetail(ClockStatisticDetailBeanTwo bean) {
        PunchCardActions.showClockSummary(this, bean);

        // Counts here are shown with a per-time unit rather than a per-day unit, matching
        // getMissClockCount.
        tvLabel.setText("缺卡：" + bean.getMissClockCount() + "次");
        dataList.clear();
        // Copies only the date and the two clock times into new rows, so any other field the
        // bean's rows carry, such as minutes, is left at its default.
        for (ClockStatisticDetailList clockStatisticDetailList : bean.getList()) {
            ClockStatisticDetailList row = new ClockStatisticDetailList();
            row.setDateTime(clockStatisticDetailList.getDateTime());
            row.setGotoWorkTime(clockStatisticDetailList.getGotoWorkTime());
            row.setAfterWorkTime(clockStatisticDetailList.getAfterWorkTime());
            dataList.add(row);
        }

        rightAdapter.setNewData(dataList);
        rightAdapter.setFilterType("缺卡");

        tvLabelRight.setVisibility(View.GONE);
    }

    @Override
    public void showAbsenteeismDetail(ClockStatisticDetailBean bean) {
        PunchCardActions.showClockStatistic(this, bean);

        // Same rebuild as the other timestamp-list categories, with the count taken from
        // getAbsenteeismDays.
        tvLabel.setText("旷工：" + bean.getAbsenteeismDays() + "天");
        dataList.clear();
        for (Long time : bean.getList()) {
            ClockStatisticDetailList clockStatisticDetailList = new ClockStatisticDetailList();
            clockStatisticDetailList.setDateTime(time);
            dataList.add(clockStatisticDetailList);
        }

        rightAdapter.setNewData(dataList);
        rightAdapter.setFilterType("");

        tvLabelRight.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is only set in initData, so the null check covers the case where the activity
        // is destroyed before that method runs.
        if (presenter != null) {
            presenter.clearView(this);
        }
    }
}
