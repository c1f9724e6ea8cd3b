/*
 * Shows invoice records for a date range in a pull-to-refresh list, and lets the user refresh one
 * invoice or download its PDF. The range presets, a custom range that arrives as an EventBus
 * event, pull-to-refresh and a refresh event all end in billingPresenter.loadInvoices. The
 * presenter answers through showInvoices, which refills the shared invoiceItems list, and through
 * onInvoiceUpdated, which patches the row saved in selectedPosition. A download first asks for the
 * storage permission group, then fetches the file and opens PreviewPDFActivity with the saved
 * path. billingPresenter is built in initData, and showTimeRange calls it when initView picks the
 * default range, so initData must run first.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.sysinfo.DateUtil2;

import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QueryByDateActivity;
import com.tormedex.manager.adapter.insurance.InvoiceAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.InsuranceActions;
import com.tormedex.manager.contract.InsuranceManageView;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.model.insuranceServices.InsuranceBean;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InvoiceItem;
import com.tormedex.manager.presenter.InvoicePresenter;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 开票记录
 **/
@ContentView(R.layout.activity_insurance_billing_record)
public class InsuranceBillingRecordActivity extends BaseActivity implements InsuranceManageView, ToolBarMenuListener, ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener {


    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    SimpleToolBar mSimpleToolBar;
    /**
     * Range indicators: showTimeRange makes at most one of them visible, and none for a custom
     * range.
     */
    @BindView
    View viewWeek, viewMonth, viewThreeMonth;
    /**
     * Their text is always rewritten together by updateTimeLabels from startTime and endTime.
     */
    @BindView
    TextView tvStartTime, tvEndTime;

    /**
     * nowMillis is read once, when the activity is built. The week and three-month starts use it,
     * while getTodayStart reads the clock again on each call.
     */
    private long startTime, endTime, nowMillis = ClockTimer.getInstance().getTime();

    /**
     * Sends results back through this activity's InsuranceManageView callbacks; it is registered
     * in initData and removed in onDestroy.
     */
    private InvoicePresenter billingPresenter;
    private InvoiceAdapter invoiceAdapter;
    /**
     * The adapter is built over this same list object, so adapter positions index it directly in
     * the click handlers.
     */
    List<InvoiceItem> invoiceItems = new ArrayList<>();

    /**
     * The toolbar menu opens the list of policies not yet invoiced.
     */
    @Override
    public void MenuClick(View view) {
        startActivity(new Intent(this, NotInvoicedPolicyListActivity.class));
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        // Required for the @Subscriber methods to receive events; onDestroy pairs it with
        // unregister.
        EventBus.getDefault().register(this);
        mRefreshLayout.setColorSchemeResources(R.color.text_primary, R.color.bg_deep_red);
        mRefreshLayout.setOnRefreshListener(this);

        invoiceAdapter = new InvoiceAdapter(invoiceItems);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(invoiceAdapter);
        // Picks the three-month preset, which sets the range, fills the labels and starts the
        // first load.
        tvThreeMonthStatistics();
        setListeners();
    }


