/*
 * Shows one instant-service order and lets the user act on it: accept it, cancel it, confirm a
 * refund, call the customer, and start, finish, cancel or re-staff its service records.
 * orderInfoTask fetches the order by orderId, and its deliverResult passes the data to
 * showOrderDetail, which fills the views and picks the single service record the adapter shows.
 * Record actions go through ServiceOrderPresenter and acceptance through OrderAcceptPresenter.
 * Their callbacks reload the order and post an int array of status labels under
 * "INSTANT_ORDER_LIST_REFRESH". Most branches differ by UserPrefs.getAccountType(): Admin, Nurse,
 * or any other type.
 */
package com.tormedex.manager.activitys.instantService;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.ScreenUtils;
import com.tormedex.manager.utils.UiUtils;
import app.sysinfo.StringUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.api.OrderStatus;
import com.tormedex.manager.api.ProgressStatus;
import com.tormedex.manager.api.ServiceOrderStatus;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.instantservice.ServiceRecordAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.contract.ResetView;
import com.tormedex.manager.contract.ChoiceView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.presenter.ServiceOrderPresenter;
import com.tormedex.manager.presenter.OrderAcceptPresenter;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.instantService.OrderList;
import com.tormedex.manager.model.instantService.ServiceRecordList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.dialogs.identity.RefundDialog;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the swipe-refresh and toolbar-back callbacks, plus the ChoiceView and ResetView
 * callbacks that the two presenters call once they are added as views in initView.
 */
@ContentView(R.layout.activity_real_time_order_details)
public class RealTimeOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ToolBarBackListener, ChoiceView, ResetView {
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvStatus;
    @BindView
    TextView tv_service_title;
    @BindView
    TextView tv_money;
    @BindView
    TextView tv_gender;
    @BindView
    TextView tv_phone;
    @BindView
    TextView tvPaymentTime;
    @BindView
    TextView tvReceivingOrders;
    @BindView
    TextView tvCancellation;
    @BindView
    TextView tv_service_time;
    @BindView
    TextView tv_service_address;
    @BindView
    TextView tv_service_remarks;
    @BindView
    TextView tvTimeArrival;
    @BindView
    TextView tvCancellationTime;
    @BindView
    TextView tvCompleteTime;
    @BindView
    LinearLayout cl_orders;
    @BindView
    ImageView iv_cover_icon;
    @BindView
    TextView tvPaid;
    @BindView
    TextView tvRefunded;//退款金额
    @BindView
    TextView tvPayCount;//付费次数
    @BindView
    TextView tvRefundLabel;
    @BindView
    ImageView ivRefundBack;
    /**
     * Sent as the "orderId" parameter to both the info and the cancel endpoints, and passed on to
     * the record, caregiver and refund screens.
     */
    @Extra("orderId")
    String orderId;//订单编号
    @Extra("state")
    int state; // 当前状态，1=待接单，2=服务中，3=已完成，4已取消
    /**
     * Picks the record shown to non-admin accounts: 0 shows the last record after sorting, and any
     * other value shows the record whose index matches it; showAcceptSuccessDialog sets it to 1.
     */
    @Extra("serviceIndex")//服务序号
            int serviceIndex;
    @BindView
    TextView tvServiceProgress;//服务进度
    /**
     * Adapter position of the last child click; startServiceRecord and the caregiver-change
     * subscriber read the record at this position.
     */
    private int selectedPosition;

    /**
     * The same list instance is given to the adapter and to setNewData, so showOrderDetail refills
     * it in place with at most one record.
     */
    private List<ServiceRecordList> serviceRecords = new ArrayList<>();
    private ServiceRecordAdapter recordAdapter;
    /**
     * Set only when an info load succeeds; the refund, package, phone, accept and cancel handlers
     * read it.
     */
    private OrderList orderInfo;
    private Task<OrderList> orderInfoTask;
    private Activity activity;
    private Task<BaseResponse> cancelOrderTask;
    private ConfirmDialog2 cancelDialog;
    private MessageDialog2 acceptSuccessDialog;
    /**
     * Shared by the other-hospital dialog and the refund-remark dialog, so opening either
     * dismisses the other if it is showing.
     */
    private ConfirmDialog2 acceptDialog;
    private boolean needHandRefund = false;//是否需要手动退款
    private boolean hasRefundRemark = false;//退款是否有原因
    private RefundDialog refundDialog;
    private ServiceOrderPresenter orderPresenter;
    private OrderAcceptPresenter acceptPresenter;

