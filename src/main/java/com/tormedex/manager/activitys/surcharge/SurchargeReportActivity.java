/*
 * Screen that reports surcharge figures for a date range, either as per-order statistics or as
 * refund details grouped by escort order. A preset (last month, this month, from year start) or a
 * DateRange received on the EventBus sets startTimeLong and endTimeLong. updateTimeFilter then
 * asks SurchargeReportPresenter for the statistic, the by-order list and the refund details
 * together. The presenter answers through the SurchargeReportView callbacks, which refill the
 * backing lists in place and push them to their adapters. One RecyclerView swaps between the two
 * adapters, and isByProject records which one is attached.
 */
package com.tormedex.manager.activitys.surcharge;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QueryByDateActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.adapter.surcharge.CalculatedByOrderAdapter;
import com.tormedex.manager.adapter.surcharge.SurchargeRefundAdapter;
import com.tormedex.manager.contract.Dialogs;
import com.tormedex.manager.contract.Loggers;
import com.tormedex.manager.contract.SurchargeReportView;
import com.tormedex.manager.presenter.SurchargeReportPresenter;
import com.tormedex.manager.model.surcharge.CalculatedByOrderList;
import com.tormedex.manager.model.surcharge.DetailsSurchargeRefundBean;
import com.tormedex.manager.model.surcharge.DetailsSurchargeRefundList;
import com.tormedex.manager.model.surcharge.SurchargeStatistic;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.dialogs.insurance.InsuranceReportDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(2131493206)
public class SurchargeReportActivity extends BaseActivity
        implements ToolBarMenuListener, ToolBarBackListener, SurchargeReportView, SwipeRefreshLayout.OnRefreshListener {


    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RelativeLayout rlLastMonth;
    @BindView
    RelativeLayout rlThisMonth;
    @BindView
    RelativeLayout rlThisSeason;
    @BindView
    NestedScrollView nestedScrollView;

    @BindView
    TextView price;

    @BindView TextView tvStartTime;

    @BindView TextView tvEndTime;

    @BindView
    TextView tvOnLinePrice;

    @BindView TextView tvOfflinePrice;

    @BindView TextView tvRefundAmount;

    @BindView
    View viewDay;

    @BindView
    View viewMonth;

    @BindView
    View viewYear;

    @BindView
    View viewByOrder;

    @BindView
    View viewByProject;

    /**
     * Current range bounds, shared by every presenter load and passed to QueryByDateActivity. Only
     * the preset handlers and start_and_end_time change them.
     */
    private long startTimeLong;
    private long endTimeLong;

    private SurchargeReportPresenter presenter;
    private CalculatedByOrderAdapter orderAdapter;
    private SurchargeRefundAdapter projectAdapter;
    /**
     * Backing list given to orderAdapter at construction; showCalculatedByOrder clears and refills
     * it in place, and the order click listener indexes it by adapter position.
     */
    List<CalculatedByOrderList> calculatedByOrders = new ArrayList<>();
    /**
     * Raw refund rows from the last showSurchargeRefunds call, before grouping.
     */
    List<DetailsSurchargeRefundList> refundDetailList = new ArrayList<>();
    /**
     * Grouped rows shown by projectAdapter; the project click listener reads escortOrderId from it
     * by position, so it must stay in the adapter's order.
     */
    List<DetailsSurchargeRefundBean> refundBeanList = new ArrayList<>();

    /**
     * True while projectAdapter is attached; the scroll listener toggles pull-to-refresh only in
     * that mode.
     */
    private boolean isByProject = false;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {

    }

    /**
     * Last report menu dialog opened here; MenuClick dismisses it if it is still showing before
     * replacing it, so this screen shows at most one.
     */
    private InsuranceReportDialog menuDialog;

    @Override
    public void MenuClick(View view) {
        if (menuDialog != null && menuDialog.isShowing()){
            menuDialog.dismiss();
        }

        menuDialog = new InsuranceReportDialog(this,"SurchargeReportActivity");
        menuDialog.display();
    }

    @Override
    public void showLoading() {
        Dialogs.showLoading(this);
    }

    @Override
    public void showSurchargeRefunds(List<DetailsSurchargeRefundList> details) {
        Loggers.showSurchargeRefunds(this,details);

        // The raw list is replaced, not appended to, so each result reflects only the latest
        // request.
        refundDetailList.clear();
        refundDetailList.addAll(details);

        // 分组存储
        Map<String, DetailsSurchargeRefundBean> groupMap = new HashMap<>();
        // 遍历所有数据
        for (DetailsSurchargeRefundList item : refundDetailList) {
            // Rows are grouped by escortOrderId, and a HashMap accepts a null key, so rows without
            // an id share one group. Example: rows with ids A, B, A give two groups, A holding two
            // rows and B one.
            String orderId = item.getEscortOrderId();

            // 如果是第一次出现这个 escortOrderId，则创建新实体
            if (!groupMap.containsKey(orderId)) {
                List<DetailsSurchargeRefundList> items = new ArrayList<>();
                items.add(item);

                DetailsSurchargeRefundBean group = new DetailsSurchargeRefundBean();
                group.setList(items);
                group.setEscortOrderNo(item.getEscortOrderNo());
                group.setEscortOrderId(item.getEscortOrderId());
                group.setEscortOrderPationName(item.getEscortOrderPationName());
                groupMap.put(orderId, group);
            } else {
                // 已存在则直接追加
                groupMap.get(orderId).getList().add(item);
                // Header fields are overwritten from each later row of the group, so where order
                // numbers or patient names differ the last row wins.
                groupMap.get(orderId).setEscortOrderNo(item.getEscortOrderNo());
                groupMap.get(orderId).setEscortOrderId(item.getEscortOrderId());
                groupMap.get(orderId).setEscortOrderPationName(item.getEscortOrderPationName());
            }
        }

        // 转成 List 集合
        List<DetailsSurchargeRefundBean> detailsSurchargeRefundBeans = new ArrayList<>(groupMap.values());

        // HashMap.values() has no defined order, so grouped rows need not follow the order the
        // presenter returned.
        refundBeanList.clear();
        refundBeanList.addAll(detailsSurchargeRefundBeans);
        // projectAdapter is created in initView, so this callback relies on initView having run
        // first.
        projectAdapter.setNewData(refundBeanList);
    }

    @Override
    protected void initView() {
        // Registration lets start_and_end_time receive date ranges; onDestroy undoes it.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setListeners(this, this);

        mRefreshLayout.setColorSchemeResources(2131100372, 2131100013);
        mRefreshLayout.setOnRefreshListener(this);

        presenter = new SurchargeReportPresenter(this);
        presenter.setView(this);

        orderAdapter = new CalculatedByOrderAdapter(calculatedByOrders);
        LinearLayoutManager orderManager = new LinearLayoutManager(this);
        orderManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(orderManager);
        mRecyclerView.setAdapter(orderAdapter);

        // Built now but attached to the RecyclerView only in clByProject; refund results still
        // update it while the by-order view is showing.
        projectAdapter = new SurchargeRefundAdapter(refundBeanList);

        // Applies the default this-month range. It triggers presenter loads whose results land in
        // the adapters, so the presenter and both adapters are created above first.
        rlThisMonth();

        // Listeners are attached after the adapters exist, since they are set on them.
        bindListeners();
        new EscortSession("2lhm00").initTask();
    }

    private void bindListeners() {
        // Opens ProjectStatisticsDetailActivity with the clicked by-order entry under the extra
        // key calculatedByOrderList.
        orderAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            startActivity(new Intent(SurchargeReportActivity.this, ProjectStatisticsDetailActivity.class)
                    .putExtra("calculatedByOrderList",calculatedByOrders.get(position)));
        });

        projectAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            // The escort order id is sent under the key orderNum.
            intent.putExtra("orderNum",refundBeanList.get(position).getEscortOrderId());
            startActivity(intent);
        });
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // In project mode pull-to-refresh is enabled only while scrollY is 0, that is, with
            // the content scrolled to the top.
            if (isByProject){
                mRefreshLayout.setEnabled(scrollY == 0);
            }
        });
    }

    @OnClick
    void clByOrder() {
        isByProject = false;
        mRecyclerView.setAdapter(orderAdapter);
        viewByOrder.setVisibility(View.VISIBLE);
        viewByProject.setVisibility(View.GONE);

        // Switching tabs reloads only the by-order list for the current range, not the statistic.
        presenter.loadCalculatedByOrder(startTimeLong,endTimeLong);
    }

    @OnClick
    void clByProject() {
        isByProject = true;
        // Refresh stays disabled until the scroll listener reports scrollY of 0.
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setAdapter(projectAdapter);
        viewByOrder.setVisibility(View.GONE);
        viewByProject.setVisibility(View.VISIBLE);

        presenter.loadRefundDetails(startTimeLong,endTimeLong);
    }

    @OnClick
    void clSelectTime() {
        Intent intent = new Intent(this, QueryByDateActivity.class);
        // Both bounds are sent as long extras under their field names.
        intent.putExtra("startTimeLong",startTimeLong);
        intent.putExtra("endTimeLong",endTimeLong);
        startActivity(intent);
    }

    @Override
    public void hideLoading() {
        Dialogs.hideLoading(this);
    }


    @Override
    public void showEmpty() {
        Dialogs.showEmpty(this);
    }

    @Override
    public void showError(String error) {
        Dialogs.showError(this,error);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in initView so the bus stops delivering date
        // ranges to this finished screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives a DateRange posted on the default EventBus with tag START_AND_END_TIME; delivery
     * depends on the registration in initView.
     */
    @Subscriber(tag = "START_AND_END_TIME")
    void start_and_end_time(QueryByDateActivity.DateRange dateRange) {
        startTimeLong = dateRange.getStartTime();
        endTimeLong = dateRange.getEndTime();

        // All flags false, so a custom range highlights no preset indicator; the three datasets
        // are still reloaded.
        updateTimeFilter(false, false, false);

        showTimeRange(dateRange.getStartTime(), dateRange.getEndTime());
        new EscortSession("9psuu7").initTask();
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads all three datasets for the unchanged range; only
        // showCalculatedByOrder turns the spinner off.
        presenter.loadStatistic(startTimeLong,endTimeLong);
        presenter.loadCalculatedByOrder(startTimeLong,endTimeLong);
        presenter.loadRefundDetails(startTimeLong,endTimeLong);
    }

    @Override
    public void showSurchargeStatistic(SurchargeStatistic surchargeStatistic) {
        Loggers.showSurchargeStatistic(this,surchargeStatistic);
        price.setText(NumberFormats.formatFloatSimple(surchargeStatistic.getTotalAmount()));
        tvOnLinePrice.setText(NumberFormats.formatFloatSimple(surchargeStatistic.getOnlineAmount()));
        tvOfflinePrice.setText(NumberFormats.formatFloatSimple(surchargeStatistic.getOfflineAmount()));
        tvRefundAmount.setText(NumberFormats.formatFloatSimple(surchargeStatistic.getRefundAmount()));
    }

    @Override
    public void showCalculatedByOrder(List<CalculatedByOrderList> calculatedByOrderLists) {
        Loggers.showCalculatedByOrder(this,calculatedByOrderLists);
        // Of the three result callbacks, only this one stops the refresh spinner.
        if (mRefreshLayout.isRefreshing()){
            mRefreshLayout.setRefreshing(false);
        }

        calculatedByOrders.clear();
        calculatedByOrders.addAll(calculatedByOrderLists);
        orderAdapter.setNewData(calculatedByOrders);

    }

    @OnClick
    void rlLastMonth() {
        // Both bounds derive from one timestamp shifted back a month by DateUtil2.addMonthsMillis.
        long oneMonthAgoLong = DateUtil2.addMonthsMillis(-1, ClockTimer.getInstance().getTime());

        startTimeLong = DateUtil2.getMonthStart(oneMonthAgoLong);
        endTimeLong = DateUtil2.getMonthEnd(oneMonthAgoLong);
        updateTimeFilter(true, false, false);

        showTimeRange(startTimeLong, endTimeLong);
    }

    @OnClick
    void rlThisMonth() {
        long now = ClockTimer.getInstance().getTime();

        startTimeLong = DateUtil2.getMonthStart(now);
        // Unlike rlLastMonth, the end bound comes from getDayStart(now) rather than getMonthEnd.
        endTimeLong = DateUtil2.getDayStart(now);
        updateTimeFilter(false, true, false);

        showTimeRange(startTimeLong, endTimeLong);

    }

    @OnClick
    void rlThisSeason() {
        long now = ClockTimer.getInstance().getTime();
        // Starts at DateUtil2.getCurrentYearStart() and lights viewYear; the end bound is
        // getDayStart(now), as in rlThisMonth.
        Date startTime = DateUtil2.getCurrentYearStart();
        startTimeLong = startTime.getTime();
        endTimeLong = DateUtil2.getDayStart(now);
        updateTimeFilter(false, false, true);

        showTimeRange(startTimeLong, endTimeLong);
    }


    /**
     * Every preset handler and start_and_end_time sets startTimeLong and endTimeLong before
     * calling here, because the three loads read those fields.
     */
    private void updateTimeFilter(boolean lastMonth, boolean thisMonth, boolean thisYear) {
        // At most one indicator is shown; with all flags false, as from start_and_end_time, all
        // three are hidden.
        viewDay.setVisibility(lastMonth ? View.VISIBLE : View.GONE);
        viewMonth.setVisibility(thisMonth ? View.VISIBLE : View.GONE);
        viewYear.setVisibility(thisYear ? View.VISIBLE : View.GONE);
        presenter.loadStatistic(startTimeLong,endTimeLong);
        presenter.loadCalculatedByOrder(startTimeLong,endTimeLong);
        presenter.loadRefundDetails(startTimeLong,endTimeLong);
    }


    /**
     * Parameters shadow the fields of the same name; callers pass either the fields or the
     * DateRange values just copied into them.
     */
    private void showTimeRange(long startTimeLong, long endTimeLong) {
        String formatStartTime = DateUtil2.formatDateOrZeros(startTimeLong, DateUtil2.datePattern);
        tvStartTime.setText(formatStartTime);
        String formatEndTime = DateUtil2.formatDateOrZeros(endTimeLong, DateUtil2.datePattern);
        tvEndTime.setText(formatEndTime);
    }
}
