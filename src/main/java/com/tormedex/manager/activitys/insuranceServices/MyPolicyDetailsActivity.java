/*
 * Shows the details of one insurance order, identified by the orderId extra: its state, policy and
 * order numbers, coverage dates, amount and the insured escorts. orderDetailLoader is built in
 * initData and fetches the order. Its deliverResult fills every view, stores the order in
 * orderInfo and refills nurseList, which the click handlers later read. Button actions go through
 * the shared insurance presenter. Its InsureView callbacks either open a payment page or start a
 * download after a storage permission check. The same loader runs again after a successful payment
 * and on the replacement-refresh event.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.InsuranceViewDispatcher;
import com.tormedex.manager.contract.InsureView;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderNurse;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.promoter.PlaylistView;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.dialog.ReportHotlineDialog;
import com.tormedex.manager.view.dialog.ZipDownloadDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Views are bound by annotation from the content layout. Each InsureView callback first hands the
 * call to InsuranceViewDispatcher; only the payment and electronic policy results get extra
 * handling here.
 */
@ContentView(R.layout.activity_my_policy_details)
public class MyPolicyDetailsActivity extends BaseActivity implements ToolBarBackListener, InsureView, ToolBarMenuListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView mStateLabel;
    @BindView
    TextView tvPurchased;
    @BindView
    TextView tvReplacementRecord, tvSubstitution;
    @BindView
    TextView tvInsureCompany;
    @BindView
    TextView tvPolicyNumber, tvCopyPolicyNumber, tvOrderNo, tvCopyOrderNo;
    @BindView
    TextView tvPackageName;
    @BindView
    TextView tvStartTime;
    @BindView
    TextView tvEndTime;
    @BindView
    TextView tvDateType;
    @BindView
    TextView tvEscortNum;
    @BindView
    TextView tvSyTime;
    /**
     * Intent extra naming the order. It is sent with every presenter request and the detail
     * request, and passed on to the replacement and substitution screens.
     */
    @Extra("orderId")
    String orderId;
    /**
     * Obtained from ServiceRegistry in initView, and null before that point.
     */
    private PlaylistView policyPresenter;
    @BindView
    TextView tvAmount;
    @BindView
    ConstraintLayout clBtn;
    @BindView
    TextView tvElectronicInvoice;
    @BindView
    TextView tvElectronicPolicy;
    @BindView
    ImageView ivIcon;
    /**
     * Set to this in initView, then passed to ZipDownloadDialog from inside the download callback.
     */
    private Activity hostActivity;
    private ReportHotlineDialog reportPhoneDialog;
    @BindView
    RecyclerView mRecyclerView;
    /**
     * Renders nurseList with item_order_nurse. Each item's call_phone child is shown only if
     * isPolicyActive is true at the moment the item is bound.
     */
    private BaseQuickAdapter<InsuranceOrderNurse, BaseViewHolder> nurseAdapter;
    /**
     * Shared by the adapter and by tvSubstitution, which sends it to SubstitutionActivity as a
     * Serializable. deliverResult clears and refills this same list instead of replacing it.
     */
    private List<InsuranceOrderNurse> nurseList = new ArrayList<>();
    /**
     * Created in initData. It runs through executeTasks on first show, after a paid result and on
     * the replacement event.
     */
    private Task<InsuranceOrderList> orderDetailLoader;
    /**
     * The last successfully loaded order, null until the first success. The download, copy and
     * report-phone paths read its numbers and phone from here.
     */
    InsuranceOrderList orderInfo;

    /**
     * Intent extra. When it is empty, deliverResult hides the invoice button; otherwise
     * tvElectronicInvoice downloads from it.
     */
    @Extra("invoiceUrl")
    String invoiceUrl = "";
    // true while the policy is in force; controls the report-phone button of each nurse item
    private boolean isPolicyActive = false;
    /**
     * Kept so that a new zip download can close an earlier preview that is still showing.
     */
    private ZipDownloadDialog zipPreviewDialog;


    /**
     * Saves the file at url into the folder resolved for saveDir, named subtitle plus policy
     * number plus type, then previews it. orderInfo must already hold a loaded order, because its
     * numbers build the file name and the title. FileDownloader callbacks are moved onto the UI
     * thread before they touch dialogs or start activities.
     */
    private void downloadPolicyFile(String subtitle, String url) {
        String fileExtension = MediaFileUtils.getFileExtension(new File(url));
        //保险文件下载
        String fileType = fileExtension.equals(".zip") ? ".zip" : ".pdf";
        showLoadingMessage("下载中...");
        String saveDir = "myapp/保险相关";
        String pathDir = StorageUtils.PathHelper.getDirPath(saveDir);
        FileDownloader.download(url, StorageUtils.PathHelper.getDirPath(saveDir) + subtitle + orderInfo.getPolicyNo() + fileType, pathDir, new MessageView() {
            // Success path, called with the saved path. A zip goes to ZipDownloadDialog titled
            // with subtitle plus order number; anything else goes to PreviewPDFActivity titled
            // with the subtitle.
            @Override
            public void showMessage(String path) {
                runOnUiThread(() -> {
                    dismissLoadingSafe();
                    MyPolicyDetailsActivity.this.showMessage("下载成功！");
                    if (fileExtension.equals(".zip")) {
                        // Closes a preview left open by an earlier download so that only one
                        // dialog is shown.
                        if (zipPreviewDialog != null) {
                            if (zipPreviewDialog.isShowing())
                                zipPreviewDialog.dismiss();
                        }
                        zipPreviewDialog = new ZipDownloadDialog(hostActivity, path, subtitle + orderInfo.getOrderNo());
                        zipPreviewDialog.initView();
                    } else {
                        startActivity(new Intent(MyPolicyDetailsActivity.this, PreviewPDFActivity.class)
                                .putExtra("filePath", path)
                                .putExtra("fileName", subtitle + orderInfo.getPolicyNo())
                                .putExtra("title", subtitle));
                    }
                });
            }

            // Failure path: clears the loading dialog and reports 下载失败 (download failed).
            @Override
            public void dismiss() {
                runOnUiThread(() -> {
                    dismissLoadingSafe();
                    MyPolicyDetailsActivity.this.showMessage("下载失败！");
                });
            }
        });
    }

    /**
     * Writes the text with ClipboardManager.setText and confirms with a 复制成功 (copied) message.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(text);
        showMessage("复制成功！");
    }


    /**
     * Registers the single child-click handler for the escort list. Only the call_phone child does
     * anything: it closes any hotline dialog still showing and opens a new one with orderInfo's
     * report phone.
     */
    private void bindReportPhoneClick() {
        nurseAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.call_phone:
                    if (reportPhoneDialog != null) {
                        if (reportPhoneDialog.isShowing())
                            reportPhoneDialog.dismiss();
                    }
                    reportPhoneDialog = new ReportHotlineDialog(MyPolicyDetailsActivity.this, orderInfo.getReportPhone());
                    reportPhoneDialog.showDialog();
                    break;
            }
        });
    }

    /**
     * Requests the storage permission group at runtime and runs downloadPolicyFile once it is
     * granted. On denial it downloads nothing and offers a dialog whose button opens the system
     * permission page through PermissionPageManager.
     */
    private void downloadWithStoragePermission(String displayName, String url) {
        AndPermission.with(this)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(data -> downloadPolicyFile(displayName, url))
                .onDenied(data -> ConfirmDialog.create(MyPolicyDetailsActivity.this, "申请权限", "需要储存权限才能使用!"
                        , "开启权限", () -> PermissionPageManager.getInstance(MyPolicyDetailsActivity.this).openPermissionPage()).show())
                .start();
    }

    /**
     * The loading, empty and error states all delegate to BaseViewHelper with this activity.
     */
    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.showLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.showEmpty(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showError(this, msg);
    }

    /**
     * This and the other list, paging, basic-info and case callbacks only forward to
     * InsuranceViewDispatcher; no local handling follows.
     */
    @Override
    public void onOrderListLoaded(List<InsuranceOrderList> insuranceOrderLists) {
        InsuranceViewDispatcher.onOrderListLoaded(this, insuranceOrderLists);
    }

    @Override
    public void onOrderListUpdated(List<InsuranceOrderList> insuranceOrderLists) {
        InsuranceViewDispatcher.onOrderListUpdated(this, insuranceOrderLists);
    }

    @Override
    public void onOrderListPaged(List<InsuranceOrderList> insuranceOrderLists, int currentPage) {
        InsuranceViewDispatcher.onOrderListPaged(this, insuranceOrderLists, currentPage);
    }

    /**
     * After the dispatcher call, opens the returned payment URL with an ACTION_VIEW intent, so
     * payment happens outside this screen.
     */
    @Override
    public void onPayUrlReceived(InsureBean insureBean) {
        InsuranceViewDispatcher.onPayUrlReceived(this, insureBean);
        Log.i("dev", "支付链接: " + insureBean.getPayUrl());
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(insureBean.getPayUrl())));
    }

    /**
     * A paid result reloads the order so the state and buttons switch. It also posts
     * REFRESH_LIST_PENDING_ORDERS so subscribers to that tag can refresh. An unpaid result only
     * reaches the dispatcher.
     */
    @Override
    public void onPaymentResult(InsureBean paymentResult) {
        InsuranceViewDispatcher.onPaymentResult(this, paymentResult);
        Log.i("dev", "支付结果: " + paymentResult.isPayed());
        if (paymentResult.isPayed()) {
            showLoadingDialog();
            executeTasks(orderDetailLoader);
            EventBus.getDefault().post(new Object(), "REFRESH_LIST_PENDING_ORDERS");
        }
    }

    @Override
    public void onTaInsuranceListLoaded(List<TaInsuranceList> taInsuranceLists) {
        InsuranceViewDispatcher.onTaInsuranceListLoaded(this, taInsuranceLists);
    }

    /**
     * Downloads the returned policy URL under the name 电子保单, gated by the storage permission
     * request.
     */
    @Override
    public void onElectronicPolicyReceived(InsureBean insureBean) {
        InsuranceViewDispatcher.onElectronicPolicyReceived(this, insureBean);
        Log.i("dev", "电子保单: " + insureBean.getPolicyUrl());
        downloadWithStoragePermission("电子保单", insureBean.getPolicyUrl());
    }

    @Override
    public void onBasicInsuranceInfoLoaded(BasicInsuranceInfo basicInsuranceInfo, boolean isLatestInfo) {
        InsuranceViewDispatcher.onBasicInsuranceInfoLoaded(this, basicInsuranceInfo, isLatestInfo);
    }

    @Override
    public void onCaseListLoaded(List<CaseManagementList> caseManagementLists, int currentPage) {
        InsuranceViewDispatcher.onCaseListLoaded(this, caseManagementLists, currentPage);
    }

    /**
     * Toolbar back closes the screen.
     */
    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * Registers with EventBus (undone in onDestroy) and wires the toolbar with its more button
     * hidden. It then builds the escort list and starts the first load. executeTasks receives
     * orderDetailLoader here, so initData must already have assigned it.
     */
    @Override
    protected void initView() {
        hostActivity = this;
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        mSimpleToolBar.getMoreView().setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        nurseAdapter = new BaseQuickAdapter<InsuranceOrderNurse, BaseViewHolder>(R.layout.item_order_nurse, nurseList) {
            @Override
            protected void convert(BaseViewHolder helper, InsuranceOrderNurse nurse) {
                helper.setText(R.id.name, "姓名：" + nurse.getEscorterName())
                        .setText(R.id.id_card_number, "身份证号：" + nurse.getIdCardNum())
                        .setText(R.id.policy_no, "保单号：" + nurse.getPolicyNo());
                // isPolicyActive is read at each bind, so items bound before the state is known
                // keep the button hidden.
                helper.getView(R.id.call_phone).setVisibility(isPolicyActive ? View.VISIBLE : View.GONE);
                helper.addOnClickListener(R.id.call_phone);
            }
        };
        mRecyclerView.setAdapter(nurseAdapter);
        // The loading dialog stays up until deliverResult dismisses it.
        showLoadingDialog();
        executeTasks(orderDetailLoader);
        policyPresenter = ServiceRegistry.getInstance().getInsurancePresenter();
        bindReportPhoneClick();
    }

    /**
     * Only builds the loader; initView and the refresh paths are what run it.
     */
    @Override
    protected void initData() {
        orderDetailLoader = new Task<InsuranceOrderList>() {

            @Override
            public InsuranceOrderList compute() {
                InsuranceOrderList order = null;
                if (TextUtils.isEmpty("http://api.example")) {
                    order = ModelUtils.buildModel(InsuranceOrderList.class);
                } else {
                    // Posts orderId to the order-info endpoint with the token from
                    // UserPrefs.getDesToken. SecureRequest parses the reply as InsuranceOrderList.
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    SecureRequest postReq = new SecureRequest(InsuranceOrderList.class);
                    order = (InsuranceOrderList) postReq.execute("http://api.example/api/escorter/insure/get/order/info", params, UserPrefs.getDesToken());
                }
                return order;
            }

            // Runs with the fetched order. On success it fills the views. On failure it only shows
            // the server message, leaving orderInfo and nurseList unchanged.
            @Override
            public void deliverResult(InsuranceOrderList order) {
                dismissLoadingSafe();
                if (order.isSuccess()) {
                    tvInsureCompany.setText("由" + order.getInsureCompany() + "提供保险服务");
                    tvOrderNo.setText("投保单号：" + order.getOrderNo());
                    // The copy action is shown only when the number is anything other than "---".
                    if (!order.getOrderNo().equals("---"))
                        tvCopyOrderNo.setVisibility(View.VISIBLE);
                    orderInfo = order;
                    nurseList.clear();
                    // Refills the existing list, so the adapter and the later substitution intent
                    // both see the new escorts.
                    nurseList.addAll(order.getEscorterList());
                    nurseAdapter.setNewData(nurseList);
                    tvPackageName.setText(order.getMealName());
                    String deadlineTime = DateUtil2.formatDateOrZeros(order.getDeadline(), DateUtil2.minutePattern);
                    String endDate = DateUtil2.formatDateOrZeros(order.getEndTime(), DateUtil2.datePattern);

                    // Reset to hidden on every load. Only the 待支付 branch shows it again, so
                    // MenuClick is reachable only for orders awaiting payment.
                    mSimpleToolBar.getMoreView().setVisibility(View.GONE);
                    // Days between the end time and ClockTimer's current time. Only the two active
                    // states show it; for example, a result of 5 appears as (剩余5天).
                    int daysBetweenWithCurrentDate = DateUtil2.daysBetween(order.getEndTime(), ClockTimer.getInstance().getTime());
                    tvSyTime.setVisibility(View.GONE);
                    // Branches on the state: 待生效 pending, 保障中 in cover, 快到期 near expiry, 已终止
                    // ended, 待支付 awaiting payment, 交易关闭 closed. A state matching none of these
                    // leaves the headline views unchanged.
                    if (order.getState() == InsuranceStatus.待生效.getLabel()) {
                        mStateLabel.setText("待生效...");
                        tvPurchased.setText("本次保障等待生效中");
                        tvElectronicInvoice.setVisibility(View.VISIBLE);
                        tvElectronicPolicy.setText("电子保单");
                    } else if (order.getState() == InsuranceStatus.保障中.getLabel()) {
                        mStateLabel.setText("保障中...");
                        tvPurchased.setText(endDate + "到期");
                        tvSubstitution.setVisibility(View.VISIBLE);
                        tvReplacementRecord.setVisibility(View.VISIBLE);
                        // Only this branch and the near-expiry branch set isPolicyActive, which
                        // enables the per-escort report-phone button.
                        isPolicyActive = true;
                        tvSyTime.setText("(剩余" + daysBetweenWithCurrentDate + "天)");
                        tvSyTime.setVisibility(View.VISIBLE);
                    } else if (order.getState() == InsuranceStatus.快到期.getLabel()) {
                        mStateLabel.setText("快到期...");
                        tvPurchased.setText(endDate + "到期");
                        tvSubstitution.setVisibility(View.VISIBLE);
                        tvReplacementRecord.setVisibility(View.VISIBLE);
                        isPolicyActive = true;
                        tvSyTime.setText("(剩余" + daysBetweenWithCurrentDate + "天)");
                        tvSyTime.setVisibility(View.VISIBLE);
                    } else if (order.getState() == InsuranceStatus.已终止.getLabel()) {
                        mStateLabel.setText("已终止...");
                        tvPurchased.setText("本次保障已经终止");
                        tvReplacementRecord.setVisibility(View.VISIBLE);
                    } else if (order.getState() == InsuranceStatus.待支付.getLabel()) {
                        // Shows the toolbar button that requests pay info. Relabeling the main
                        // button 立即支付 makes tvElectronicPolicy ask for a pay URL instead of the
                        // policy file.
                        mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
                        mStateLabel.setText("待支付...");
                        ivIcon.setVisibility(View.VISIBLE);
                        tvPurchased.setText("请在" + deadlineTime + "前完成付款，超时未付款将自动关闭");
                        tvElectronicInvoice.setVisibility(View.GONE);
                        tvElectronicPolicy.setText("立即支付");
                    } else if (order.getState() == InsuranceStatus.交易关闭.getLabel()) {
                        mStateLabel.setText("交易关闭...");
                        tvPurchased.setText("订单已取消");
                        // Hides the whole button row, so a cancelled order offers neither the
                        // invoice action nor the policy action.
                        clBtn.setVisibility(View.GONE);
                    }
                    tvPolicyNumber.setText("保单号：" + order.getPolicyNo());
                    if (!order.getPolicyNo().equals("---"))
                        tvCopyPolicyNumber.setVisibility(View.VISIBLE);
                    int dateType = order.getDateNum(); //1月  12年
                    String periodText = "";
                    // dateNum counts months: 12 shows 1年 and values below 12 show as months, for
                    // example 6 becomes "6月". Anything above 12 leaves the period text empty.
                    if (dateType == 12) {
                        periodText = "1年";
                    } else if (dateType < 12) {
                        periodText = dateType + "月";
                    }
                    tvDateType.setText("保险期限：" + periodText);
                    String startTime = DateUtil2.formatDateOrZeros(order.getStartTime(), DateUtil2.minutePattern);
                    tvStartTime.setText("开始时间：" + startTime);
                    String endTime = DateUtil2.formatDateOrZeros(order.getEndTime(), DateUtil2.minutePattern);
                    tvEndTime.setText("结束时间：" + endTime);
                    tvEscortNum.setText("护工人数：" + order.getEscorterNum() + "人");
                    tvAmount.setText(NumberFormats.formatFloatSimple(order.getAmount()));
                    // Applied last, so it overrides the 待生效 branch: without an invoiceUrl the
                    // invoice button is hidden in every state.
                    if (TextUtils.isEmpty(invoiceUrl))
                        tvElectronicInvoice.setVisibility(View.GONE);
                } else {
                    showMessage(order.getMessage());
                }
            }
        };
    }

    /**
     * EventBus handler for the replacement-refresh tag. It reloads the order so the escort list
     * reflects the change.
     */
    @Subscriber(tag = "SUCCESSFULLY_REFRESHED_REPLACEMENT")
    void successfully_refreshed_replacement(Object object) {
        showLoadingDialog();
        executeTasks(orderDetailLoader);
    }

    /**
     * The copy handlers read orderInfo. Their buttons become visible only through a successful
     * load.
     */
    @OnClick
    void tvCopyOrderNo() {
        copyToClipboard(orderInfo.getOrderNo());
    }

    @OnClick
    void tvCopyPolicyNumber() {
        copyToClipboard(orderInfo.getPolicyNo());
    }

    /**
     * Acts only when the button's text is 电子发票; otherwise a click does nothing.
     */
    @OnClick
    void tvElectronicInvoice() {
        if (tvElectronicInvoice.getText().equals("电子发票"))
            downloadWithStoragePermission("电子发票", invoiceUrl);
    }

    /**
     * The button text set in deliverResult picks the action: 立即支付 asks the presenter for a pay
     * URL, and 电子保单 asks for the policy file.
     */
    @OnClick
    void tvElectronicPolicy() {
        if (tvElectronicPolicy.getText().equals("立即支付"))
            policyPresenter.loadPayUrl(orderId);
        else if (tvElectronicPolicy.getText().equals("电子保单"))
            policyPresenter.loadElectronicPolicy(orderId);
    }

    /**
     * Opens the replacement history for this order, then runs an EscortSession task.
     */
    @OnClick
    void tvReplacementRecord() {
        startActivity(new Intent(this, ReplacementRecordActivity.class).putExtra("orderId", orderId));
        new EscortSession("ganiql").initTask();
    }

    /**
     * Requires the permission code "030002" from PermissionUtils. Without it, a notice dialog
     * appears and nothing opens. With it, the current escort list and orderId go to
     * SubstitutionActivity.
     */
    @OnClick
    void tvSubstitution() {
        if (!PermissionUtils.isPermissionGranted("030002")) {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
            return;
        }
        startActivity(new Intent(this, SubstitutionActivity.class)
                .putExtra("insuranceOrderNurse", (Serializable) nurseList)
                .putExtra("orderId", orderId));
    }

    /**
     * The toolbar menu, shown only for orders awaiting payment, asks the presenter for pay info on
     * this order.
     */
    @Override
    public void MenuClick(View view) {
        policyPresenter.loadPayInfo(orderId);
    }

    /**
     * Passes this view to the presenter's onFailure when the screen pauses. It pairs with the
     * onSuccess call in onResume and skips the call if initView never set the presenter.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (policyPresenter != null) {
            policyPresenter.onFailure(this);
        }
    }

    /**
     * Unregisters from EventBus, matching the register in initView, so the subscriber method stops
     * receiving events after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes this view to the presenter's onSuccess. policyPresenter is assigned in initView,
     * which must have run before this.
     */
    @Override
    protected void onResume() {
        super.onResume();
        policyPresenter.onSuccess(this);
    }
}