    @Override
    protected void initView() {
        // Needed for the two @Subscriber methods; onDestroy unregisters.
        EventBus.getDefault().register(this);
        activity = this;
        mSimpleToolBar.setBackListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.theme, R.color.primaryLight);
        mRefreshLayout.setOnRefreshListener(this);
        // 添加线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        recordAdapter = new ServiceRecordAdapter(serviceRecords, "RealTimeOrderDetailActivity");
        mRecyclerView.setAdapter(recordAdapter);
        showLoadingDialog();
        // Relies on initData having already assigned orderInfoTask; the first load starts before
        // the presenters exist, and deliverResult does not use them.
        executeTasks(orderInfoTask);
        // Both presenters get this activity as their view, and onDestroy removes it from each.
        orderPresenter = new ServiceOrderPresenter();
        orderPresenter.addView(this);
        acceptPresenter = new OrderAcceptPresenter();
        acceptPresenter.addView(this);
        setAdapterListeners();

    }

    @Override
    protected void initData() {
        orderInfoTask = new Task<OrderList>() {
            @Override
            public OrderList compute() {
                // 检查数据接口
                OrderList data;
                // With an empty base address a model is built locally by ModelUtils instead of
                // calling the server; otherwise the request below runs.
                if (TextUtils.isEmpty("http://service.example")) {
                    data = ModelUtils.buildModel(OrderList.class);
                    Log.i("devlog", "详情: ");
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    // Admin accounts use the admin info endpoint, and every other account type
                    // uses the escorter endpoint.
                    String urlStr = UserPrefs.getAccountType() == AccountType.Admin ? "http://service.example/api/immediately/service/order/info"//管理端
                            : "http://service.example/api/escorter/immediately/service/order/info";//护工管理端

                    data = new SecureRequest<>(OrderList.class).execute(urlStr, params,
                            UserPrefs.getDesToken());
                }
                return data;
            }

            @Override
            public void deliverResult(OrderList data) {
                dismissLoadingSafe();
                // Pull-to-refresh and every reload end here, so the spinner is stopped whether the
                // load succeeded or failed.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On failure the previous orderInfo and views are kept and only the server message
                // is shown.
                if (data.isSuccess()) {
                    orderInfo = data;
                    showOrderDetail(data);
                } else {
                    showMessage(data.getMessage());
                }
            }
        };
        cancelOrderTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse data;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    data = new BaseResponse();
                    data.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    data = new SecureRequest<>(BaseResponse.class).execute("http://service.example/api/immediately/service/manager/cancel/order",
                            params, UserPrefs.getDesToken());
                }
                return data;
            }

            @Override
            public void deliverResult(BaseResponse data) {
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    // Tells the list screen which status tabs to reload: an order waiting for
                    // acceptance refreshes 待接单 and 已取消, one in service also refreshes 服务中, and any
                    // other state posts an empty array.
                    int[] statusOrder = {};
                    if (orderInfo.getState() == OrderStatus.待接单.getLabel()) {
                        statusOrder = new int[]{OrderStatus.待接单.getLabel(), OrderStatus.已取消.getLabel()};
                    } else if (orderInfo.getState() == OrderStatus.服务中.getLabel()) {
                        statusOrder = new int[]{OrderStatus.待接单.getLabel(), OrderStatus.服务中.getLabel(), OrderStatus.已取消.getLabel()};
                    }
                    EventBus.getDefault().post(statusOrder, "INSTANT_ORDER_LIST_REFRESH");
                    // After a successful cancel the screen closes; on failure it stays open with
                    // the message shown.
                    finish();
                } else {
                    showMessage(data.getMessage());
                }
            }
        };
    }

    private void setAdapterListeners() {
        // Tapping a record opens the full record history for this order, then starts an
        // EscortSession whose key differs for admin and non-admin accounts.
        recordAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(activity, ServiceRecordActivity.class)
                    .putExtra("orderId", orderId));
            if (UserPrefs.getAccountType() == AccountType.Admin) {
                new EscortSession("ad62eq").initTask();
            } else {
                new EscortSession("gwki1l").initTask();
            }
        });
        recordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Saved before the switch because the caregiver change completes later, through an
            // EventBus event, and needs to know which record was tapped.
            selectedPosition = position;
            switch (view.getId()) {
                case R.id.img_remove:
                    orderPresenter.cancelRecord(serviceRecords.get(selectedPosition).getRecordId());
                    break;
                case R.id.txt_service_action://结束服务
                    orderPresenter.finishRecord(serviceRecords.get(selectedPosition).getRecordId());
                    break;
                case R.id.img_fire:
                    // Opens the caregiver picker with pageType 31; the chosen id comes back
                    // through the "ORDER_DETAILS_CHANGE_CAREGIVER" subscriber below.
                    startActivity(new Intent(activity, ArrangeCaregiverActivity.class)
                            .putExtra("pageType", 31));
                    new EscortSession("ygzokm").initTask();
                    break;
                case R.id.txt_addmoney://开始服务
                    startServiceRecord();
                    break;
            }
        });
    }

    /**
     * 开始服务
     */
    private void startServiceRecord() {
        // Passes the selected record's id and current start time; the presenter reports back
        // through onStartTimeSet.
        orderPresenter.setNeedTime(serviceRecords.get(selectedPosition).getRecordId(),
                serviceRecords.get(selectedPosition).getStartTime());
    }

    @Subscriber(tag = "ORDER_DETAILS_CHANGE_CAREGIVER")
    void order_details_change_caregiver(String id) {
        // Applies the caregiver id from the picker to the record at selectedPosition, which was
        // set when img_fire was tapped.
        orderPresenter.changeEscort(serviceRecords.get(selectedPosition).getRecordId(), id);
    }

    private String formatTime(Long time) {
        return DateUtil2.formatDateOrZeros(time, DateUtil2.minutePattern);
    }

    private void showAcceptSuccessDialog() {
        // Any earlier dialog is dismissed so that only one success dialog shows at a time.
        if (acceptSuccessDialog != null && acceptSuccessDialog.isShowing()) {
            acceptSuccessDialog.dismiss();
        }
        acceptSuccessDialog = new MessageDialog2(this, "接单成功", "查看详情");
        acceptSuccessDialog.showDialog();
        // Not cancelable, so the user must press the button, which triggers the reload.
        acceptSuccessDialog.setCancelable(false);
        acceptSuccessDialog.setCanceledOnTouchOutside(false);
        acceptSuccessDialog.setConfirmListener(() -> {
            // Resets the record selection to index 1 so the reloaded view shows the first service
            // record of the newly accepted order.
            serviceIndex = 1;
            showLoadingDialog();
            executeTasks(orderInfoTask);
        });
    }

    private void showOrderDetail(OrderList orderInfo) {
        int serviceProgressStatus = 0;//0表示隐藏，1表示显示服务中
        int bottomOrdersStatus = 0;//0表示隐藏，1表示显示
        int recordListStatus = 1, labelColor = 0;//服务记录列表：0表示隐藏，1表示显示
        String statusText = "", receiving_orders = "", cancellation = "";
        int cancellationColor = R.color.grayBg;
        // Maps the order state to label text, colour and visibility flags. For example, state 2
        // shows "进行中", the progress line and the bottom bar, with "取消订单" as cancel text; the
        // accept button is hidden because receiving_orders stays empty. Other state values keep
        // the defaults: empty text, no bottom bar, record list visible.
        switch (orderInfo.getState()) {
            case 1:
                statusText = "待接单";
                labelColor = R.color.primary;
                bottomOrdersStatus = 1;
                recordListStatus = 0;
                receiving_orders = "接单";
                cancellationColor = R.color.red;
                cancellation = "取消";
                break;
            case 2:
                statusText = "进行中";
                labelColor = R.color.grayText_book;
                serviceProgressStatus = 1;
                bottomOrdersStatus = 1;
                cancellation = "取消订单";
                cancellationColor = R.color.primaryDark;
                break;
            case 3:
                statusText = "已完成";
                labelColor = R.color.grayText_book;
                serviceProgressStatus = 1;
                break;
            case 4:
                statusText = "已取消";
                labelColor = R.color.orange;
                serviceProgressStatus = 1;
                break;
        }
        tvStatus.setText(statusText);
        tvStatus.setTextColor(ContextCompat.getColor(activity, labelColor));
        tv_service_title.setText(orderInfo.getMealName());
        tvPayCount.setText("X" + orderInfo.getPayCount());
        tv_money.setText(NumberFormats.formatFloatSimple(orderInfo.getAmount()));
        Glide.with(this).load(orderInfo.getCover()).into(iv_cover_icon);
        //套餐详情图片
        tvPaid.setText(NumberFormats.formatFloatSimple(orderInfo.getPayAmount()));
        tvRefunded.setText(NumberFormats.formatFloatSimple(orderInfo.getRefundAmount()));
        // A refund that needs manual handling shows a warning icon and the "确认退款" label, and sets
        // needHandRefund so that clRefund opens the refund dialog.
        if (orderInfo.isNeedHandRefund()) {
            ivRefundBack.setVisibility(View.VISIBLE);
            ivRefundBack.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_task_warning));
            tvRefundLabel.setText("确认退款");
            tvRefundLabel.setTextColor(ContextCompat.getColor(this, R.color.primary));
            needHandRefund = true;
        } else if (!orderInfo.isNeedHandRefund()) {
            // a reload after the refund was confirmed: no refund is offered any more
            needHandRefund = false;
            tvRefundLabel.setText("");
            // A refund remark shows a question-mark icon and sets hasRefundRemark, so that tapping
            // the icon shows the remark.
            if (!TextUtils.isEmpty(orderInfo.getRefundRemark())) {
                ivRefundBack.setVisibility(View.VISIBLE);
                ivRefundBack.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_question_mark));
                hasRefundRemark = true;
            } else {
                ivRefundBack.setVisibility(View.GONE);
            }
        }
        tv_phone.setText("联系客户：" + orderInfo.getCustomName() + "（" + orderInfo.getCustomTel() + "）");
        // Gender 0 shows female, and any other value shows male.
        tv_gender.setText(orderInfo.getGender() == 0 ? "患者性别：女" : "患者性别：男");
        tv_service_address.setText("服务地点：" + orderInfo.getAddress());
        tv_service_time.setText("预约时间：" + formatTime(orderInfo.getAppointTime()));
        tv_service_remarks.setText("备注信息：" + orderInfo.getRemark());
        tvPaymentTime.setText("支付时间：" + formatTime(orderInfo.getPayTime()));
        tvTimeArrival.setText("接单时间：" + formatTime(orderInfo.getAcceptTime()));
        tvCancellationTime.setText("取消时间：" + formatTime(orderInfo.getCancelTime()));
        tvCompleteTime.setText("完成时间：" + formatTime(orderInfo.getFinishTime()));
        tvReceivingOrders.setText(receiving_orders);
        tvReceivingOrders.setVisibility(!TextUtils.isEmpty(receiving_orders) ? View.VISIBLE : View.GONE);
        tvCancellation.setText(cancellation);
        tvCancellation.setTextColor(ContextCompat.getColor(activity, cancellationColor));
        // The record list is hidden only for orders waiting to be accepted.
        mRecyclerView.setVisibility(recordListStatus != 0 ? View.VISIBLE : View.GONE);
        List<ServiceRecordList> newList = orderInfo.getList();
        // Comparator.comparingLong needs API 24, so on older devices the records keep the server's
        // order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Collections.sort(newList, Comparator.comparingLong(serviceRecord -> serviceRecord.getIndex()));
        }
        serviceRecords.clear();
        // Admins see the first record that is neither completed nor cancelled. For example, with
        // indexes 1 (completed), 2 (in service) and 3 (pending), record 2 is shown.
        if (UserPrefs.getAccountType() == AccountType.Admin) {
            for (ServiceRecordList serviceRecordList : newList) {
                if (serviceRecordList.getState() != ServiceOrderStatus.已完成.getLabel() && serviceRecordList.getState() != ServiceOrderStatus.已取消.getLabel()) {
                    serviceRecords.clear();
                    serviceRecords.add(serviceRecordList);
                    break;
                }
            }
            // If every record is completed or cancelled, the first record after sorting is shown;
            // an empty server list leaves the adapter empty.
            if (serviceRecords.isEmpty() && !newList.isEmpty()) {
                serviceRecords.add(newList.get(0));
            }
        } else {
            // Other accounts see the record whose index equals serviceIndex, for example record 2
            // when serviceIndex is 2. When serviceIndex is 0, each non-matching pass replaces the
            // list with the last record. A nonzero serviceIndex with no match leaves the list
            // empty.
            for (ServiceRecordList serviceRecordList : newList) {
                if (serviceRecordList.getIndex() == serviceIndex) {
                    serviceRecords.clear();
                    serviceRecords.add(serviceRecordList);
                    break;
                } else if (serviceIndex == 0) {//显示最后一条记录
                    serviceRecords.clear();
                    serviceRecords.add(newList.get(newList.size() - 1));
                }
            }
        }
        recordAdapter.setNewData(serviceRecords);//显示单一服务进度
        // Admins keep the bottom bar the state switch chose and can cancel. For other accounts the
        // cancel button is hidden and the bar shows only while the order is 待接单, which leaves the
        // accept button.
        if (UserPrefs.getAccountType() == AccountType.Admin) {
            tvCancellation.setVisibility(View.VISIBLE);
        } else {
            tvCancellation.setVisibility(View.GONE);
            bottomOrdersStatus = 1;
            if (orderInfo.getState() != OrderStatus.待接单.getLabel()) {
                bottomOrdersStatus = 0;
            }
        }
        cl_orders.setVisibility(bottomOrdersStatus != 0 ? View.VISIBLE : View.GONE);
        // Shows served against paid counts, for example "已服务：2/5" after two of five paid services.
        String serviceProgress = "已服务：" + orderInfo.getServiceCount() + "/" + orderInfo.getPayCount();
        tvServiceProgress.setText(serviceProgress);
        tvServiceProgress.setVisibility(serviceProgressStatus != 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick
    void clPaid() {

    }

    @OnClick
    void clRefund() {
        // Does nothing unless the last load flagged a manual refund.
        if (needHandRefund) {
            if (refundDialog != null && refundDialog.isShowing()) {
                refundDialog.dismiss();
            }
            // The order id is copied into the model before it is handed to RefundDialog.
            orderInfo.setOrderId(orderId);
            refundDialog = new RefundDialog(this, orderInfo);
            refundDialog.display();
            new EscortSession("qyk9zw").initTask();
        }
    }

    @OnClick
    void ivRefundBack() {
        // Shows the refund remark in a dialog with a single "我知道了" button, but only when the last
        // load found a remark.
        if (hasRefundRemark) {
            if (acceptDialog != null && acceptDialog.isShowing()) {
                acceptDialog.dismiss();
            }
            acceptDialog = new ConfirmDialog2(this, orderInfo.getRefundRemark());
            acceptDialog.initView();
            acceptDialog.showCancelButton("我知道了");
        }

    }

    @OnClick
    void cl_service() {
        Intent packageIntent = new Intent(this, PackageDetailsActivity.class);
        // Opens the package page for this order's meal and names this screen as the caller.
        packageIntent.putExtra("mealId", orderInfo.getMealId());
        packageIntent.putExtra("activityPage", "RealTimeOrderDetailActivity");
        startActivity(packageIntent);
        if (UserPrefs.getAccountType() == AccountType.Admin) {
            new EscortSession("wjwvgr").initTask();
        } else {
            new EscortSession("bhls6p").initTask();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover the case where the presenters were never created in initView.
        if (orderPresenter != null) {
            orderPresenter.removeView(this);
        }
        EventBus.getDefault().unregister(this);
        if (acceptPresenter != null) {
            acceptPresenter.removeView(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void onRefresh() {
        // deliverResult stops the swipe spinner once the reload returns.
        showLoadingDialog();
        executeTasks(orderInfoTask);
    }

    @OnClick
    void tvReceivingOrders() {
        // A nurse's staff record is stored as JSON under "nursStr" and compared by hospital name
        // with the order; if nothing is stored, the tap does nothing.
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            String nurseStr = UserPrefs.getString("nursStr");
            if (!TextUtils.isEmpty(nurseStr)) {
                Gson gson = new Gson();
                Nur staff = gson.fromJson(nurseStr, Nur.class);
                // The same hospital accepts at once; a different hospital first asks for
                // confirmation.
                if (staff.getHospital().equals(orderInfo.getHospitalName())) {
                    acceptOrder();
                } else {
                    showOtherHospitalDialog();
                }
            }
        } else {//管理员
            // Any account type other than Nurse goes straight to acceptOrder, which opens the
            // caregiver picker.
            new EscortSession("mdr166").initTask();
            acceptOrder();
        }
    }

    private void showOtherHospitalDialog() {
        if (acceptDialog != null && acceptDialog.isShowing()) {
            acceptDialog.dismiss();
        }
        acceptDialog = new ConfirmDialog2(this, "您非当前订单所在医院，是否\n确认接单？");
        acceptDialog.initView();
        // The order is accepted from the dialog's onCancel callback, while onConfirm does nothing.
        acceptDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {

            @Override
            public void onCancel() {
                acceptOrder();
            }

            @Override
            public void onConfirm() {

            }
        });
    }

    private void acceptOrder() {
        // Nurses accept the order directly, and the presenter answers through
        // onInstantOrderAccepted.
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            if (acceptPresenter != null) {
                acceptPresenter.acceptOrder(orderId, "");
            }
        } else {//管理端去接单，选护工
            // Other accounts accept by picking a caregiver, opening the picker with pageType 2 and
            // this order's id.
            startActivity(new Intent(activity, ArrangeCaregiverActivity.class).putExtra("pageType", 2)
                    .putExtra("orderId", orderId));
            new EscortSession("xr7o6a").initTask();
        }
    }

    @OnClick
    void tv_text_phone() {//拨打电话
        // Dials the customer number from the last loaded order, then starts an EscortSession whose
        // key depends on the account type.
        UiUtils.callPhone(this, orderInfo.getCustomTel());
        if (UserPrefs.getAccountType() == AccountType.Admin) {
            new EscortSession("0tzhdu").initTask();
        } else {
            new EscortSession("hzaaej").initTask();
        }
    }

    @Override
    public void showLoading() {
        // showLoading delegates to BaseViewHelper.clearData, hideLoading to hideLoading, showEmpty
        // to loadData and showError to showErrorMessage.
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

    @OnClick
    void tvCancellation() {
        // Any dialog still showing is replaced, and the listener is given this activity;
        // cancelOrder is public.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        cancelDialog = new ConfirmDialog2(activity, "是否取消该订单？");
        cancelDialog.initView();
        cancelDialog.setOnConfirmListener(new OrderDetailListener(this));
    }

    public void cancelOrder() {
        // Runs cancelOrderTask, whose result either closes the screen or shows the server message.
        showLoadingDialog();
        executeTasks(cancelOrderTask);
        new EscortSession("28ptva").initTask();
    }

    @Override
    public void onStartTimeSet() {
        showLoadingDialog();
        executeTasks(orderInfoTask);
        // Nurses refresh the 进行中 tab, and other accounts post an empty array.
        int[] statusOrder = {};
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            statusOrder = new int[]{ProgressStatus.进行中.getLabel()};
        }
        EventBus.getDefault().post(statusOrder, "INSTANT_ORDER_LIST_REFRESH");
    }

    @Override
    public void onRecordFinished() {
        // Reloads this order; the tab labels come from ProgressStatus for nurses and from
        // OrderStatus for other accounts.
        showLoadingDialog();
        executeTasks(orderInfoTask);
        int[] statusOrder = {};
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            statusOrder = new int[]{OrderStatus.待接单.getLabel(), ProgressStatus.进行中.getLabel(), ProgressStatus.已完成.getLabel()};
        } else {
            statusOrder = new int[]{OrderStatus.待接单.getLabel(), OrderStatus.服务中.getLabel(), OrderStatus.已完成.getLabel()};
        }
        EventBus.getDefault().post(statusOrder, "INSTANT_ORDER_LIST_REFRESH");
    }

    @Override
    public void onEscortChanged() {
        // A caregiver change reloads only this screen and posts no list refresh.
        showLoadingDialog();
        executeTasks(orderInfoTask);
    }

    @Override
    public void onRecordCancelled() {
        showLoadingDialog();
        executeTasks(orderInfoTask);
        // Nurses refresh three ProgressStatus tabs, and other accounts refresh four OrderStatus
        // tabs, including 已取消.
        int[] statusOrder = {};
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            statusOrder = new int[]{ProgressStatus.进行中.getLabel(), ProgressStatus.已完成.getLabel(), ProgressStatus.已取消.getLabel()};
        } else {
            statusOrder = new int[]{OrderStatus.待接单.getLabel(), OrderStatus.服务中.getLabel(), OrderStatus.已完成.getLabel(), OrderStatus.已取消.getLabel()};

        }
        EventBus.getDefault().post(statusOrder, "INSTANT_ORDER_LIST_REFRESH");
    }

    //刷新订单详情
    @Subscriber(tag = "REFRESH_REAL_TIME_ORDER_DETAILS")
    void refresh_real_time_order_details(Object object) {
        // Any object posted under this tag triggers a full reload of the order.
        showLoadingDialog();
        executeTasks(orderInfoTask);
    }

    @Override
    public void onInstantOrderAccepted() {
        // Refreshes the pending and in-progress tabs before the success dialog, whose button
        // reloads this order.
        int[] statusOrder = new int[]{OrderStatus.待接单.getLabel(), ProgressStatus.进行中.getLabel()};
        EventBus.getDefault().post(statusOrder, "INSTANT_ORDER_LIST_REFRESH");
        showAcceptSuccessDialog();

    }
}
