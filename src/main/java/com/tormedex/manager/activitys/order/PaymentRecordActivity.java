/*
 * Lists an order's payment records grouped by year and month, and offers the ways to collect a
 * payment or delete one. recordsRequest loads the records for orderNum, and bindRecords refills
 * recordsByDate and dateKeys in place. The adapter holds both objects, so notifyDataSetChanged
 * redraws from them. The list reloads on a swipe, on onResume after the first successful load, and
 * on the ADD_PAYMENT event, which deleteRequest itself posts. Deleting takes two steps:
 * onItemEvent stores the chosen group key and index and shows deletePopup, then a click on the
 * delete view sends deleteRequest, whose compute reads that stored selection.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.DateUtil2;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.collectionManagement.ChoosePaymentMethodActivity;
import com.tormedex.manager.adapter.PaymentRecordAdapter;
import com.tormedex.manager.adapter.ItemEventListener;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.PaymentRecord;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.PaymentRecordsRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.ConfirmPopup2;
import com.tormedex.manager.view.dialog.CollectionDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the toolbar, refresh, item and click listener interfaces, so each of those callbacks
 * lands in this activity.
 */
@ContentView(R.layout.activity_payment_record)
public class PaymentRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        ToolBarBackListener, ToolBarMenuListener, ItemEventListener, View.OnClickListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ListView mRecordList;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    LinearLayout mScanCode;
    @BindView
    TextView mScanText;
    @BindView
    ConstraintLayout clBottom;
    @BindView
    ConstraintLayout clCollectionRecords;
    @Extra
    boolean onlinePay;
    @Extra
    Order order;
    @Extra
    String orderNum;
    @BindView
    TextView onlinePaymentL;
    @BindView
    LinearLayout rlQrCode;
    @BindView
    TextView sendLink;
    @BindView
    ImageView ivLine1;
    /**
     * Holds the group keys in the order each month first appears; recordsByDate maps each key to
     * its records. The adapter holds both, so they are cleared and refilled rather than replaced.
     */
    List<String> dateKeys = new ArrayList<>();
    Map<String, List<PaymentRecord>> recordsByDate = new HashMap<>();
    PaymentRecordAdapter recordAdapter;
    /**
     * Counts successful loads. onResume reloads only when this is above zero, so the first resume
     * does not repeat the load started in initView.
     */
    private int loadCount = 0;
    Task<PaymentRecordsRes> recordsRequest;
    Task<BaseResponse> deleteRequest;
    /**
     * Set by onItemEvent and read by deleteRequest; reset to "" and 0 after a successful delete.
     */
    String selectedKey;
    int selectedIndex;
    @Extra
    boolean isOver;
    ConfirmPopup2 deletePopup;
    private CollectionDialog payDialog;
    /**
     * Opens the add/edit payment screen for orderNum; reached from the toolbar menu after the
     * permission check.
     */
    private void openAddPayment() {
        Intent intent = new Intent(this, AddEidtPaymentActivity.class);
        intent.putExtra("orderNum", orderNum);
        startActivity(intent);
        //埋点
        new EscortSession("9wasph").initTask();
    }

    private void showQrCodePayment() {
        showPaymentDialog("二维码收款");
    }

    /**
     * true opens ChoosePaymentMethodActivity with the whole Order; false shows the collection
     * dialog labelled 二维码收款.
     */
    private void choosePaymentMethod(boolean scan) {

        if(scan) {
            // 跳转到扫一扫
            Intent intent = new Intent(this, ChoosePaymentMethodActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
            //埋点
            new EscortSession("jur3wr").initTask();
        } else {
            //跳转到生成二维码支付
            showQrCodePayment();
        }
    }

    /**
     * Replaces any open collection dialog; the type string is passed to CollectionDialog
     * unchanged.
     */
    private void showPaymentDialog(String type) {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        payDialog = new CollectionDialog(this, order, orderNum ,type);
        payDialog.initView();
        //埋点
        new EscortSession("as58h6").initTask();
    }

    private void bindRecords(PaymentRecordsRes res) {
        // Hides the records section when the response has no records.
        clCollectionRecords.setVisibility(res.getPaymentRecords().size() == 0 ? View.GONE : View.VISIBLE);
        recordsByDate.clear();
        dateKeys.clear();
        for (int x = 0; x < res.getPaymentRecords().size(); x++) {
            PaymentRecord paymentRecord = res.getPaymentRecords().get(x);
            // Records whose createTime falls in the same year and month share one key. For
            // example, records from March, March and February, in that order, give the keys March
            // then February, holding two records and one.
            String dateKey = DateUtil2.formatDateTime(paymentRecord.getCreateTime(), DateUtil2.dottedYearMonthPattern);
            if (!recordsByDate.containsKey(dateKey)) {
                List<PaymentRecord> list = new ArrayList<>();
                list.add(paymentRecord);
                recordsByDate.put(dateKey, list);
                dateKeys.add(dateKey);
            } else {
                recordsByDate.get(dateKey).add(paymentRecord);
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Only stores the selection and shows the popup; nothing is deleted until its delete view is
     * clicked.
     */
    @Override
    public void onItemEvent(String key, int index) {
        selectedKey = key;
        selectedIndex = index;
        if (deletePopup != null) {
            deletePopup.showFireMessage(3);
            //弹窗
            deletePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Toolbar menu that needs permission 004004 with no Nurse exception, though initView hides the
     * menu for Nurse accounts.
     */
    @Override
    public void MenuClick(View m) {
        boolean hasPermission = PermissionUtils.isPermissionGranted("004004");
        if (hasPermission) {
            openAddPayment();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        deletePopup = new ConfirmPopup2(this, this);
        mRefreshLayout.setColorSchemeResources(2131100372, 2131100013);
        mRefreshLayout.setOnRefreshListener(this);
        // Nurse accounts always pass true as the adapter flag; other accounts pass isOver.
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            recordAdapter = new PaymentRecordAdapter(recordsByDate, dateKeys, this, true, orderNum);
        } else {
            recordAdapter = new PaymentRecordAdapter(recordsByDate, dateKeys, this, isOver, orderNum);
        }
        mRecordList.setAdapter(recordAdapter);
        //第一次进来显示一下加载条
        showLoadingDialog();
        executeTasks(recordsRequest);
        // A finished order hides both the menu and the whole bottom collection bar.
        if (isOver) {
            mSimpleToolBar.getMoreView().setVisibility(View.GONE);
            clBottom.setVisibility(View.GONE);
        } else {
            mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
            // This local, which shadows the onlinePay field, comes from the stored preference and
            // is forced true for Nurse accounts.
            boolean onlinePay = UserPrefs.getBoolean2("onlinePay", false);
            if (UserPrefs.getAccountType() == AccountType.Nurse) {
                onlinePay = true;
            }
            clBottom.setVisibility(onlinePay ? View.VISIBLE : View.GONE);
        }
        // Registered here and unregistered in finish, not in onDestroy.
        EventBus.getDefault().register(this);

        // Runs after the isOver branch, so Nurse accounts lose the menu even on open orders. Nurse
        // accounts keep the QR row, and other accounts lose it.
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            mSimpleToolBar.getMoreView().setVisibility(View.GONE);
            mScanCode.setVisibility(View.GONE);
            ivLine1.setVisibility(View.GONE);
            onlinePaymentL.setText("客户在线付款");
            sendLink.setText("（发送付款链接）");
        } else {
            onlinePaymentL.setText("客户远程付款");
            sendLink.setText("发送付款链接和收款码");
            rlQrCode.setVisibility(View.GONE);
            ivLine1.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        recordsRequest = new Task<PaymentRecordsRes>() {
            @Override
            public PaymentRecordsRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderNum);
                return new SecureRequest<>(PaymentRecordsRes.class).execute(ApiUrls.paymentRecord, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(PaymentRecordsRes result) {
                // The loading dialog and the swipe spinner are cleared whether or not the load
                // succeeded; a failed load keeps the previous list.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

                if (result.isSuccess()) {
                    loadCount++;
                    bindRecords(result);
                }
            }
        };
        deleteRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "004004");
                //这里用的是CID
                params.put("cId", recordsByDate.get(selectedKey).get(selectedIndex).getcId());
                params.put("orderId", orderNum);
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.deletePaymentRecord, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    showMessage("删除成功");
                    // This activity's own refreshPayment subscribes to ADD_PAYMENT, so the list is
                    // also reloaded from the server after the local removal.
                    EventBus.getDefault().post(new Object(), "ADD_PAYMENT");
                    // Removes the record locally so the list changes before the reload returns.
                    recordsByDate.get(selectedKey).remove(selectedIndex);
                    recordAdapter.notifyDataSetChanged();
                    selectedKey = "";
                    selectedIndex = 0;
                    if (deletePopup != null) {
                        deletePopup.dismiss();
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().unregister(this);
    }

    @OnClick
    void mScanCode() {
        boolean hasPermission = PermissionUtils.isPermissionGranted("004004");
        if (hasPermission) {
            choosePaymentMethod(true);
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view with this id starts a deletion; other clicks that reach this listener are
        // ignored.
        if (v.getId() == 2131298285) {
            //删除
            showLoadingDialog();
            executeTasks(deleteRequest);
        }
    }

    @Override
    public void onRefresh() {
        executeTasks(recordsRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the reload until one load has succeeded.
        if (loadCount > 0) {
            executeTasks(recordsRequest);
        }
    }

    @Subscriber(tag = "ADD_PAYMENT")
    void refreshPayment(Object event) {
        //这里显示一下加载条
        showLoadingDialog();
        executeTasks(recordsRequest);
    }

    /*客户在线付款*/
    @OnClick
    void rlOnlinePayment() {
        boolean hasPermission = PermissionUtils.isPermissionGranted("004004");
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            hasPermission = true;
        }
        if (hasPermission) {
            showPaymentDialog("客户在线付款");
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }
    /**
     * Shows the QR collection dialog through choosePaymentMethod(false), with the same Nurse
     * exception.
     */
    @OnClick
    void rlQrCode() {
        boolean hasPermission = PermissionUtils.isPermissionGranted("004004");
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            hasPermission = true;
        }
        if (hasPermission) {
            choosePaymentMethod(false);
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    /**
     * Loads the tutorial list for code "003".
     */
    @OnClick
    void rlTutorial() {
        new TutorialLoader(this, "003").loadTutorialList();
    }

    /**
     * Opens the online payment dialog on this event, without any permission check.
     */
    @Subscriber(tag = "POP_UP_PAYMENT_LINK")
    void POP_UP_PAYMENT_LINK(Object event) {
        showPaymentDialog("客户在线付款");
    }
}
