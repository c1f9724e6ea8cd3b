/*
 * Shows insurance sales statistics for one date range: totals, a per-meal list with a pie chart of
 * each meal's share, and a hospital list ranked by ratio. The day, week and month buttons and the
 * date-query screen all set the range through updateStatistics, which stores it, refreshes the
 * date labels and asks the presenter to load data. The presenter calls back through the
 * InsuranceStatisticView methods, chiefly showStatistic, which fills the views. A custom range
 * chosen in QueryByDateActivity arrives through EventBus, so the activity registers in initView
 * and unregisters in onDestroy.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieEntry;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.github.mikephil.charting.charts.PieChart;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QueryByDateActivity;
import com.tormedex.manager.adapter.insurance.MealListAdapter;
import com.tormedex.manager.adapter.insurance.SafeHospitalAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.InsuranceStatisticActions;
import com.tormedex.manager.contract.InsuranceStatisticView;
import com.tormedex.manager.model.instantService.ReplacementRecordList;
import com.tormedex.manager.model.insuranceServices.InsuranceStatistic;
import com.tormedex.manager.model.insuranceServices.MealList;
import com.tormedex.manager.model.insuranceServices.SafeHospitalList;
import com.tormedex.manager.presenter.StatisticPresenter;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.view.chart.PieChartStyler;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_insurance_statistic)
public class InsuranceStatementActivity extends BaseActivity implements ToolBarBackListener, InsuranceStatisticView {
    @BindView
    SimpleToolBar mSimpleToolBar;

    /**
     * Backing list for the meal adapter; it is cleared and refilled on each showStatistic.
     */
    List<MealList> mealList = new ArrayList<>();
    @BindView
    RecyclerView rcTotalMealList;
    private MealListAdapter mealAdapter;
    private PieChartStyler pieChartStyler;

    @BindView
    RecyclerView mRecyclerView;
    private SafeHospitalAdapter hospitalAdapter;
    //安心医院列表
    List<SafeHospitalList> hospitalList = new ArrayList<>();

    @BindView
    PieChart pie_chat1;//销售占比

    @BindView
    TextView amount;//交易总额
    @BindView
    TextView tvNum; //交易笔数
    @BindView
    TextView tvCount; //被保险人数
    @BindView
    TextView tvStartTime;
    @BindView
    TextView tvEndTime;

    @BindView
    View viewDay;

    @BindView
    View viewWeek;

    @BindView
    View viewMonth;

    private StatisticPresenter presenter;

    /**
     * Latest loaded result; updatePieChart reads its total count, so it must be set before the
     * chart is drawn.
     */
    private InsuranceStatistic statistic;
    /**
     * Current range bounds in milliseconds, shown in the labels and passed to QueryByDateActivity
     * as the starting range.
     */
    private long startTime;
    private long endTime;


    /**
     * Start of the current day by ClockTimer's time, used as the end bound of the day, week and
     * month ranges.
     */
    private long getTodayStartMillis() {
        return DateUtil2.getDayStart(ClockTimer.getInstance().getTime());
    }



    /**
     * Exactly one flag is true for the preset buttons, which shows the indicator under the active
     * one; a custom range passes all false and hides all three.
     */
    private void updateStatistics(boolean showDay, boolean showWeek, boolean showMonth, long start, long endTime) {
        viewDay.setVisibility(showDay ? View.VISIBLE : View.GONE);
        viewWeek.setVisibility(showWeek ? View.VISIBLE : View.GONE);
        viewMonth.setVisibility(showMonth ? View.VISIBLE : View.GONE);
        this.startTime = start;
        this.endTime = endTime;
        updateTimeLabels();
        // Asynchronous; results come back through showStatistic or the error and empty callbacks.
        presenter.loadInsuranceStatistic(start, endTime);
    }

    private void updateTimeLabels() {
        String startString = DateUtil2.formatDateOrZeros(startTime, DateUtil2.datePattern);
        tvStartTime.setText(startString);
        String endString = DateUtil2.formatDateOrZeros(endTime, DateUtil2.datePattern);
        tvEndTime.setText(endString);
    }


    //饼状图
    private void updatePieChart(List<MealList> mealList) {
        List<PieEntry> mData = new ArrayList<>();
        List<Integer> mColorList = new ArrayList<>();
        // Each slice is this meal's count as a percent of the overall count, e.g. 3 of 12 gives 3
        // / 12 * 100 = 25.0.
        int total = statistic.getNum();
        pieChartStyler = new PieChartStyler(pie_chat1);
        // A total of zero would divide by zero, so the chart shows its no-data state instead.
        if (total > 0) {
            for (MealList meal : mealList) {
                float value = (float) meal.getNum() / total * 100;
                PieEntry pieEntry = new PieEntry(value,meal.getSafeMealName());
                mData.add(pieEntry);
                int colorRes = 0;
                // The meal's position modulo 7 picks one of seven fixed color resources, so colors
                // repeat from the eighth meal onward.
                switch (mealList.indexOf(meal) % 7) {
                    case 0:
                        colorRes = 2131099693;
                        break;
                    case 1:
                        colorRes = 2131099694;
                        break;
                    case 2:
                        colorRes = 2131099651;
                        break;
                    case 3:
                        colorRes = 2131099682;
                        break;
                    case 4:
                        colorRes = 2131099788;
                        break;
                    case 5:
                        colorRes = 2131099786;
                        break;
                    case 6:
                        colorRes = 2131099795;
                        break;
                    default:
                        break;
                }
                mColorList.add(ContextCompat.getColor(this, colorRes));
            }
            pieChartStyler.setPieData(mData, mColorList);
        } else {
            pieChartStyler.showNoData();
        }
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void showStatistic(InsuranceStatistic statistic) {
        // The actions helper gets the statistic before the views are filled here.
        InsuranceStatisticActions.loadStatistic(this, statistic);
        this.statistic = statistic;
        amount.setText(NumberFormats.formatMinDecimals(statistic.getAmount()));
        tvNum.setText(statistic.getNum() + "");
        tvCount.setText(statistic.getCount() + "");
        //套餐列表
        mealList.clear();
        mealList.addAll(statistic.getMealList());
        if (statistic != null) {
            // The adapter gets the overall count so each row can relate its meal to the total.
            mealAdapter = new MealListAdapter(mealList, statistic.getNum());
            rcTotalMealList.setAdapter(mealAdapter);
        }
        updatePieChart(statistic.getMealList());

        hospitalList.clear();
        hospitalList.addAll(statistic.getHospitalList());
        for (SafeHospitalList safeHospital : hospitalList) { //增加百分比
            // Ratio of safingNum to num per hospital, e.g. 3 of 4 gives 0.75; a hospital with num
            // 0 gets 0 instead of a division by zero.
            float percent = safeHospital.getNum() > 0 ? (float) safeHospital.getSafingNum() / safeHospital.getNum() : 0;
            safeHospital.setPercentage(percent);
        }

        // List.sort is only available from API 24, so on older devices the hospitals stay in the
        // order received.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) //排序
            hospitalList.sort((h1, h2) -> Double.compare(h2.getPercentage(), h1.getPercentage()));


        hospitalAdapter.setNewData(hospitalList);
        dismissLoadingSafe();
    }

    @Override
    protected void initView() {
        // Registers for the START_AND_END_TIME event before the first load.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        rcTotalMealList.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hospitalAdapter = new SafeHospitalAdapter(hospitalList);
        mRecyclerView.setAdapter(hospitalAdapter);
        // Loads this week's data at startup, which needs the presenter created in initData to
        // exist already.
        tvWeekStatistics();
    }


    @Override
    protected void initData() {
        presenter = new StatisticPresenter(this);
        presenter.attachView(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
        showLoadingMessage("数据加载中...");
    }


    @OnClick
    void clSelectTime() {
        // Passes the current bounds so the query screen opens on the range already shown.
        Intent intent = new Intent(this, QueryByDateActivity.class);
        intent.putExtra("startTimeLong", startTime);
        intent.putExtra("endTimeLong", endTime);
        startActivity(intent);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String error) {
        BaseViewHelper.showErrorMessage(this, error);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives the range chosen in QueryByDateActivity.
     */
    @Subscriber(tag = "START_AND_END_TIME")
    void start_and_end_time(QueryByDateActivity.DateRange dateRange) {
        this.endTime = dateRange.getEndTime();
        this.startTime = dateRange.getStartTime();

        // A custom range hides all three preset indicators.
        updateStatistics(false,false,false,dateRange.getStartTime(),dateRange.getEndTime());
    }


    @OnClick
    void tvDayStatistics() {
        // Start and end are both today's start, so the range covers a single day.
        updateStatistics(true,false,false,getTodayStartMillis(),getTodayStartMillis());
    }

    @OnClick
    void tvMonthStatistics() {
        // From the first day of this month to today.
        updateStatistics(false,false,true,DateUtil2.getMonthStart(getTodayStartMillis()),getTodayStartMillis());
    }

    @OnClick
    void tvWeekStatistics() {
        // From this week's Monday to today.
        updateStatistics(false,true,false,DateUtil2.getWeekdayTime(Calendar.MONDAY),getTodayStartMillis());
    }

    @Override
    public void showReplacementRecords(List<ReplacementRecordList> list) {
        InsuranceStatisticActions.loadInsuranceList(this, list);
    }
}
