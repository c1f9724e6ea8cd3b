/*
 * Shows the signing history of the order stored as JSON under "orderInfo": the newest record
 * first, then a divider item, then older records. initView parses the order, attaches the adapter
 * and runs dataSource. dataSource is the Task built in initData; it sends the orderId to the
 * signing list API and rebuilds the list in deliverResult. Pull-to-refresh and the
 * REFRESH_GET_SIGNATURE_HISTORY event rerun the same task. The scan action loads agreements
 * through ProtocolPresenter, and onProtocolListLoaded then offers the new enabled ones or shows a
 * prompt to upload one. Item buttons open a signature picture full size or download it after a
 * permission check.
 */
package com.tormedex.manager.activitys.ProtocolManagement;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;

import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.agreement.SignatureHistoryAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.ProtocolViewUtils;
import com.tormedex.manager.contract.ProtocolView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.presenter.ProtocolPresenter;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;
import com.tormedex.manager.model.ProtocolManagement.SignatureHistoryBean;
import com.tormedex.manager.model.ProtocolManagement.SignatureHistoryList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.view.dialogs.order.ProtocolTicketDialog;
import com.tormedex.manager.view.dialogs.order.PhotoUploadDialog;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/*
 * 协议管理-详情
 * */
@ContentView(R.layout.activity_signing_detail)
public class AgreementSigningDetailActivity extends BaseActivity implements ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener, ProtocolView {
    /**
     * Shared with signatureAdapter, so the positions that item clicks report index straight into
     * this list, divider included.
     */
    List<SignatureHistoryList> signatureHistoryList = new ArrayList<>();

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView QRPaymentL;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    RelativeLayout rlNew;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    private SignatureHistoryAdapter signatureAdapter;
    /**
     * Assigned in initData and run through executeTasks from initView, onRefresh and the refresh
     * event, so initData has to run before any of them.
     */
    Task<SignatureHistoryBean> dataSource;
    @BindView
    TextView scanPaymentL;
    Order order;
    private ProtocolPresenter presenter;
    private ConfirmDialog2 uploadProtocolDialog;
    private ProtocolTicketDialog protocolSelectDialog;
    /**
     * Created in rlQrCode; onActivityResult forwards every result to it.
     */
    private PhotoUploadDialog qrCodeDialog;

    @Override
    public void BackClick(View v) {
        finish();
    }

    /*
     * 监听刷新页面
     * */
    @Subscriber(tag = "REFRESH_GET_SIGNATURE_HISTORY")
    void REFRESH_GET_SIGNATURE_HISTORY(Object content) {
        // Runs when an event is posted under this tag while the activity is registered, and
        // reloads behind a loading dialog.
        showLoadingDialog();
        executeTasks(dataSource);
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.bright_blue, R.color.red_FF5959);
        mRefreshLayout.setOnRefreshListener(this);
        String orderStr = UserPrefs.getString("orderInfo");
        Gson gson = new Gson();
        // Parsed once here. Its orderId feeds the history request, and its patient phone feeds the
        // protocol select dialog.
        order = gson.fromJson(orderStr, Order.class);// 把JSON数据转换成直接能用的东西，当然这东西得是一个类。
        signatureAdapter = new SignatureHistoryAdapter(signatureHistoryList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(signatureAdapter);
        showLoadingDialog();
        executeTasks(dataSource);
        bindItemClick();
        new EscortSession("loexlv").initTask();
    }

