/*
 * Shows one company's order and revenue figures for a day, month-to-date, year-to-date or custom
 * date range, as totals, a per-day line chart of order counts and a per-hospital transaction list.
 * Each period change stores startTime and endTime, then runs statisticLoader, which posts them to
 * the company statistics endpoint. On success it fills the views, builds the chart data and asks
 * ReportPresenter for transaction details. Those details come back through showTransactionDetails,
 * which divides each amount by the total stored from the same load. A custom range is picked in
 * QueryByDateActivity and arrives as an EventBus event tagged START_AND_END_TIME.
 */
package com.tormedex.manager.activitys.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QueryByDateActivity;
import com.tormedex.manager.activitys.order.ServiceOrderActivity;
import com.tormedex.manager.adapter.TransactionDetailAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ChainRateActions;
import com.tormedex.manager.contract.ChainRateView;
import com.tormedex.manager.model.ChainReactionRateBean;
import com.tormedex.manager.model.TransactionDetailList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.model.report.DepartmentList;
import com.tormedex.manager.model.report.GetOrderStatistic;
import com.tormedex.manager.model.report.NewOrderNumber;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.ReportPresenter;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.chart.CountMarkerView;
import com.tormedex.manager.view.chart.StringListOrZeroFormatter;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 企业
 */

@ContentView(R.layout.company_statement)
public class CompanyStatementActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, ToolBarBackListener, ChainRateView{

    /**
     * Views filled from one GetOrderStatistic; tvDayPeople holds the rounded-up average days per
     * person.
     */
    @BindView
    TextView tvDayPeople, tvStartTime, tvEndTime, tvAddOrderCount, tvTurnover
         , tvFinishOrderCount, tvCancelOrderCount, tvServiceOrderCount, price, tvOnLinePrice, tvOfflinePrice, tvRefundPrice
            , tvService, tvCustomerPeople;

    /**
     * Period indicators; switchPeriod shows at most one of them and hides all three for a custom
     * range.
     */
    @BindView
    View viewDay, viewMonth, viewYear;

    @BindView
    RecyclerView mRecyclerView;

    @BindView
    TextView tvLastMonth,tvNextMonth;

    @BindView
    SwipeRefreshLayout mRefreshLayout;

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    ConstraintLayout clNoData;

    @BindView
    LineChart line;

    /**
     * Built in initView over transactionList itself, so adapter positions index straight into that
     * list.
     */
    private TransactionDetailAdapter transactionAdapter;
    /**
     * Kept so that an open hint can be dismissed before a new one is created.
     */
    private ConfirmDialog2 hintDialog;

    /**
     * Chart points, where point i has x = i and y = the order count of dateLabels[i]; both lists
     * are cleared and refilled in place by deliverResult.
     */
    List<Entry> lineEntries = new ArrayList<>();
    /**
     * X-axis labels, one date string per chart point, in the same order as lineEntries.
     */
    private List<String> dateLabels = new ArrayList<>();
    List<DepartmentList> departmentList= new ArrayList<>();
    List<TransactionDetailList> transactionList= new ArrayList<>();
    /**
     * Query range in milliseconds, sent unchanged as the startTime and endTime request parameters;
     * monthStartTime is only written, by the month button.
     */
    private long startTime, endTime,monthStartTime;
    /**
     * Last successful result; showTransactionDetails reads its total amount to turn transaction
     * amounts into percentages.
     */
    GetOrderStatistic statistic;


    /**
     * Created in initData and run again on every period change and every pull-to-refresh.
     */
    Task<GetOrderStatistic> statisticLoader;

    @OnClick
    void tvDayStatistics() {
        // Start and end are both the start of today, so a day query spans a single day-start
        // value.
        startTime = getTodayMillis();
        endTime = getTodayMillis();
        switchPeriod(true, false, false, startTime, endTime);
    }
    @OnClick
    void tvMonthStatistics() {
        // Month-to-date: from the first day of the current month to the start of today.
        startTime = monthStartTime = DateUtil2.getMonthStart(getTodayMillis());
        endTime = getTodayMillis();
        switchPeriod(false, true, false, startTime, endTime);
    }
    @OnClick
    void tvYearStatistics() {
        // Year-to-date: from the start of the current year to the start of today.
        startTime = DateUtil2.getCurrentYearStart().getTime();
        endTime = getTodayMillis();
        switchPeriod(false, false, true, startTime, endTime);
    }

