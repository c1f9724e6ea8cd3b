/*
 * Lists payment and refund records for a date range. The user can switch between today, this week,
 * this month or a range picked in QueryByDateActivity, filter by record type, open an order, copy
 * a merchant order number and export the list. Every range change goes through
 * updateStatisticsTab, which stores startTime and endTime and runs the loader task; the result
 * replaces both allRecords and records. The adapter is bound to records, which the type filter
 * rebuilds from allRecords, so the full result is kept between filter changes. The activity
 * registers with EventBus in initView to receive a picked range and unregisters in onDestroy.
 */
package com.tormedex.manager.activitys;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.adapter.TransactionListAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.OrderMethodBean;
import com.tormedex.manager.model.TransactionDetailBean;
import com.tormedex.manager.model.TransactionDetailList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ExportHelper;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.dialog.ExportDialog;
import com.tormedex.manager.view.dialog.OrderMethodDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(2131493218)
public class TransactionDetailActivity extends BaseActivity implements  ToolBarMenuListener , ToolBarBackListener, ExportDialog.ExportListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    TextView tvDayStatistics;//日统计
    @BindView
    TextView tvWeekStatistics;//周统计
    @BindView
    TextView tvMonthStatistics;//月统计
    @BindView
    View viewDay;
    @BindView
    View viewWeek;
    @BindView
    View viewMonth;
    @BindView
    View shadows;//蒙板
    @BindView
    TextView tvStartTime;
    @BindView
    TextView tvEndTime;
    @BindView
    TextView tvStatus;

    private TransactionListAdapter adapter;

    /**
     * The list the adapter displays. It holds the filtered rows, and click positions index into
     * it.
     */
    private List<TransactionDetailList> records = new ArrayList<>();

    /**
     * The full last result from the server; the type filter copies from here.
     */
    private List<TransactionDetailList> allRecords = new ArrayList<>();

    private OrderMethodDialog2 statusDialog;

    /**
     * Epoch millis of the queried range, sent in the request body and shown in the time labels.
     */
    private long startTime;

    private long endTime;

    private ExportDialog exportDialog;

    /**
     * Shared request task, run again by every tab, picked range and pull-to-refresh.
     */
    Task<TransactionDetailBean> loader;

    private  void initTimes(){
        // Writes both range bounds into the two time labels using the date pattern; called after
        // every range change.
        String startText = DateUtil2.formatDateOrZeros(startTime, DateUtil2.datePattern);
        tvStartTime.setText(startText);
        String endText = DateUtil2.formatDateOrZeros(endTime, DateUtil2.datePattern);
        tvEndTime.setText(endText);
    }
    private void copyDataSuccess(String data) {
        // 获取剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 设置剪贴板内容
        clipboard.setText(data);
        showMessage("复制成功！");
    }

    @Override
    public void BackClick(View backIcon) {
        finish();
    }

    @Override
    public void MenuClick(View menuIcon) {
        // Export is allowed only with permission code 032002; without it, a one-button dialog
        // explains this.
        if (!PermissionUtils.isPermissionGranted("032002")) {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }else {
            // Dismisses an open export dialog first so only one stays on screen; its actions come
            // back through onSave and onShareWechat.
            if (this.exportDialog != null && this.exportDialog.isShowing()) {
                this.exportDialog.dismiss();
            }
            this.exportDialog = new ExportDialog(this, this);
            this.exportDialog.showDialog();
            this.exportDialog.setDialogTitle("导出表格");
            EscortSession escortSession = new EscortSession("fr7lhx");
            escortSession.initTask();
        }

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this,this);

        mRefreshLayout.setColorSchemeResources(2131100372, 2131100013);
        mRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is built on the records list itself, so clearing and refilling records
        // changes what it shows.
        adapter = new TransactionListAdapter(records);

        mRecyclerView.setAdapter(adapter);
        // Selects the day tab at start, which sets today's range and runs a load.
        tvDayStatistics();

        setItemListeners();
    }

    private long getCurrentDayMillis(){
        // Start of the current day, taken from ClockTimer's time; the day tab uses it as both
        // start and end.
        return DateUtil2.getDayStart(ClockTimer.getInstance().getTime());
    }

    private void setItemListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            // Position indexes records, the filtered list, so the order opened matches the row
            // that was tapped.
            intent.putExtra("orderNum",records.get(position).getOrderId());
            startActivity(intent);
        });
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                // A child click inside a row copies that record's merchant order number.
                copyDataSuccess(records.get(position).getPayOrderNo());
            }
        });
    }

    @Override
    protected void initData() {
        loader = new Task<TransactionDetailBean>() {
            @Override
            public TransactionDetailBean compute() {
                TransactionDetailBean baseEntity;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    baseEntity = ModelUtils.buildModel(TransactionDetailBean.class);
                } else {
                    Map<String, Object> body = new HashMap<>();
                    // The request carries function code 032001 and both range bounds as epoch
                    // millis, and is sent with the stored token.
                    body.put("appFunctionCode", "032001");
                    body.put("startTime", startTime);
                    body.put("endTime", endTime);

                    baseEntity = (TransactionDetailBean) new SecureRequest(TransactionDetailBean.class)
                            .execute(ApiUrls.payAndRefundRecordPageList, body, UserPrefs.getDesToken());
                }
                return baseEntity;
            }

            @Override
            public void deliverResult(TransactionDetailBean data) {
                // Clears both the loading dialog and the swipe spinner, since a load can start
                // from either one.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (data.isSuccess()) {
                    // On success both lists are replaced with the full result, so the rows shown
                    // are unfiltered again until a type is chosen.
                    records.clear();
                    allRecords.clear();
                    records.addAll(data.getList());
                    allRecords.addAll(data.getList());
                    adapter.setNewData(records);
                } else {
                    // On failure the server message is shown and the previous rows stay.
                    showMessage(data.getMessage());
                }
            }
        };
    }

    @Override
    public void onSave() {
        // Exports the currently filtered records under these eleven column headers; onShareWechat
        // uses the same headers with a different first argument.
        ExportHelper.exportTransactionDetails("保存" ,this,"交易明细",records,
                "医院名称",
                "患者姓名",
                "接单人",
                "订单号",
                "下单时间",
                "支付/退款时间",
                "支付类型",
                "支付方式",
                "金额",
                "备注",
                "商户订单号");
    }

    @OnClick
    void clSelectTime(){
        Intent intent = new Intent(this, QueryByDateActivity.class);
        // Hands the current range to the picker; the chosen range comes back through the
        // START_AND_END_TIME subscriber.
        intent.putExtra("startTimeLong",startTime);
        intent.putExtra("endTimeLong",endTime);
        intent.putExtra("LimitDate","限制只能查询一个月");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current range without changing the tab.
        showLoadingMessage("");
        executeTasks(loader);
    }

    @Subscriber(tag = "START_AND_END_TIME")
    void start_and_end_time(QueryByDateActivity.DateRange data){
        // Passing false for all three tabs removes the tab highlight for a custom range;
        // updateStatisticsTab then stores both bounds and reloads.
        this.endTime = data.getEndTime();
        updateStatisticsTab(false,false,false,data.getStartTime(),data.getEndTime());
    }

    @Override
    public void onShareWechat() {
        ExportHelper.exportTransactionDetails("微信",this,"交易明细",records,
                "医院名称",
                "患者姓名",
                "接单人",
                "订单号",
                "下单时间",
                "支付/退款时间",
                "支付类型",
                "支付方式",
                "金额",
                "备注",
                "商户订单号");
    }

    @OnClick
    void tvDayStatistics() {
        // Day tab: start and end are both the start of today. For example, with the clock at
        // 15:30, both bounds are 00:00 of that day.
        updateStatisticsTab(true,false,false, getCurrentDayMillis(),getCurrentDayMillis());
    }

    /**
     * @param showDay    是否显示日统计
     * @param showWeek   是否显示周统计
     * @param showMonth  是否显示月统计
     * @param startTime  开始时间
     * @param endTime    结束时间
     */
    private void updateStatisticsTab(boolean showDay, boolean showWeek, boolean showMonth, long startTime, long endTime) {
        // Only the selected tab's indicator is visible and only its text uses the selected color;
        // the other tabs use the unselected color.
        this.viewDay.setVisibility(showDay ? View.VISIBLE : View.GONE);
        this.viewWeek.setVisibility(showWeek ? View.VISIBLE : View.GONE);
        this.viewMonth.setVisibility(showMonth ? View.VISIBLE : View.GONE);

        this.tvDayStatistics.setTextColor(showDay ? ContextCompat.getColor(this, 2131099651) : ContextCompat.getColor(this, 2131099658));
        this.tvWeekStatistics.setTextColor(showWeek ?ContextCompat.getColor(this, 2131099651) : ContextCompat.getColor(this, 2131099658));
        this.tvMonthStatistics.setTextColor(showMonth ?  ContextCompat.getColor(this, 2131099651) : ContextCompat.getColor(this, 2131099658));



        // The fields must be set before initTimes and the loader run, because both read them.
        this.startTime = startTime;
        this.endTime = endTime;
        initTimes();
        // deliverResult dismisses this dialog when the load finishes.
        showLoadingDialog();
        executeTasks(loader);
    }

    @OnClick
    void tvMonthStatistics() {
        // Month tab: runs from the start of the current month to the start of today.
        updateStatisticsTab(false,false,true, DateUtil2.getMonthStart(getCurrentDayMillis()),getCurrentDayMillis());
    }

    @OnClick
    void tvStatus(){
        // Three options: an entry that shows all records, plus pay and refund. The confirm
        // listener matches each by its key.
        List<OrderMethodBean> list = new ArrayList<>();
        OrderMethodBean typeBean = new OrderMethodBean("类型","类型");
        OrderMethodBean payBean = new OrderMethodBean("支付","支付");
        OrderMethodBean refundBean = new OrderMethodBean("退款","退款");
        list.add(typeBean);
        list.add(payBean);
        list.add(refundBean);

        if (this.statusDialog != null && statusDialog.isShowing()) {
            this.statusDialog.dismiss();
        }
        this.statusDialog = new OrderMethodDialog2(this,19.0f + 30.0f,list);
        statusDialog.initView();
        // The shadow overlay is shown while the dialog is open and hidden on cancel or confirm.
        shadows.setVisibility(View.VISIBLE);
        statusDialog.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        statusDialog.setConfirmListener(data -> {
            shadows.setVisibility(View.GONE);
            if(data.getKeys().equals("类型")){
                tvStatus.setText("类型");
                records.clear();
                // The first option restores every record from allRecords.
                records.addAll(allRecords);
            }else  {
                switch (data.getKeys()) {
                    case "支付":
                        tvStatus.setText("支付");
                        records.clear();
                        for (TransactionDetailList record : allRecords) {
                            // Type 1 keeps payments and type 2 keeps refunds. For example, from 5
                            // records typed 1,2,1,1,2, the pay option leaves 3 rows.
                            if (record.getType() == 1) {
                                records.add(record);
                            }
                        }
                        break;
                    case "退款":
                        tvStatus.setText("退款");
                        records.clear();
                        for (TransactionDetailList record : allRecords) {
                            if (record.getType() == 2) {
                                records.add(record);
                            }
                        }
                        break;
                }
            }
            // setNewData receives the same records list and redraws after the in-place rebuild.
            adapter.setNewData(records);
        });

    }

    @OnClick
    void tvWeekStatistics() {
        // Week tab: runs from the Monday that DateUtil2 returns for the current week to the start
        // of today.
        updateStatisticsTab(false,true,false,DateUtil2.getWeekdayTime(Calendar.MONDAY),getCurrentDayMillis());
    }
}