    @Override
    protected void initData() {
        dataSource = new Task<SignatureHistoryBean>() {

            @Override
            public SignatureHistoryBean compute() {
                SignatureHistoryBean bean;
                if (TextUtils.isEmpty("http://api.example")) {
                    bean = ModelUtils.buildModel(SignatureHistoryBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Keyed by the orderId of the order parsed in initView.
                    params.put("orderId", order.getOrderId());
                    // Sent with the stored DES token; the result is cast to the bean class given
                    // to SecureRequest.
                    bean = (SignatureHistoryBean) new SecureRequest(SignatureHistoryBean.class).execute(ApiUrls.signingList, params, UserPrefs.getDesToken());
                }
                return bean;
            }

            @Override
            public void deliverResult(SignatureHistoryBean bean) {
                // The loading dialog and the refresh spinner are both cleared before the result is
                // checked, so a failure still stops them.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (bean.isSuccess()) {
                    // rlNew is shown only when the response reports a change.
                    rlNew.setVisibility(bean.isHasChange() ? View.VISIBLE : View.GONE);
                    signatureHistoryList.clear();
                    signatureHistoryList.addAll(bean.getList());
                    List<SignatureHistoryList> newestRecords = new ArrayList<>();
                    List<SignatureHistoryList> olderRecords = new ArrayList<>();
                    if (!signatureHistoryList.isEmpty()) {
                        // Only the first record returned is flagged as new.
                        signatureHistoryList.get(0).setNew(true);
                    }
                    // Each record gets the online or offline item type from isOnline; index 0 goes
                    // to newestRecords and every later index to olderRecords.
                    for (int i = 0; i < signatureHistoryList.size(); i++) {
                        if (signatureHistoryList.get(i).isOnline()) {
                            signatureHistoryList.get(i).setItemType(SignatureHistoryList.ONLINE_PROTOCOL);
                        }
                        if (!signatureHistoryList.get(i).isOnline()) {
                            signatureHistoryList.get(i).setItemType(SignatureHistoryList.OFFLINE_AGREEMENT);
                        }
                        if (i >= 1) {
                            olderRecords.add(signatureHistoryList.get(i));
                        } else {
                            newestRecords.add(signatureHistoryList.get(i));
                        }
                    }
                    // The list is rebuilt as first record, divider, then older records. For
                    // records A, B, C it becomes A, divider, B, C; an empty response leaves only
                    // the divider.
                    signatureHistoryList.clear();
                    signatureHistoryList.addAll(newestRecords);
                    // The divider is a blank record that carries only the HISTORIC_PROTOCOL item
                    // type.
                    SignatureHistoryList divider = new SignatureHistoryList();
                    divider.setItemType(SignatureHistoryList.HISTORIC_PROTOCOL);
                    signatureHistoryList.add(divider);
                    signatureHistoryList.addAll(olderRecords);
                    signatureAdapter.setNewData(signatureHistoryList);
                } else {
                    // On failure the list stays as it was and the server message is shown.
                    showMessage(bean.getMessage());
                }
            }
        };
    }

    @Override
    public void onProtocolListLoaded(List<ProtocolList> agreements) {
        // Keeps only agreements flagged as new with status 1. If at least one remains, the select
        // dialog offers them; otherwise the upload prompt is shown.
        List<ProtocolList> protocolLists = new ArrayList<>();
        int newProtocolListCount = 0;
        for (ProtocolList agreement : agreements) {
            if (agreement.isNew() && agreement.getStatus() == 1) {
                newProtocolListCount++;
                protocolLists.add(agreement);
            }
        }
        if (newProtocolListCount > 0) {
            showProtocolSelectDialog(protocolLists);
        } else {
            showUploadProtocolDialog();
        }
    }

    private void downloadSignPic(String fileName, String url) {
        // The extension is taken from the last path segment of the URL; the saved file is fileName
        // plus that extension, in the offline-signed folder.
        String suffix = MediaFileUtils.getFileExtension(new File(url));
        showLoadingMessage("下载中...");
        String folder = StorageUtils.PathHelper.getDirPath("appfiles/线下签署的协议");
        String filePath = StorageUtils.PathHelper.getDirPath("appfiles/线下签署的协议") + fileName + suffix; // 本地保存路径
        // showMessage acts as the success callback and dismiss as the failure one. Each moves to
        // the UI thread before touching the loading dialog or showing a toast.
        FileDownloader.download(url, filePath, folder, new MessageView() {
            @Override
            public void showMessage(String message) {
                runOnUiThread(() -> {
                    dismissLoadingSafe();
                    AgreementSigningDetailActivity.this.showMessage("下载成功！");
                    // 刷新相册
                    Uri localUri = Uri.fromFile(new File(filePath));
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    sendBroadcast(localIntent);
                });
            }

            @Override
            public void dismiss() {
                runOnUiThread(() -> {
                    dismissLoadingSafe();
                    AgreementSigningDetailActivity.this.showMessage("下载失败！");
                });
            }
        });
    }

