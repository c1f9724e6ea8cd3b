/*
 * Shows gift-giving records for a date range and can export a chosen range to Excel. The day, week
 * and month tabs and the START_AND_END_TIME event all go through updateStatisticsMode, which
 * stores the range, updates the labels and asks GiftPresenter to load records into the list. The
 * toolbar menu opens a DateRangeDialog; a pick there sets exportRequested, so the next
 * showGiftRecords writes a spreadsheet instead of replacing the list. initView's first load uses
 * the presenter that initData creates. The activity stays registered on EventBus until onDestroy.
 */
package com.tormedex.manager.activitys.gift;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QueryByDateActivity;
import com.tormedex.manager.adapter.gift.GiftRecordAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.GiftView;
import com.tormedex.manager.contract.OrderActions;
import com.tormedex.manager.model.gift.GiftItem;
import com.tormedex.manager.model.gift.GiftRecordItem;
import com.tormedex.manager.presenter.GiftPresenter;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.ExcelSaver;
import com.tormedex.manager.view.dialog.DateRangeDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 礼物赠送记录
 */
@ContentView(R.layout.activity_gift_record)
public class GiftGivingRecordActivity extends BaseActivity implements ToolBarMenuListener,
        ToolBarBackListener, GiftView, DateRangeDialog.DateRangeListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    @BindView
    TextView tvDayStatistics, tvWeekStatistics, tvMonthStatistics;
    @BindView
    TextView tvStartTime, tvEndTime;
    @BindView
    View viewDay, viewWeek, viewMonth;
    /**
     * Backs the adapter. It is replaced only by loads made while exportRequested is false.
     */
    List<GiftRecordItem> records = new ArrayList<>();

    /**
     * The range last sent through updateStatisticsMode. onTimeRangeSelected leaves it alone, so an
     * export does not change the labels or the extras that clSelectTime passes on.
     */
    private long startTime, endTime;
    private DateRangeDialog dateDialog;
    private GiftRecordAdapter recordAdapter;

    private GiftPresenter giftPresenter;

    /**
     * Set on each dialog pick and handed to ExcelSaver with the export.
     */
    private boolean isCustomRange = false;
    // 为 true 时，查询结果导出为 Excel，而不是刷新列表
    private boolean exportRequested = false;

    /**
     * Start of the current day by ClockTimer's time. The day tab uses it for both ends, so its
     * range covers a single day.
     */
    private long getTodayMillis() {
        return DateUtil2.getDayStart(ClockTimer.getInstance().getTime());
    }

    private void updateStatisticsMode(
            boolean isDay,
            boolean isWeek,
            boolean isMonth,
            long startTime,
            long endTime
    ) {
        viewDay.setVisibility(isDay ? View.VISIBLE : View.GONE);
        viewWeek.setVisibility(isWeek ? View.VISIBLE : View.GONE);
        viewMonth.setVisibility(isMonth ? View.VISIBLE : View.GONE);

        tvDayStatistics.setTextColor(isDay ?
                ContextCompat.getColor(this, R.color.theme_color)
                : ContextCompat.getColor(this, R.color.im_color_999999));
        tvWeekStatistics.setTextColor(isWeek ?
                ContextCompat.getColor(this, R.color.theme_color)
                : ContextCompat.getColor(this, R.color.im_color_999999));
        tvMonthStatistics.setTextColor(isMonth ?
                ContextCompat.getColor(this, R.color.theme_color)
                : ContextCompat.getColor(this, R.color.im_color_999999));
        // The fields are stored first, because updateTimeLabels reads them rather than the
        // parameters.
        this.startTime = startTime;
        this.endTime = endTime;
        updateTimeLabels();
        giftPresenter.loadGiftRecords(startTime, endTime);
        // Clears any export request left by the dialog, so results for the new range fill the
        // list.
        exportRequested = false;
    }

    private void updateTimeLabels() {
        String startDate = DateUtil2.formatDateOrZeros(startTime, DateUtil2.datePattern);
        tvStartTime.setText(startDate);

        String endDate = DateUtil2.formatDateOrZeros(endTime, DateUtil2.datePattern);
        tvEndTime.setText(endDate);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // Dismisses a dialog that is still showing before building a new one, so at most one
        // DateRangeDialog is on screen.
        if (dateDialog != null && dateDialog.isShowing()) {
            dateDialog.dismiss();
        }
        dateDialog = new DateRangeDialog(this);
        dateDialog.showDialog();
        dateDialog.setListener(this);
    }

    @Override
    public void onTimeRangeSelected(long startTime, long endTime, boolean isCustomRange) {
        this.isCustomRange = isCustomRange;
        this.exportRequested = true;
        giftPresenter.loadGiftRecords(startTime, endTime);
    }

    @Override
    protected void initView() {
        // Needed so the START_AND_END_TIME subscriber receives date ranges; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        recordAdapter = new GiftRecordAdapter(records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(recordAdapter);
        // The screen opens on the day tab, which also triggers the first load.
        tvDayStatistics();
    }

    @Override
    protected void initData() {
        giftPresenter = new GiftPresenter();
        giftPresenter.attachView(this);
    }

    @OnClick
    void clSelectTime() {
        // Passes the current range as millis; a range picked there arrives back through the
        // START_AND_END_TIME subscriber, not as an activity result.
        Intent intent = new Intent(this, QueryByDateActivity.class);
        intent.putExtra("startTimeLong", startTime);
        intent.putExtra("endTimeLong", endTime);
        startActivity(intent);
    }

    @OnClick
    void tvWeekStatistics() {
        // The range runs from the time DateUtil2.getWeekdayTime gives for Monday up to the start
        // of today.
        updateStatisticsMode(false, true, false, DateUtil2.getWeekdayTime(Calendar.MONDAY),
                getTodayMillis());
    }

    @OnClick
    void tvDayStatistics() {
        updateStatisticsMode(true, false, false, getTodayMillis(), getTodayMillis());

    }

    @OnClick
    void tvMonthStatistics() {
        // The range runs from the start of the month that contains today up to the start of today.
        updateStatisticsMode(false, false, true, DateUtil2.getMonthStart(getTodayMillis()),
                getTodayMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that runs before initData has created the presenter.
        if (giftPresenter != null) {
            giftPresenter.detachView(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void showGiftLoading() {
        OrderActions.refreshGifts(this);
    }

    @Override
    public void showGifts(List<GiftItem> giftItems) {
        OrderActions.loadGiftRecords(this, giftItems);
    }

    @Override
    public void showGiftEmpty() {
        OrderActions.clearGifts(this);
    }

    @Override
    public void showGiftRecords(List<GiftRecordItem> giftRecordItems) {
        OrderActions.loadGifts(this, giftRecordItems);
        // Export path: an empty result shows a message and writes no file. Otherwise ExcelSaver
        // writes the items under these seven headers, and the list on screen is left unchanged.
        if (exportRequested) {
            if (giftRecordItems.isEmpty()) {
                showMessage("暂无数据！");
            } else {
                String[] headers = new String[]{"送礼客户", "送给护工", "护工手机号", "赠送时间"
                        , "礼物名称", "礼物金额", "客户留言"};
                ExcelSaver.saveListToExcel(this, giftRecordItems, isCustomRange, "礼物赠送记录",
                        headers);
            }
        } else {
            // Refilled in place so records stays the list that backs the adapter.
            records.clear();
            records.addAll(giftRecordItems);
            recordAdapter.setNewData(records);
        }
    }

    @Subscriber(tag = "START_AND_END_TIME")
    void start_and_end_time(QueryByDateActivity.DateRange dateRange) {
        // All three flags are false, so no tab is highlighted for a range picked this way.
        endTime = dateRange.getEndTime();
        updateStatisticsMode(false, false, false, dateRange.getStartTime(),
                dateRange.getEndTime());
    }

}
