/*
 * Lists the insurance orders that belong to one invoice, given by the "invoiceId" extra, and lets
 * the user open an order's details or download its electronic policy or electronic invoice.
 * InvoicePresenter loads the orders into onOrdersLoaded, which refills the shared orders list
 * behind the adapter; pull-to-refresh and the "SUCCESSFULLY_REFRESHED_REPLACEMENT" event reload
 * it. A policy download goes from a child click through policyPresenter.loadElectronicPolicy and
 * onPolicyReceived, while an invoice download starts at once from the order's invoice URL. Both
 * pass through downloadWithPermission to downloadFile, which then opens a zip dialog or the PDF
 * preview. selectedPosition, set on each child click, is read later by downloadFile to name the
 * file. Most of the other view callbacks are forwarded to InsuranceViewDispatcher or
 * InsuranceActions.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.insurance.InsuranceOrderDetailAdapter;
import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.InsuranceActions;
import com.tormedex.manager.contract.InsuranceManageView;
import com.tormedex.manager.contract.InsuranceViewDispatcher;
import com.tormedex.manager.contract.InsureView;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.presenter.InsurancePresenter;
import com.tormedex.manager.presenter.InvoicePresenter;
import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;
import com.tormedex.manager.model.insuranceServices.InsuranceBean;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.InvoiceItem;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.dialog.ZipDownloadDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 发票所包含的保险订单列表，可下载电子保单和电子发票。
 */
@ContentView(R.layout.activity_include_list)
public class IncludeListActivity extends BaseActivity implements ToolBarBackListener, InsuranceManageView, InsureView {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SmartRefreshLayout refreshLayout;
    
/**
 * Created in initData; it supplies the electronic policy URL through onPolicyReceived.
 */
private InsurancePresenter policyPresenter;
    private InvoicePresenter presenter;
    private InsuranceOrderDetailAdapter adapter;
    /**
     * The same list instance is given to the adapter and is only cleared and refilled, so the
     * adapter and the click handlers index the same data.
     */
    private List<InsuranceOrderList> orders=new ArrayList<>();
    /**
     * Set on every child-view click and read later by the asynchronous download callbacks, so the
     * file name uses the row tapped last. Plain row clicks do not update it.
     */
    private int selectedPosition;
    
/**
 * Kept so that a zip dialog still showing can be dismissed before a new one opens.
 */
private ZipDownloadDialog zipDialog;