    private void setListeners() {
        invoiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail list for the tapped invoice, passing only its invoiceId.
                startActivity(new Intent(InsuranceBillingRecordActivity.this, IncludeListActivity.class)
                        .putExtra("invoiceId", invoiceItems.get(position).getInvoiceId()));
            }
        });
        invoiceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.invoice_open_bottom:
                        // Asks the presenter to reload this invoice; selectedPosition tells
                        // onInvoiceUpdated which row to patch when the answer arrives.
                        billingPresenter.loadInvoiceItem(invoiceItems.get(position).getInvoiceId());
                        selectedPosition = position;
                        break;

                    case R.id.invoice_delete:
                        // Saved because the download callbacks run later and read the row at this
                        // position for the file name.
                        downloadPosition = position;
                        downloadWithPermission("电子发票", invoiceItems.get(position).getInvoiceUrl());

                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * A granted permission starts the download. A denial only shows a dialog whose button opens
     * the permission settings page, and no download happens.
     */
    private void downloadWithPermission(String title, String invoiceUrl) {
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(permissions -> {
                    downloadInvoicePdf(title, invoiceUrl);
                })
                .onDenied(permissions -> {
                    ConfirmDialog.create(this,
                            "申请权限",
                            "需要储存权限才能使用!",
                            "开启权限",
                            ()->{
                                PermissionPageManager.getInstance(this).openPermissionPage();
                            }).show();
                })
                .start();
    }


    /**
     * Shows a loading message, then hands the URL and target path to FileDownloader. Its
     * MessageView callbacks report the outcome: showMessage receives the saved file path on
     * success, and dismiss means failure.
     */
    private void downloadInvoicePdf(String title, String invoiceUrl) {
        showLoadingMessage("下载中...");
        String dirPath = StorageUtils.PathHelper.getDirPath("acmecare/保险相关");

        // The target file is the directory path plus title plus invoiceId plus ".pdf". For
        // example, "电子发票" and id 123 give "电子发票123.pdf". The row comes from downloadPosition, the
        // tapped position.
        FileDownloader.download(invoiceUrl, StorageUtils.PathHelper.getDirPath("acmecare/保险相关") + title + invoiceItems.get(downloadPosition).getInvoiceId() + ".pdf",
                dirPath,
                new MessageView() {
                    @Override
                    public void showMessage(String message) {
                        // Both callbacks post to the UI thread before closing the loading dialog,
                        // showing a toast or starting an activity.
                        Objects.requireNonNull(InsuranceBillingRecordActivity.this).runOnUiThread(() -> {
                            dismissLoadingSafe();
                            InsuranceBillingRecordActivity.this.showMessage("下载成功！");
                            // The path from the downloader becomes the preview's filePath, and
                            // fileName repeats title plus invoiceId without ".pdf".
                            startActivity(new Intent(InsuranceBillingRecordActivity.this, PreviewPDFActivity.class)
                                    .putExtra("filePath", message)
                                    .putExtra("fileName", title + invoiceItems.get(downloadPosition).getInvoiceId())
                                    .putExtra("title", title));
                        });
                    }

                    @Override
                    public void dismiss() {
                        Objects.requireNonNull(InsuranceBillingRecordActivity.this).runOnUiThread(() -> {
                            dismissLoadingSafe();
                            InsuranceBillingRecordActivity.this.showMessage("下载失败！");
                        });
                    }
                });
    }

    @Override
    protected void initData() {
        // The presenter keeps this activity as its view until onDestroy removes it.
        billingPresenter = new InvoicePresenter(this);
        billingPresenter.addView(this);
    }

    @Override
    public void showInvoices(List<InvoiceItem> insuranceBills) {
        InsuranceActions.loadInsuranceInvoices(this, insuranceBills);
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);

        invoiceItems.clear();
        invoiceItems.addAll(insuranceBills);
        invoiceAdapter.setNewData(invoiceItems);

    }

    /**
     * Written when an invoice reload is tapped and read in onInvoiceUpdated.
     */
    private int selectedPosition;
    private int downloadPosition;


    /**
     * Passes the current range as millisecond extras; the chosen range comes back as a
     * START_AND_END_TIME event, not as an activity result.
     */
    @OnClick
    void clSelectTime() {
        Intent intent = new Intent(this, QueryByDateActivity.class);
        intent.putExtra("startTimeLong", startTime);
        intent.putExtra("endTimeLong", endTime);
        startActivity(intent);
    }

    @Override
    public void onInvoiceUpdated(InvoiceItem invoiceItem) {
        InsuranceActions.showInvoiceItem(this, invoiceItem);
        invoiceItems.get(selectedPosition).setInvoiceUrl(invoiceItem.getInvoiceUrl());
        invoiceItems.get(selectedPosition).setState(invoiceItem.getState());
        invoiceAdapter.notifyItemChanged(selectedPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter is only created in initData.
        if (billingPresenter != null)
            billingPresenter.removeView(this);

        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the current range; the event payload is ignored.
     */
    @Subscriber(tag = "REFRESH_INSURANCE_BILLING_RECORDS_LIST")
    void refresh_insurance_billing_records_list(Object x) {
        billingPresenter.loadInvoices(startTime, endTime);
    }

    @Subscriber(tag = "START_AND_END_TIME")
    void start_and_end_time(QueryByDateActivity.DateRange dateRange) {
        endTime = dateRange.getEndTime();

        showTimeRange(false, false, false, dateRange.getStartTime(), dateRange.getEndTime());

    }

    /**
     * Reloads the same range; showInvoices stops the spinner when the data arrives.
     */
    @Override
    public void onRefresh() {
        //下拉刷新
        billingPresenter.loadInvoices(startTime, endTime);
    }


    /**
     * 本周统计
     */
    @OnClick
    void tvWeekStatistics() {
        // The start comes from nowMillis, fixed when the activity was built, while the end is
        // recomputed from the clock.
        showTimeRange(true, false, false, DateUtil2.getWeekStart(nowMillis).getTime(), getTodayStart());
    }

    /**
     * 本月统计
     */
    @OnClick
    void tvMonthStatistics() {
        // Both ends derive from getTodayStart, so the clock is read twice.
        showTimeRange(false, true, false, DateUtil2.getMonthStart(getTodayStart()), getTodayStart());
    }

    /**
     * 最近三月
     */
    @OnClick
    void tvThreeMonthStatistics() {
        // Moves nowMillis by -3 months through addMonthsMillis, then takes getMonthStart of that
        // moment as the start.
        showTimeRange(false, false, true, DateUtil2.getMonthStart(DateUtil2.addMonthsMillis(-3, nowMillis)), getTodayStart());
    }

    /**
     * The single path for every range change. The fields are stored before updateTimeLabels
     * because it reads them, and the load uses the same stored values.
     */
    private void showTimeRange(boolean week, boolean month, boolean threeMonth, long startTimeL, long endTimeL) {
        viewWeek.setVisibility(week ? View.VISIBLE : View.GONE);
        viewMonth.setVisibility(month ? View.VISIBLE : View.GONE);
        viewThreeMonth.setVisibility(threeMonth ? View.VISIBLE : View.GONE);
        startTime = startTimeL;
        endTime = endTimeL;
        updateTimeLabels();
        billingPresenter.loadInvoices(startTime, endTime);
    }

    /**
     * Formats both ends with datePattern through formatDateOrZeros.
     */
    private void updateTimeLabels() {
        String startText = DateUtil2.formatDateOrZeros(startTime, DateUtil2.datePattern);
        tvStartTime.setText(startText);
        String endText = DateUtil2.formatDateOrZeros(endTime, DateUtil2.datePattern);
        tvEndTime.setText(endText);
    }


    /**
     * 本日截止
     */
    private long getTodayStart() {
        return DateUtil2.getDayStart(ClockTimer.getInstance().getTime());
    }

    /**
     * These remaining view callbacks only forward to InsuranceActions or BaseViewHelper with this
     * activity, and none of them touch the invoice list.
     */
    @Override
    public void showInsuranceBean(InsuranceBean insuranceBean) {
        InsuranceActions.showInsuranceBean(this, insuranceBean);

    }

    @Override
    public void showOrderList(List<InsuranceOrderList> list) {
        InsuranceActions.loadInsuranceBeans(this, list);
    }

    @Override
    public void showEmpty4() {
        InsuranceActions.clearInsurance(this);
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
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }


}