    @OnClick
    void mScanCode() {
        // A new presenter is made on each tap, and its agreement list arrives in
        // onProtocolListLoaded.
        presenter = new ProtocolPresenter();
        presenter.addView(this);
        presenter.loadAgreements(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the photo upload dialog can handle the results of what it launched.
        qrCodeDialog.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        showLoadingDialog();
        executeTasks(dataSource);
    }

    @OnClick
    void rlQrCode() {
        // A dialog that is still showing is dismissed first, so only one is on screen; the two
        // dialog methods below follow the same pattern.
        if (qrCodeDialog != null && qrCodeDialog.isShowing()) {
            qrCodeDialog.dismiss();
        }
        qrCodeDialog = new PhotoUploadDialog(this);
        qrCodeDialog.initView();
    }

    /**
     * 跳转到协议管理
     */
    public void goProtocolManagement() {
        // Opens protocol management only when this permission code is granted; otherwise a notice
        // dialog is created.
        if (PermissionUtils.isPermissionGranted("028")) {
            startActivity(new Intent(this, ProtocolManagementActivity.class));
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    private void bindItemClick() {
        //放大图片
        signatureAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A photo tap opens the picture full size. The case button downloads it, named by the
            // current ClockTimer time, once storage permission is granted.
            switch (view.getId()) {
                case R.id.ivSignaturePic:
                    startActivity(new Intent(this, BigImageActivity.class).putExtra("bigImageStr",
                            signatureHistoryList.get(position).getSignPicUrl()));
                    break;
                case R.id.btnLookCase:
                    AndPermission.with(this).runtime().permission(Group.STORAGE)
                            .onGranted(permissions -> downloadSignPic(String.valueOf(ClockTimer.getInstance().getTime()),
                                    signatureHistoryList.get(position).getSignPicUrl()))
                            .onDenied(permissions -> ConfirmDialog.create(this, "申请权限", "需要储存权限才能使用!",
                                    "开启权限", () -> PermissionPageManager.getInstance(this).openPermissionPage()).show())
                            .start();
                    break;
            }
        });
    }

    /*显示添加协议窗口*/
    private void showUploadProtocolDialog() {
        if (uploadProtocolDialog != null && uploadProtocolDialog.isShowing()) {
            uploadProtocolDialog.dismiss();
        }
        // Confirming is handled by SigningDetailDialogListener.
        uploadProtocolDialog = new ConfirmDialog2(this, "贵公司暂未上传协议，赶紧前往 上传协议吧。");
        uploadProtocolDialog.initView();
        uploadProtocolDialog.setCloseVisible(true);
        uploadProtocolDialog.showCancelButton("前往上传");
        uploadProtocolDialog.setOnConfirmListener(new SigningDetailDialogListener(this));
    }

    private void showProtocolSelectDialog(List<ProtocolList> agreements) {
        if (protocolSelectDialog != null && protocolSelectDialog.isShowing()) {
            protocolSelectDialog.dismiss();
        }
        // Offers the filtered agreements together with the order's patient phone.
        protocolSelectDialog = new ProtocolTicketDialog(this, order.getPatientPhone(), agreements);
        protocolSelectDialog.initView();
    }

    /**
     * The loading, empty and error callbacks are passed to the shared helpers.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void onSaveSuccess() {
        ProtocolViewUtils.showProtocolList(this);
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
    public void showNetworkError() {
        ProtocolViewUtils.showNetworkError(this);
    }

    @Override
    public void showError(String errorMsg) {
        BaseViewHelper.showErrorMessage(this, errorMsg);
    }
}