    @Extra("invoiceId")
    String invoiceId;
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);

        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);
        adapter = new InsuranceOrderDetailAdapter(orders, InsuranceStatus.保障中.getLabel());
        mRecyclerView.setAdapter(adapter);
        initListeners();
    }

    
    // 申请储存权限后下载文件，被拒绝时提示去开启权限
    private void downloadWithPermission(String fileName, String url) {
        // Asks for the STORAGE permission group. If it is granted, the download starts; if it is
        // denied, a ConfirmDialog offers to open the system permission page, and nothing is
        // downloaded.
        AndPermission.with(this)
                .runtime().permission(Group.STORAGE)
                .onGranted(data -> {
                    downloadFile(fileName, url);
                })
                .onDenied(data -> {
                    ConfirmDialog.create(IncludeListActivity.this,"申请权限","需要储存权限才能使用!",
                            "开启权限",()->{
                                PermissionPageManager.getInstance(this).openPermissionPage();
                            }).show();
                })
                .start();
    }

    private void initListeners() {
        // Load-more is turned off because the whole invoice is loaded in a single call.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The refresh indicator closes after a 200 ms delay, whether or not the reload has
            // finished.
            refreshlayout.finishRefresh(200);
            presenter.loadInvoiceOrders(invoiceId);
        });

        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                switch(view.getId()) {
                    case R.id.case_open:
                        // The result arrives asynchronously in onPolicyReceived, which starts the
                        // download.
                        policyPresenter.loadElectronicPolicy(orders.get(position).getOrderId());
                        
                        break;
                    case R.id.pay_the_safe_money:
                        // The invoice needs no extra request, because its URL already comes with
                        // the order.
                        downloadWithPermission("电子发票", orders.get(position).getInvoiceUrl());
                        break;
                    case R.id.see_details:
                        // 跳转到保单详情
                        Intent intoActivity = new Intent(IncludeListActivity.this, MyPolicyDetailsActivity.class)
                                .putExtra("orderId", orders.get(position).getOrderId())
                                .putExtra("invoiceUrl",orders.get(position).getInvoiceUrl());
                        startActivity(intoActivity);

                         EscortSession escortSession = new EscortSession("t32a4b");
                        escortSession.initTask();
                        break;
                }
            }
        });

        // Tapping anywhere else on the row opens the same details screen as the see_details
        // button, but without the EscortSession call.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // 跳转到保单详情
            Intent intoActivity = new Intent(IncludeListActivity.this, MyPolicyDetailsActivity.class)
                    .putExtra("orderId", orders.get(position).getOrderId())
                    .putExtra("invoiceUrl",orders.get(position).getInvoiceUrl());
            startActivity(intoActivity);
        });

        EscortSession escortSession = new EscortSession("t32a4b");
        escortSession.initTask();
    }

    private void downloadFile(String fileName, String url) {
        String fileExt = MediaFileUtils.getFileExtension(new File(url));
        // Only ".zip" is kept as it is, and every other extension is saved as ".pdf". fileExt is
        // also checked again in the success callback to choose between the zip dialog and the PDF
        // viewer.
        String ext = fileExt.equals(".zip") ? ".zip" : ".pdf";

        showLoadingMessage("下载中...");
        String destPath = StorageUtils.PathHelper.getDirPath("medapp/保险相关");

        // The target file is the directory plus the title plus the order's policy number plus the
        // extension, for example "电子发票" + policyNo + ".pdf"; the directory is also passed
        // separately as destPath.
        com.tormedex.manager.utils.FileDownloader.download(
                url,
                StorageUtils.PathHelper.getDirPath("medapp/保险相关") +
                        fileName +
                        orders.get(selectedPosition).getPolicyNo() +
                        ext,
                destPath,
                new MessageView() {
                    @Override
                    public void showMessage(String filePath) {
                        // Both outcomes are posted to the UI thread, because they close the
                        // loading dialog, show toasts and start activities.
                        IncludeListActivity.this.runOnUiThread(() -> {
                            dismissLoadingSafe();
                            IncludeListActivity.this.showMessage("下载成功！");

                            if (fileExt.equals(".zip")) {
                                // 关闭之前的zipDialog（如果存在）
                                if (zipDialog != null && zipDialog.isShowing()) {
                                    zipDialog.dismiss();
                                }

                                // 创建并显示新的zipDialog
                                zipDialog = new ZipDownloadDialog(
                                        IncludeListActivity.this,
                                        filePath,
                                        fileName + orders.get(selectedPosition).getOrderNo()
                                );
                                zipDialog.initView();
                            } else {
                                // 跳转到PDF预览界面
                                IncludeListActivity.this.startActivity(
                                        new Intent(
                                                IncludeListActivity.this,
                                                PreviewPDFActivity.class
                                        )
                                                .putExtra("filePath", filePath)
                                                .putExtra("fileName", fileName + orders.get(selectedPosition).getPolicyNo())
                                                .putExtra("title", fileName)
                                );
                            }
                        });
                    }

                    @Override
                    public void dismiss() {
                        IncludeListActivity.this.runOnUiThread(() -> {
                            dismissLoadingSafe();
                            IncludeListActivity.this.showMessage("下载失败！");
                        });
                    }
                }
        );
    }

    @Override
    protected void initData() {
        // The order load starts as soon as the invoice presenter is attached; policyPresenter is
        // only needed later, when a policy button is tapped.
        presenter = new InvoicePresenter(this);
        presenter.addView(this);
        presenter.loadInvoiceOrders(invoiceId);
        policyPresenter =new InsurancePresenter();
        policyPresenter.attachView(this);
    }

    @Override
    public void onOrdersLoaded(List<InsuranceOrderList> orders) {
        // InsuranceActions receives the orders before the local list and the adapter are replaced.
        InsuranceActions.loadInsuranceBeans(IncludeListActivity.this, orders);

        this.orders.clear();
        this.orders.addAll(orders);
        adapter.setNewData(this.orders);
    }

    /**
     * Both views declare these two callbacks; the screen takes each view's handling.
     */
    @Override
    public void showOrderList(List<InsuranceOrderList> orders) {
        // Both interfaces provide a default for this callback, so the override must pick one; it
        // runs the InsuranceManageView version first and then the InsureView version.
        InsuranceManageView.super.showOrderList(orders);
        InsureView.super.showOrderList(orders);
    }

    @Override
    public void showOrders(List<InsuranceOrderList> orders) {
        InsuranceManageView.super.showOrders(orders);
        InsureView.super.showOrders(orders);
    }

    @Override
    public void onOrdersRefreshed(List<InsuranceOrderList> orders) {
        InsuranceViewDispatcher.dispatchOrdersRefreshed(IncludeListActivity.this,orders);
    }

    @Override
    public void onOrderPageLoaded(List<InsuranceOrderList> orderInvoices, int page) {
        InsuranceViewDispatcher.dispatchOrderPage(IncludeListActivity.this,orderInvoices,page);
    }

    @Override
    public void onOrderListUpdated(List<InsuranceOrderList> list) {
        InsuranceViewDispatcher.dispatchOrderListUpdate(IncludeListActivity.this,list);
    }

    @Override
    public void onLoadComplete() {
        InsuranceActions.clearInsurance(this);
    }

    @Override
    public void onTaInsuranceList(List<TaInsuranceList> taInsuranceLists) {
        InsuranceViewDispatcher.dispatchTaInsuranceList(IncludeListActivity.this,taInsuranceLists);
    }

    @Override
    public void onBasicInfo(BasicInsuranceInfo basicInfo,boolean type) {
        InsuranceViewDispatcher.dispatchBasicInfo(IncludeListActivity.this,basicInfo,type);
    }
    @Override
    public void onPolicyReceived(InsureBean insureBean) {
        InsuranceViewDispatcher.dispatchPolicy(IncludeListActivity.this,insureBean);
        Log.i("debug","电子保单: "+insureBean.getPolicyUrl());
        // Dispatching the policy to the shared handler comes first; the download then uses the
        // policy URL through the same permission path as the invoice.
        downloadWithPermission("电子保单", insureBean.getPolicyUrl());
    }

    @Override
    public void onCaseListLoaded(List<CaseManagementList> cases, int page) {
        InsuranceViewDispatcher.dispatchCaseManagement(IncludeListActivity.this,cases,page);
    }


    @Override
    public void onInsuranceInfo(InsuranceBean insuranceBean) {
        InsuranceActions.showInsuranceBean(IncludeListActivity.this,insuranceBean);
    }

    @Override
    public void onInsureDetail(InsureBean insureBean) {
        InsuranceViewDispatcher.dispatchInsureDetail(IncludeListActivity.this,insureBean);
    }

    @Override
    public void onInsureSaved(InsureBean insureBean) {
        InsuranceViewDispatcher.dispatchInsureSaved(IncludeListActivity.this,insureBean);
    }

    @Override
    public void onInvoiceItems(List<InvoiceItem> invoices) {
        InsuranceActions.loadInsuranceInvoices(IncludeListActivity.this, invoices);
    }

    @Override
    public void onInvoiceItem(InvoiceItem invoiceItem) {
        InsuranceActions.showInvoiceItem(IncludeListActivity.this,invoiceItem);
    }


    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Unregisters from EventBus and detaches both presenters, so no presenter callback or
        // refresh event reaches this screen after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.removeView(this);
        }
        if (policyPresenter != null) {
            policyPresenter.detachView(this);
        }
    }
    /**
     * Another screen posts this tag after a successful replacement, and the handler reloads the
     * invoice's orders.
     */
    @Subscriber(tag = "SUCCESSFULLY_REFRESHED_REPLACEMENT")
    void successfully_refreshed_replacement(Object object){
        presenter.loadInvoiceOrders(invoiceId);
    }
    /**
     * These view callbacks delegate to BaseViewHelper under different names: showLoading calls
     * clearData and showEmpty calls loadData.
     */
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
    public void showError(String errorMsg) {
        BaseViewHelper.showErrorMessage(this,errorMsg);
    }
}
