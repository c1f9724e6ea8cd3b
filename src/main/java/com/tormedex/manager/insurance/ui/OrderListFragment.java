/*
 * Shows the insurance orders of one status, read from the "type" argument in onAttach, and loads
 * them page by page through InsurancePresenter, which answers through the InsureView callbacks.
 * Buttons on each order download its invoice, fetch its electronic policy (then downloaded the
 * same way), or open the replacement screen. Tapping the order itself opens its details. A
 * download first asks for storage permission, then opens a zip dialog or a PDF preview. Most
 * callbacks only forward to InsuranceViewDispatcher. showOrders also replaces the shown list, and
 * a "SUCCESSFULLY_REFRESHED_REPLACEMENT" event reloads page 1.
 */
package com.tormedex.manager.insurance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.insuranceServices.MyPolicyDetailsActivity;
import com.tormedex.manager.activitys.insuranceServices.PreviewPDFActivity;
import com.tormedex.manager.activitys.insuranceServices.SubstitutionActivity;
import com.tormedex.manager.adapter.insurance.InsuranceOrderDetailAdapter;
import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.manager.application.BaseFragment;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.InsuranceViewDispatcher;
import com.tormedex.manager.contract.InsureView;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.presenter.InsurancePresenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.dialog.ZipDownloadDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderListFragment extends BaseFragment implements InsureView {
    /**
     * newInstance writes the status under this key and onAttach reads it.
     */
    private static String typeArgKey = "type";
    /**
     * Stays 0 when the fragment has no arguments. The same value is passed to the adapter and used
     * for every load.
     */
    private int orderStatus;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the page number that showOrders last received. Load-more sends it back unchanged, so
     * which page is fetched depends on the number the presenter reported.
     */
    private int pageNum = 1;
    private InsuranceOrderDetailAdapter orderAdapter;
    private InsurancePresenter presenter;

    /**
     * The same list object is shared with the adapter. Click positions index into it, so it must
     * match what is on screen.
     */
    private List<InsuranceOrderList> orderList = new ArrayList<>();

    private ZipDownloadDialog zipDialog;//压缩文件
    /**
     * The order clicked last. A download takes it when it starts, so the saved file name and dialog
     * name stay those of that order even if the list is refreshed before the download finishes.
     */
    private InsuranceOrderList selectedOrder;

    /**
     * If storage permission is granted, the download starts at once. If denied, a dialog offers to
     * open the permission settings page, and the download is not retried.
     */
    private void downloadWithPermission(String title, String fileUrl) {
        AndPermission.with(OrderListFragment.this).runtime()
                .permission(Group.STORAGE)
                .onGranted(data -> {
                    downloadFile(title, fileUrl);
                })
                .onDenied(data -> {
                    ConfirmDialog.create(getActivity(), "申请权限", "需要储存权限才能使用!", "开启权限", () -> {
                        PermissionPageManager.getInstance(getActivity()).openPermissionPage();
                    }).show();
                }).start();
    }

    /**
     * 下载文件
     *
     * @param title   文件标题
     * @param fileUrl 文件链接
     */
    private void downloadFile(String title, String fileUrl) {
        // The saved name ends in ".zip" only when the extension equals ".zip" exactly. Any other
        // value is saved as ".pdf".
        String suffix;
        String extension = MediaFileUtils.getFileExtension(new File(fileUrl));
        if (extension.equals(".zip")) {
            suffix = ".zip";
        } else {
            suffix = ".pdf";
        }

        showLoadingMessage("下载中...");
        // Saved as directory + title + policy number + suffix. For example, the title "电子发票" with
        // policy number P1 gives "<dir>电子发票P1.pdf".
        String basePath = StorageUtils.PathHelper.getDirPath("exampleapp/保险相关");
        InsuranceOrderList order = selectedOrder;
        String saveFile = StorageUtils.PathHelper.getDirPath("exampleapp/保险相关") + title + order.getPolicyNo() + suffix;
        // showMessage means success, and its message is used as the local file path. dismiss means
        // failure. Both switch to the UI thread, and do nothing if the fragment has no activity by
        // then (the user left the screen).
        FileDownloader.download(fileUrl, saveFile, basePath, new MessageView() {
            @Override
            public void showMessage(String message) {
                if (getActivity() == null) return;
                Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                    dismissLoading();
                    showMessageDialog("下载成功！");
                    // The zip dialog is named with the order number, while the saved file and the
                    // PDF preview use the policy number. Only one zip dialog is kept at a time.
                    if (extension.equals(".zip")) {
                        if (zipDialog != null && zipDialog.isShowing()) zipDialog.dismiss();
                        zipDialog = new ZipDownloadDialog(getActivity(), message, title + order.getOrderNo());
                        zipDialog.initView();
                    } else {
                        startActivity(new Intent(getActivity(), PreviewPDFActivity.class)
                                .putExtra("filePath", message)
                                .putExtra("fileName", title + order.getPolicyNo())
                                .putExtra("title", title));
                    }
                });
            }

            @Override
            public void dismiss() {
                if (getActivity() == null) return;
                Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                    dismissLoading();
                    showMessageDialog("下载失败！");
                });
            }
        });
    }

    /**
     * The adapter receives orderStatus here, so onAttach must already have set it.
     */
    private void initView(View view) {
        EventBus.getDefault().register(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        orderAdapter = new InsuranceOrderDetailAdapter(orderList, orderStatus);
        recyclerView.setAdapter(orderAdapter);
    }

    @Override
    public void showOrders(List<InsuranceOrderList> orders, int pageNum) {
        InsuranceViewDispatcher.showOrders(this, orders, pageNum);
        orderList.clear();
        orderList.addAll(orders);
        orderAdapter.setNewData(orderList);
        this.pageNum = pageNum;
    }

    @Override
    public void showElectronicPolicy(InsureBean insureBean) {
        InsuranceViewDispatcher.showElectronicPolicy(this, insureBean);
        Log.i("devlog", "电子保单: " + insureBean.getPolicyUrl());
        // The electronic policy is downloaded only after this callback arrives. Its file name uses
        // selectedOrder, set when its button was tapped.
        downloadWithPermission("电子保单", insureBean.getPolicyUrl());
    }

    /**
     * An instance method: it builds and returns a new fragment and leaves this one unchanged.
     */
    public OrderListFragment newInstance(int type) {
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt(typeArgKey, type);
        orderListFragment.setArguments(args);
        return orderListFragment;
    }

    @Override
    public void initViews() {
        // With auto load-more off, more orders load only when the user pulls up. Each gesture
        // closes its indicator after 1000 / 5 = 200 ms, whether or not the request has finished.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(1000 / 5);
            presenter.loadOrderList(orderStatus, 1);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(1000 / 5);
            presenter.loadOrderList(orderStatus, pageNum);
        });

        orderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Set before the switch for every button, so a download started below reads this
            // order.
            selectedOrder = orderList.get(position);
            switch (view.getId()) {
                case R.id.pay_the_safe_money:
                    String invoiceUrl = orderList.get(position).getInvoiceUrl();
                    downloadWithPermission("电子发票", invoiceUrl);//下载电子发票
                    break;
                case R.id.case_open:
                    presenter.loadElectronicPolicy(orderList.get(position).getOrderId());
                    break;
                case R.id.safe_delete:
                    // Without the permission code as given, replacement is refused: an info dialog
                    // is shown and the method returns.
                    if (!PermissionUtils.isPermissionGranted("030002")) {
                        ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
                        return;
                    }
                    // The replacement screen gets the order's caregiver list and order id. The
                    // caregiver list is cast to Serializable to fit in the intent.
                    startActivity(new Intent(getActivity(), SubstitutionActivity.class)
                            .putExtra("insuranceOrderNurse", (Serializable) orderList.get(position).getEscorterList())
                            .putExtra("orderId", orderList.get(position).getOrderId()));
                    break;
            }
        });

        orderAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(getActivity(), MyPolicyDetailsActivity.class)
                    .putExtra("orderId", orderList.get(position).getOrderId())
                    .putExtra("invoiceUrl", orderList.get(position).getInvoiceUrl()));
        });
        new EscortSession("t32a4b").initTask();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.fragment_order_list, viewGroup, false);
        initView(view);
        return view;
    }

    @Override
    public void loadData() {
        // presenter stays null until this runs. The refresh listeners and the replacement event
        // subscriber call it with no null check.
        presenter = new InsurancePresenter();
        presenter.attachView(this);
        presenter.loadOrderList(orderStatus, 1);

        // Each of the four statuses starts an EscortSession with its own key. Any other status
        // starts none.
        if (orderStatus == InsuranceStatus.待生效.getLabel()) {
            new EscortSession("etvwd3").initTask();
        } else if (orderStatus == InsuranceStatus.保障中.getLabel()) {
            new EscortSession("4rov49").initTask();
        } else if (orderStatus == InsuranceStatus.快到期.getLabel()) {
            new EscortSession("l7tixv").initTask();
        } else if (orderStatus == InsuranceStatus.已终止.getLabel()) {
            new EscortSession("vo3wnq").initTask();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Reading the status here makes it available before the view and adapter are built.
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderStatus = arguments.getInt(typeArgKey);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The null check covers the case where loadData never ran.
        if (presenter != null) presenter.detachView(this);
    }

    @Subscriber(tag = "SUCCESSFULLY_REFRESHED_REPLACEMENT")
    void successfully_refreshed_replacement(Object o) {
        // Reloads from page 1, so the list shows the state after the replacement.
        presenter.loadOrderList(orderStatus, 1);
    }

    @Override
    public void showCaseManagementList(List<CaseManagementList> caseManagements, int pageNum) {
        InsuranceViewDispatcher.showCaseManagementList(this, caseManagements, pageNum);
    }

    @Override
    public void showInsureDetail(InsureBean insureBean) {
        InsuranceViewDispatcher.showInsureDetail(this, insureBean);
    }

    @Override
    public void showInsuranceOrders(List<InsuranceOrderList> orders) {
        InsuranceViewDispatcher.showInsuranceOrders(this, orders);
    }

    @Override
    public void showBasicInsuranceInfo(BasicInsuranceInfo insuranceInfo, boolean isFiltrate) {
        InsuranceViewDispatcher.showBasicInsuranceInfo(this, insuranceInfo, isFiltrate);
    }

    @Override
    public void showOrderRecords(List<InsuranceOrderList> orders) {
        InsuranceViewDispatcher.showOrderRecords(this, orders);
    }

    @Override
    public void showInsureInfo(InsureBean insureBean) {
        InsuranceViewDispatcher.showInsureInfo(this, insureBean);
    }

    @Override
    public void showTaInsuranceList(List<TaInsuranceList> myInsureList) {
        InsuranceViewDispatcher.showTaInsuranceList(this, myInsureList);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.showLoading(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showError(this, msg);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.showEmpty(this);
    }
}