    @OnClick
    void clSelectTime() {
        // Sends the current range so the picker opens on it; the chosen range comes back through
        // start_and_end_time, not as an activity result.
        Intent intent = new Intent(this, QueryByDateActivity.class);
        intent.putExtra("startTimeLong", startTime);
        intent.putExtra("endTimeLong", endTime);
        startActivity(intent);
    }

    @OnClick
    void ivHint() {
        // Dismisses a hint that is still showing so that two dialogs never stack.
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
        hintDialog = new ConfirmDialog2(this, "该数据展示所有时间范围内" + "\n" + "服务中的订单");
        hintDialog.initView();
        hintDialog.showCancelButton("我知道了");
    }

    @OnClick
    void llService(){
        startActivity(new Intent(this,ServiceOrderActivity.class));
        new EscortSession("2mp7dv").initTask();
    }

    private long getTodayMillis() {
        // Takes the time from ClockTimer and truncates it to the start of its day.
        return DateUtil2.getDayStart(ClockTimer.getInstance().getTime());
    }

    private void setupItemClick() {
        transactionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opening a hospital report needs permission code 013002; without it the user sees
                // a dialog instead of navigating.
                if (PermissionUtils.isPermissionGranted("013002")){
                    // Sends the clicked row's hospital id and name, read from transactionList at
                    // the clicked position.
                    startActivity(new Intent(CompanyStatementActivity.this, HospitalReportActivity.class)
                            .putExtra("inputHospitalCid", transactionList.get(position).getHospitalId())
                            .putExtra("inputHospitalName", transactionList.get(position).getHospitalName()));
                    new EscortSession("yduba0").initTask();
                }else {
                    ConfirmDialog3.create(CompanyStatementActivity.this, "暂无权限，请联系本公司管理员授权","我知道了", null);
                }
            }
        });
    }

    /**
     * Builds a new LineDataSet over the current lineEntries on each call, so it must run after
     * deliverResult has refilled lineEntries and dateLabels.
     */
    private void setupLineChart() {
        // Turns off tap and drag highlighting so that the highlights set below, which drive the
        // markers, stay in place.
        line.setHighlightPerTapEnabled(false);
        line.setHighlightPerDragEnabled(false);
        line.setExtraOffsets(35, 30, 35, 10);
        LineDataSet dataSet = new LineDataSet(lineEntries, "");
        LineData lineData = new LineData(dataSet);
        lineData.setDrawValues(false);
        line.setData(lineData);
        line.getDescription().setEnabled(false);
        line.getLegend().setEnabled(false);

        XAxis xAxis = line.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#252525"));
        xAxis.setGridColor(Color.parseColor("#dddddd"));
        xAxis.setGridLineWidth(1f);
        xAxis.enableGridDashedLine(10f, 5f, 0f);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1);
        // Turns each x index into its date label from dateLabels.
        xAxis.setValueFormatter(new StringListOrZeroFormatter(dateLabels));

        com.github.mikephil.charting.components.YAxis axisLeft = line.getAxisLeft();
        // Both Y axes are hidden; the values appear only through the markers.
        line.getAxisRight().setEnabled(false);
        axisLeft.setDrawGridLines(false);
        axisLeft.setEnabled(false);

        dataSet.setValueTextColor(Color.parseColor("#252525"));
        dataSet.setValueTextSize(11f);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setColor(Color.parseColor("#0784dc"));
        dataSet.setLineWidth(2f);
        dataSet.setDrawCircleHole(true);
        dataSet.setCircleHoleRadius(6.5f);
        dataSet.setCircleHoleColor(Color.parseColor("#0784dc"));
        dataSet.setCircleColor(Color.parseColor("#ffffff"));
        dataSet.setCircleRadius(8f);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(getResources().getDrawable(R.drawable.bg_shape));
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawHorizontalHighlightIndicator(false);

        line.setScaleXEnabled(false);
        line.setScaleYEnabled(false);
        // Fixes the window at 4 x units and disables scaling, so longer ranges scroll
        // horizontally.
        line.setVisibleXRangeMaximum(4);
        line.setVisibleXRangeMinimum(4);
        // Scrolls to the right end, where the latest date sits after the ascending sort.
        line.moveViewToX(dateLabels.size());

        CountMarkerView countMarkerView = new CountMarkerView(this, R.layout.count_marker_view_layout);
        line.setMarker(countMarkerView);

        // Highlights every point in data set 0 at once, so CountMarkerView draws a marker over
        // each point.
        Highlight[] highlights = new Highlight[dateLabels.size()];
        for (int i = 0; i < dateLabels.size(); i++) {
            highlights[i] = new Highlight(i, 0, 0);
        }
        line.highlightValues(highlights);
        line.animateXY(1500, 1500);
        line.notifyDataSetChanged();
        line.invalidate();
    }

    /**
     * Shared by the period buttons and the date picker event: it shows the matching indicator,
     * stores the range, updates the date labels and reloads. It depends on statisticLoader, which
     * initData assigns.
     */
    private void switchPeriod(boolean day, boolean month, boolean year, long startTime, long endTime) {
        viewDay.setVisibility(day ? View.VISIBLE : View.GONE);
        viewMonth.setVisibility(month ? View.VISIBLE : View.GONE);
        viewYear.setVisibility(year ? View.VISIBLE : View.GONE);
        this.startTime=startTime;
        this.endTime=endTime;
        refreshTimeLabels();
        showLoadingDialog();
        executeTasks(statisticLoader);
    }

    /**
     * Each date is formatted in its own try block, so one ParseException does not stop the other
     * label from updating.
     */
    private void refreshTimeLabels() {
        try {
            String start = DateUtil2.reformatDate(startTime, DateUtil2.datePattern);
            tvStartTime.setText(start);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            String end = DateUtil2.reformatDate(endTime, DateUtil2.datePattern);
            tvEndTime.setText(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        // Registers for the START_AND_END_TIME event; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mRefreshLayout.setColorSchemeResources(R.color.button_bg, R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
        mSimpleToolBar.setBackListener(this);
        // The toolbar title is the name in the institution JSON stored under "informationBean".
        String informationBean = UserPrefs.getString("informationBean");
        InstitutionInformationBean institutionInformationBean = new Gson().fromJson(informationBean, InstitutionInformationBean.class);
        mSimpleToolBar.setTitleText(institutionInformationBean.getName());

        // Registers with ReportPresenter so queryTransactionDetail can call back
        // showTransactionDetails; onDestroy removes it.
        ReportPresenter.getInstance().addView(this);
        // Starts the screen in month-to-date mode, which also fires the first load.
        tvMonthStatistics();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        transactionAdapter = new TransactionDetailAdapter(transactionList);
        mRecyclerView.setAdapter(transactionAdapter);

        setupItemClick();
    }

    @Override
    protected void initData() {

        statisticLoader = new Task<GetOrderStatistic>() {
            @Override
            public GetOrderStatistic compute() {
                GetOrderStatistic turnoverStatistic;
                // When the base address is blank, a model from ModelUtils is used and no request
                // is made.
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    turnoverStatistic= ModelUtils.buildModel(GetOrderStatistic.class);

                } else {
                    //  请求数据
                    Map<String, Object> params = new HashMap<>();
                    // The request carries function code 013001 with the current range.
                    params.put("appFunctionCode", "013001");
                    params.put("startTime", startTime);
                    params.put("endTime", endTime);
                    turnoverStatistic = new SecureRequest<GetOrderStatistic>(GetOrderStatistic.class)
                            .execute("http://api.example/api/statistices/by/company", params, UserPrefs.getDesToken());
                }
                return turnoverStatistic;
            }

            @Override
            public void deliverResult(final GetOrderStatistic statistic) {
                // Clears both the loading dialog and the pull-to-refresh spinner, whichever
                // started the load.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

                // On failure only the server message is shown, and the figures from the previous
                // load stay on screen.
                if (statistic.isSuccess()) {
                    // Starts the transaction-detail query for the same range; its result arrives
                    // through showTransactionDetails.
                    ReportPresenter.getInstance().queryTransactionDetail(CompanyStatementActivity.this,startTime,endTime);
                    CompanyStatementActivity.this.statistic = statistic;

                    tvAddOrderCount.setText(NumberFormats.formatFloatSimple(statistic.getAddOrderCount()));
                    tvCancelOrderCount.setText(NumberFormats.formatFloatSimple(statistic.getCancelOrderCount()));
                    tvFinishOrderCount.setText(NumberFormats.formatFloatSimple(statistic.getFinishOrderCount()));
                    tvServiceOrderCount.setText(NumberFormats.formatFloatSimple(statistic.getServiceOrderCount()));

                    // The headline amount is online plus offline payments, e.g. 1200 online and
                    // 300 offline gives 1500.
                    price.setText(NumberFormats.formatFloatSimple(statistic.getOnlinePayAmount() + statistic.getOfflinePayAmount()));
                    tvOnLinePrice.setText(NumberFormats.formatFloatSimple(statistic.getOnlinePayAmount()));
                    tvOfflinePrice.setText(NumberFormats.formatFloatSimple(statistic.getOfflinePayAmount()));
                    tvRefundPrice.setText(NumberFormats.formatFloatSimple(statistic.getRefundAmount()));

                    tvTurnover.setText(NumberFormats.formatFloatSimple(statistic.getTotalNeedpayAmount()));
                    tvService.setText(String.valueOf(statistic.getTotalDays()));
                    tvCustomerPeople.setText(String.valueOf(statistic.getTotalPersonCount()));
                    tvLastMonth.setText(NumberFormats.formatFloatSimple(statistic.getPreviousMonthCarryover()) + "元");
                    tvNextMonth.setText(NumberFormats.formatFloatSimple(statistic.getMonthCarryover()) + "元");
                    if (statistic.getTotalPersonCount() > 0){
                        // Average rounded up: 10 days over 3 people gives 3.33, which ceil turns
                        // into 4. The else branch avoids dividing by zero.
                        double daysPerPerson = Math.ceil(statistic.getTotalDays() / (float)statistic.getTotalPersonCount());
                        tvDayPeople.setText("（平均"+String.valueOf((int)daysPerPerson)+"天/人）");
                    }else {
                        tvDayPeople.setText("（平均0天/人）");
                    }

                    // Cleared before the empty check so that an empty result leaves no old points
                    // behind.
                    dateLabels.clear();
                    lineEntries.clear();

                    if (!statistic.getList().isEmpty()){
                        line.setVisibility(View.VISIBLE);
                        clNoData.setVisibility(View.GONE);
                        List<NewOrderNumber> countList = new ArrayList<>();
                        // 如果开始时间与结束时间相差两天 集合会添加三项
                        int day = DateUtil2.daysBetween(endTime,startTime) + 1;
                        // Adds one zero-count placeholder per day, counting back from endTime, so
                        // days without orders still get a point.
                        for (int i = 0; i < day; i++) {
                            String dateOffset = DateUtil2.formatDateOffset(-i, endTime);
                            NewOrderNumber newOrderNumber = new NewOrderNumber(0,dateOffset);
                            newOrderNumber.setCount(0);
                            newOrderNumber.setDateTime(dateOffset);
                            countList.add(newOrderNumber);
                        }
                        // Server rows follow the placeholders, so each row merges into the
                        // placeholder for its date, and rows with dates outside the range become
                        // extra points.
                        countList.addAll(statistic.getList());

                        Map<String,NewOrderNumber> map = new HashMap<>();
                        // Merges by exact date string and sums the counts into the first object
                        // seen; e.g. placeholders D1, D2, D3 at 0 plus a server row D2 = 5 leave
                        // D2 at 5.
                        for (NewOrderNumber newOrderNumber : countList) {
                            String dateTime = newOrderNumber.getDateTime();
                            if (map.containsKey(dateTime)){
                                NewOrderNumber number = map.get(dateTime);
                                number.setCount(number.getCount()+newOrderNumber.getCount());
                                map.put(dateTime,number);
                            }else {
                                map.put(dateTime,newOrderNumber);
                            }
                        }

                        List<NewOrderNumber> newList = new ArrayList<>();
                        Set<String> keys = map.keySet();
                        for (String key : keys) {
                            NewOrderNumber number = map.get(key);
                            newList.add(number);
                        }
                        // Sorting descending and then reversing leaves the dates in ascending
                        // string order on every API level.
                        // 按日期进行排序
                        Collections.sort(newList, (o1, o2) -> o2.getDateTime().compareTo(o1.getDateTime()));
                        // 翻转集合
                        Collections.reverse(newList);

                        // Continuing the example, ascending order gives points (0,0), (1,5), (2,0)
                        // with labels D1, D2, D3.
                        for (int i = 0; i <newList.size(); i++) {
                            dateLabels.add(newList.get(i).getDateTime());
                            lineEntries.add(new Entry(i, newList.get(i).getCount()));
                        }

                        CompanyStatementActivity.this.setupLineChart();
                    }else {
                        line.setVisibility(View.GONE);
                        clNoData.setVisibility(View.VISIBLE);
                    }


                    departmentList.clear();
                    // Sorted by added-order count, highest first, only on API 24 and above, where
                    // Comparator.comparing exists; on older devices the server order is kept.
                    departmentList.addAll(statistic.getDepartmentList());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        // 按新增订单数倒序排序
                        Collections.sort(departmentList, Comparator.comparing(DepartmentList::getAddOrderCount, Comparator.reverseOrder()));
                    }

                } else {
                    showMessage(statistic.getMessage());
                }
            }
        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ReportPresenter.getInstance().removeView(this);
    }

    @Override
    public void onRefresh() {
        // Reloads the range already selected; deliverResult stops the refresh spinner.
        showLoadingDialog();
        executeTasks(statisticLoader);
    }

    @Subscriber(tag = "START_AND_END_TIME")
    void start_and_end_time(QueryByDateActivity.DateRange dateRange) {
        endTime = dateRange.getEndTime();
        switchPeriod(false, false, false, dateRange.getStartTime(), dateRange.getEndTime());
        new EscortSession("4t28cv").initTask();
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void showTransactionDetails(List<TransactionDetailList> transactions) {
        // Hands the list to ChainRateActions before it is copied into transactionList.
        ChainRateActions.loadTransactionDetails(this, transactions);
        transactionList.clear();
        transactionList.addAll(transactions);
        // Uses the total payable amount from the last stored statistic, e.g. 250 of 1000 gives a
        // percentage of 25.
        float totalAmount = statistic.getTotalNeedpayAmount();
        for (TransactionDetailList transactionDetailList : transactionList) {
            // With a zero total no percentage is set, which avoids dividing by zero.
            if (totalAmount != 0){
                transactionDetailList.setPercentage(transactionDetailList.getAmount()/totalAmount * 100);
            }
        }
        // 按比例进行排序
        Collections.sort(transactionList,(o1,o2) -> Float.compare(o2.getPercentage(),o1.getPercentage()));
        // Sorted by percentage, largest first, and passed as the same list object the adapter
        // already holds.
        transactionAdapter.setNewData(transactionList);
    }

    @Override
    public void onAttendanceRecordsDeleted() {
        ChainRateActions.loadChainRate(this);
    }

    @Override
    public void showChainRate(ChainReactionRateBean data) {
        ChainRateActions.saveChainRate(this, data);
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
}
