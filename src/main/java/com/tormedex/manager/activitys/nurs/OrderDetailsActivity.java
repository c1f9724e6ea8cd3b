/*
 * Shows the details of one nurse order, loaded by the orderCid extra, and lets the nurse grab it,
 * start service, end it, answer a customer's request to close it, or open related screens.
 * showOrderDetail receives each loaded OrderDetailsBean, keeps it in orderDetails and sets which
 * panels show and what the buttons say, based on order status, the selfEscorter and
 * hasServiceRecord flags and the close-request codes. The click handlers choose their action by
 * reading the button's current text, so the labels set in showOrderDetail decide what each tap
 * does. Three presenters do the work: one loads details, one accepts or starts the order, and one
 * handles the close request. Each success callback reloads the details and posts EventBus tags so
 * order lists elsewhere refresh. While an order waits to be accepted, a one-second Timer posts
 * through uiHandler to update the elapsed time since the order was placed.
 */
package com.tormedex.manager.activitys.nurs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.widget.RCImageView;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.CarePlanManagementActivity;
import com.tormedex.manager.activitys.order.PaymentRecordActivity;
import com.tormedex.manager.contract.ActionView;
import com.tormedex.manager.contract.OrderDetailView;
import com.tormedex.manager.contract.ReasonEndView;
import com.tormedex.manager.enums.OrderStatus;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.OrderInfo;
import com.tormedex.manager.model.nursr.ReasonEndList;
import com.tormedex.manager.model.nursr.order.OrderDetailsBean;
import com.tormedex.manager.presenter.FinishApplyPresenter;
import com.tormedex.manager.presenter.OrderActionPresenter;
import com.tormedex.manager.presenter.VideoUploadView;
import com.tormedex.manager.presenter.promoter.ResultView;
import com.tormedex.manager.presenter.promoter.VideoCompressView;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.manager.view.ReasonEndDialog;
import com.tormedex.manager.view.TopAnimatedToast;
import com.tormedex.manager.view.dialog.OrderDetailsDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The layout is injected from the annotation. The class is the view for the detail, order-action
 * and end-reason contracts, so every presenter calls back into this one instance.
 */
@ContentView(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity implements ToolBarBackListener, OrderDetailView, ActionView, ReasonEndView {

    /**
     * Loads the order detail. It comes from ServiceRegistry and is called again after every action
     * that changes the order.
     */
    private ResultView    orderPresenter;
    /**
     * OrderActionPresenter. Handles acceptOrder, used by the grab button, and startOrderService,
     * used after the start-service dialog.
     */
    private VideoUploadView     servicePresenter;
    /**
     * FinishApplyPresenter. Sends the nurse's agree or disagree answer to a customer's close
     * request through auditFinishApply.
     */
    private VideoCompressView closeOrderPresenter;
    @BindView
    SimpleToolBar           mSimpleToolBar;
    /**
     * Holds the most recent bean from showOrderDetail. It is null until the first load finishes,
     * and every click handler and dialog reads from it.
     */
    private OrderDetailsBean    orderDetails;
    /**
     * Shared by the start-service and agree/disagree dialogs. Whichever one is showing is
     * dismissed before a new one takes its place.
     */
    private ConfirmDialog2      confirmDialog;
    /**
     * Reason dialog for ending the order. It is rebuilt on each request so it gets the current
     * order id and appointment time.
     */
    private ReasonEndDialog      endOrderDialog;
    /**
     * Holds the "抢单成功" notice from onOrderAccepted, so a second success closes the first notice
     * before showing another.
     */
    private MessageDialog2      grabSuccessDialog;
    /**
     * Settlement breakdown dialog. It is built from orderDetails each time it opens.
     */
    private OrderDetailsDialog  settlementDialog;
    /**
     * 接单按钮的显示控制
     */
    private boolean             selfEscorter;
    /**
     * 底部按钮的显示控制
     */
    private boolean             hasServiceRecord;
    /**
     * 是否已抢单
     */
    private int grabbedFlag = 0;
    /**
     * 页面刷新
     */
    private Timer               refreshTimer;
    /**
     * Static, so it holds the handler made by the most recent initView. The timer thread sends it
     * what=1 messages, and it handles them on the thread that created it.
     */
    private static Handler                 uiHandler;
    /**
     * Appointment (visit) time from the last load. showEndInfo uses it as the start point when
     * counting served days.
     */
    private long                appointmentTime;
    /**
     * Time the close was requested, from the last load. It is formatted by formatEndTime and used
     * in showEndInfo's day count.
     */
    private long                finishApplyTime;
    /**
     * Starts empty. formatEndTime overwrites it only when finishApplyTime is non-zero, so a zero
     * time reuses the text from an earlier load, or "" if there was none.
     */
    private String              endTimeText   ="";
    @BindView
    ImageView                   ivEndIcon;
    @BindView
    CircleImageView             iv_avatar;
    @BindView
    RCImageView                 iv_cover_icon;
    @BindView
    LinearLayout                ll_settlement;
    @BindView
    RelativeLayout              ll_top_time;
    @BindView
    RelativeLayout              rl_time;
    @BindView
    TextView                    tvAmountOwed;
    @BindView
    TextView                    tvEndReason;
    @BindView
    TextView                    tvEndTime;
    @BindView
    TextView                    tvEndTitle;
    @BindView
    TextView                    tv_appointment;
    @BindView
    TextView                    tv_basic_information;
    @BindView
    TextView                    tv_complete_service_time;
    @BindView
    TextView                    tv_contact_clients;
    @BindView
    TextView                    tv_contact_number;
    @BindView
    TextView                    tv_customer_name;
    @BindView
    TextView                    tv_hour;
    @BindView
    TextView                    tv_in_progress;
    @BindView
    TextView                    tv_left;
    @BindView
    TextView                    tv_minute;
    @BindView
    TextView                    tv_money;
    @BindView
    TextView                    tv_order_number;
    @BindView
    TextView                    tv_order_time;
    @BindView
    TextView                    tv_orders;
    @BindView
    TextView                    tv_prepaid;
    @BindView
    TextView                    tv_reason_ending;
    @BindView
    TextView                    tv_right;
    @BindView
    TextView                    tv_second;
    @BindView
    TextView                    tv_service_point;
    @BindView
    TextView                    tv_service_start_time;
    @BindView
    TextView                    tv_service_title;
    @BindView
    View                view_line_30;
    /**
     * Extra that decides whether fee text and the care-record/end-order button pair appear while
     * in service or finished.
     */
    @Extra("openOrder")
    boolean                     openOrder;
    /**
     * Order id passed to every loadOrderDetail call, including reloads after actions and EventBus
     * refreshes.
     */
    @Extra("orderCid")
    String                      orderCid;
    /**
     * Panel for the end title, time, reason and icon. formatEndTime shows it and the self-escorter
     * finished branch hides it.
     */
    @BindView
    ConstraintLayout clTopEndViewW;
    @BindView
    ConstraintLayout cl_orders;
    @BindView
    ConstraintLayout cl_package;

    @Override
    protected void initView() {
        // Registers so the TAKE_ORDERS_INDEPENDENTLY_DETAILS subscriber below gets events.
        // onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);

        // The Timer runs off the UI thread, so it only sends message 1 here, and the countdown
        // views are updated from this handler.
        uiHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Reads orderDetails at tick time. The timer starts only inside
                        // showOrderDetail, after orderDetails is set.
                        updateCountdown(orderDetails);
                        break;
                    default:
                        break;
                }
            }
        };
        new EscortSession("f2t4tb").initTask();
    }

    @Override
    protected void initData() {

        // The detail presenter is attached before the first load, so showOrderDetail or showError
        // can reach this view. The other two presenters are only needed for later user actions.
        orderPresenter = ServiceRegistry.getInstance().getOrderDetailPresenter();
        orderPresenter.attachView(this);
        if (orderPresenter != null) {
            // The result comes back through the OrderDetailView callbacks, mainly showOrderDetail.
            orderPresenter.loadOrderDetail(orderCid);
        }

        // Created here rather than taken from the registry, so this screen has its own action
        // presenter.
        servicePresenter = new OrderActionPresenter();
        servicePresenter.attachView(this);

        closeOrderPresenter = new FinishApplyPresenter();
        closeOrderPresenter.attachView(this);
    }

    @Override
    public void BackClick(View v) {

        // The toolbar back arrow and the system back key both go through handleExit, so the
        // grab-finished event is posted either way.
        handleExit();
    }

    @Override
    public void showLoading() {
        // Shows the loading indicator with an empty message.
        showLoadingMessage("");
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void showEmpty() {
        // Only hides the loading indicator and leaves the layout as the last load set it.
        dismissLoadingSafe();

    }

    @Override
    public void onEndSuccess() {

    }

    @Override
    public void showReasonEnds(List<ReasonEndList> reasonEndLists) {

    }

    @Override
    public void onFinishApplyAudited() {
        // Called after an agree or disagree answer succeeds. It reloads this order, then posts
        // three tags so the in-progress, finished and accepted lists refresh.
        dismissLoadingSafe();
        if (orderPresenter != null) {
            orderPresenter.loadOrderDetail(orderCid);
        }
        //更新进行中列表
        EventBus.getDefault().post(new Object(), "NURSE_ORDER_IN_PROGRESS");
        //更新已结束列表
        EventBus.getDefault().post(new Object(), "NURSE_REFRESH_FINISHED");
        //更新已接单列表
        EventBus.getDefault().post(new Object(), "NURSE_REFRESH_PROCESSING");
    }


    /**
     * 快速抢单
     */
    @OnClick
    void tv_orders() {
        // The action depends on both status and label. For example, status WAITACCEPT with the
        // label "快速抢单" sends acceptOrder, and any other label does nothing for that status.
        if (orderDetails.getOrderStatus().equals(OrderStatus.WAITACCEPT.name())) {
            if (servicePresenter != null) {
                if (tv_orders.getText().toString().equals("快速抢单")) {//快速抢单
                    servicePresenter.acceptOrder(orderDetails.getOrderCid());
                }
            }
        }

        // While in service, the same button can mean start service, end order or care tasks,
        // depending on which label showOrderDetail set.
        if (orderDetails.getOrderStatus().equals(OrderStatus.SERVICEING.name())) {
            if (tv_orders.getText().toString().equals("确认到达并开始服务")) {//确认到达并开始服务
                long appointmentTime = orderDetails.getAppointmentTime();
                // Start is allowed only once the current time is past the appointment time. Before
                // that, a top toast shows for 3500 ms and nothing is sent.
                if (DateUtil2.isAfter(new Date(), new Date(appointmentTime))) {
                    showStartServiceDialog();
                } else {
                    TopAnimatedToast.create(this)
                            .setMessage("未到达上门时间无法开始服务！")
                            .setDisplayTime(3500L).show();
                }
            }

            if (tv_orders.getText().toString().equals("结束订单")) {//结束订单
                showEndOrderDialog();
            }
            if (tv_orders.getText().toString().equals("照护任务")) {//照护任务
                openCareTasks();
            }
        }
        //照护记录
        if (tv_orders.getText().toString().equals("照护记录")) {
            // This label is checked whatever the status. It opens the care-plan screen with the
            // order id under the key "orderNum".
            Intent intent = new Intent(this, CarePlanManagementActivity.class);
            intent.putExtra("orderNum", orderDetails.getOrderCid());
            startActivity(intent);
        }
    }

    /**
     * 照护记录
     */
    @OnClick
    void tv_left() {
        //不同意
        if (tv_left.getText().toString().equals("不同意")) {
            // false marks the answer as disagree. The same dialog code sends it to
            // auditFinishApply.
            showAgreeCloseDialog(false);
        }
        //照护任务
        if (tv_left.getText().toString().equals("照护任务")) {
            // tv_left takes the labels "不同意", "照护任务" or "照护记录", and each label runs its own
            // action.
            openCareTasks();
        }
        if (tv_left.getText().toString().equals("照护记录")) {
            Intent intent = new Intent(this, CarePlanManagementActivity.class);
            intent.putExtra("orderNum", orderDetails.getOrderCid());
            startActivity(intent);
        }
    }


    /**
     * 服务包详情
     */
    @OnClick
    void cl_package() {
        // Opens the service-package detail screen for this order's id.
        Intent intent = new Intent(this, PackageDetailsActivity.class);
        intent.putExtra("orderCid", orderDetails.getOrderCid());
        startActivity(intent);
        new EscortSession("b8fg43").initTask();
    }

    /**
     * 开启照护任务
     */
    private void openCareTasks() {
        // Shared by tv_orders and tv_left, so both labels open the same care-task screen.
        Intent intent = new Intent(this, NurseCareTasksActivity.class);
        intent.putExtra("orderCid", orderDetails.getOrderCid());
        startActivity(intent);
    }

    /**
     * 服务结束按钮控制(同意 or 不同意)
     */
    @OnClick
    void tv_right() {
        //同意
        if (tv_right.getText().toString().equals("同意")) {
            // true marks the answer as agree, which the dialog text says ends the order.
            showAgreeCloseDialog(true);
        }
        //结束订单
        if (tv_right.getText().toString().equals("结束订单")) {
            // The end-order label can be on tv_right or tv_orders, and both open the same reason
            // dialog.
            showEndOrderDialog();
        }
        //结算详情
        if (tv_right.getText().toString().equals("结算详情")) {
            // Any open settlement dialog is closed first. A fresh one is built from orderDetails
            // so it shows the latest reloaded figures.
            if (settlementDialog != null && settlementDialog.isShowing()) {
                settlementDialog.dismiss();
            }
            settlementDialog = new OrderDetailsDialog(this, orderDetails);
            settlementDialog.showDialog();
            new EscortSession("r1spx1").initTask();
        }
    }

    /**
     * 收款管理
     */
    @OnClick
    void tvCollectionManagement() {
        // Opens payment records. The order id goes under "orderNum" and onlinePay is always true.
        Intent intent = new Intent(this, PaymentRecordActivity.class);
        intent.putExtra("orderNum", orderDetails.getOrderCid());
        //判断订单状态
        boolean isOver = (orderDetails.getOrderStatus().equals("FINISHED")) ? true : false;
        // isOver is true only when the status string is exactly "FINISHED", which makes the
        // records screen treat the order as closed.
        intent.putExtra("isOver", isOver);
        // A minimal Order that carries only the patient name and the package price, for the
        // records screen.
        Order order = new Order();
        order.setPatientName(orderDetails.getCustomerName());
        order.setMealPrice(orderDetails.getSetMealPrice());
        intent.putExtra("order", order);
        intent.putExtra("onlinePay", true);
        startActivity(intent);
        new EscortSession("bvwa52").initTask();
    }

    /**
     * 联系客户
     */

    @OnClick
    void tv_contact_clients() {
        // Dials the raw number from the bean, not the masked text shown while waiting for
        // acceptance.
        UiUtils.callPhone(this, orderDetails.getBeingServedPhone());
    }


    /**
     * Runs on every load or reload. The status checks are three separate ifs, each setting the
     * views it cares about. Views a branch does not touch keep what an earlier load set, and a
     * status outside the three leaves the layout as it was apart from the shared fields at the
     * end.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showOrderDetail(OrderDetailsBean data) {

        this.orderDetails = data;

        // Summary saved as JSON under "orderRelatedInfo" in UserPrefs, for use outside this
        // screen.
        OrderInfo    order         = new OrderInfo();
        order.setCope(String.valueOf(orderDetails.getNeedPay()));
        order.setPaid(String.valueOf(orderDetails.getPaid()));
        // A negative arrears value means money is owed. For example, -120.5 is stored as the
        // formatted 120.5, while 0, a positive value or NaN is stored as "0".
        float arrears = orderDetails.getArrears();
        //取反
        boolean inArrears = Math.signum(arrears) == -1;
        if (inArrears) {
            arrears = NumberFormats.absolute(arrears);
            order.setArrears(NumberFormats.formatFloatSimple(arrears));
        } else {
            order.setArrears("0");
        }

        order.setUnitPrice(String.valueOf(orderDetails.getTodayPrice()));
        String json = new Gson().toJson(order);
        UserPrefs.putString("orderRelatedInfo", json);

        // A local copy so the waiting branch can mask it for display without changing the bean.
        String servicePhone = orderDetails.getBeingServedPhone();
        long   acceptTime   = orderDetails.getAcceptTime();
        String acceptTimeText         = null;
        // If formatting throws, acceptTimeText stays null unless a status branch below replaces it with
        // "---".
        try {
            acceptTimeText = DateUtil2.formatFullDateTime(acceptTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same pattern as the accept time. A failed format leaves null, and the start-time row
        // below prints its own placeholder when the raw time is 0.
        long serviceStartTime = orderDetails.getServiceStartTime();
        String startTimeText         = null;
        try {
            startTimeText = DateUtil2.formatFullDateTime(serviceStartTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The completion time is formatted here but replaced by "---" in the waiting and
        // in-service branches.
        long   completeTime = orderDetails.getCompleteTime();

        String completeTimeText       = null;
        try {
            completeTimeText = DateUtil2.formatFullDateTime(completeTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //已预付费
        int   prepaidDays = orderDetails.getPrepaidDays();
        //服务包单价
        float setMealPrice = orderDetails.getSetMealPrice();
        //已服务
        int   daysServed = orderDetails.getDaysServed();
        //服务时间(上门时间)
        appointmentTime = orderDetails.getAppointmentTime();
        //是否帮助抢单
        boolean selfEscorter      = orderDetails.isSelfEscorter();    //是否抢单订单
        // For an order the nurse grabbed themself, a zero appointment time hides the row. Other
        // orders always format the time, even when it is zero.
        if (tv_appointment != null) {
            if (selfEscorter) {
                if (appointmentTime != 0) {
                    showAppointmentTime(appointmentTime);
                } else {
                    tv_appointment.setVisibility(View.GONE);
                }
            } else {
                showAppointmentTime(appointmentTime);
            }
        }
        // Both flags are stored in fields for later use. The local selfEscorter above holds the
        // same value.
        hasServiceRecord=orderDetails.isHasServiceRecord();
        this.selfEscorter = orderDetails.isSelfEscorter();
        // The branches below treat 0 and 1 as two close-request states and any other value as no
        // request.
        int applyCloseOrder = orderDetails.getApplyCloseOrder();
        //0不同意 1 同意
        int    agreeCloseOrder    = orderDetails.getAgreeCloseOrder();
        String reasonEnding       = orderDetails.getReasonEnding();
        // Must be set before the showEndInfo calls below, which read the field.
        finishApplyTime = orderDetails.getFinishApplyTime();
        // Waiting for acceptance: shows the elapsed-time bar, hides the contact button and offers
        // only the grab button.
        if (orderDetails.getOrderStatus().equals(OrderStatus.WAITACCEPT.name())) {
            //待接单
            ll_top_time.setVisibility(View.VISIBLE);
            ll_settlement.setVisibility(View.GONE);
            rl_time.setVisibility(View.VISIBLE);
            tv_in_progress.setVisibility(View.GONE);
            // Does nothing if a timer already exists, so repeated reloads do not add more
            // one-second tasks.
            startTimer();
            tv_contact_clients.setVisibility(View.GONE);
            //替号码
            if (!TextUtils.isEmpty(servicePhone) && servicePhone.length() == 11) {
                // Masks only numbers exactly 11 characters long. For example, 12345678901 becomes
                // 123****8901, and other lengths are shown in full.
                String firstThree = servicePhone.substring(0, 3);
                String lastFour = servicePhone.substring(7, 11);
                servicePhone = new StringBuffer().append(firstThree).append("****").append(lastFour).toString();
            }

            tv_orders.setVisibility(View.VISIBLE);
            tv_orders.setText("快速抢单");
            // Adds 85 dp of top padding so the package card clears the visible top time bar. Other
            // branches set it back to 0 when they hide the bar.
            cl_package.setPadding(0, (int) DisplayUtils.dpToPx(this, 85), 0, 0);
            // Only prepaid days are shown before acceptance, because nothing has been served yet.
            if (tv_prepaid != null)
                tv_prepaid.setText("已预付费：" + prepaidDays + "天");
            // All three times show "---", since the order has not been accepted, started or
            // completed.
            acceptTimeText = "---";
            startTimeText = "---";
            completeTimeText = "---";
        }
        // In service: the top bar is hidden first, and only the service-record branch shows it
        // again.
        if (orderDetails.getOrderStatus().equals(OrderStatus.SERVICEING.name())) {
            ll_top_time.setVisibility(View.GONE);
            cl_package.setPadding(0, 0, 0, 0);
            //服务中（帮抢单）
            if (selfEscorter) {
                // A self-grabbed order in service shows just the care-record button, with no fee
                // line or settlement bar.
                tv_prepaid.setVisibility(View.GONE);
                ll_settlement.setVisibility(View.GONE);
                tv_orders.setVisibility(View.VISIBLE);
                tv_orders.setText("照护记录");
            } else {
                tv_prepaid.setVisibility(View.VISIBLE);
                // A service record exists, so fees are based on days served and the close-request
                // state decides the rest.
                if(hasServiceRecord){
                    if (tv_prepaid != null) {
                        if(openOrder) {
                            tv_prepaid.setVisibility(View.VISIBLE);
                        }else{
                            tv_prepaid.setVisibility(View.GONE);
                        }
                        // Earnings so far are days served times package price. For example, 3 of 7
                        // days at 200.0 gives the text 3/7天 and 600.0元.
                        float income = daysServed * setMealPrice;
                        tv_prepaid.setText("费用：已服务：" + daysServed + "/" + prepaidDays + "天 可得" + NumberFormats.formatFloatSimple(income) + "元");
                    }
                    //服务中 （其他工单）
                    ll_top_time.setVisibility(View.VISIBLE);
                    rl_time.setVisibility(View.GONE);
                    tv_in_progress.setVisibility(View.VISIBLE);
                    cl_package.setPadding(0, (int) DisplayUtils.dpToPx(this, 85), 0, 0);
                    // Request state 0: the end panel shows "等待客户同意". agreeCloseOrder -1 shows no
                    // icon, 0 adds the not-agreed icon, and any other value leaves the panel as
                    // formatEndTime left it.
                    if (applyCloseOrder == 0) {
                        endTimeText = formatEndTime(finishApplyTime, completeTimeText,View.GONE);
                        if (agreeCloseOrder == -1) {
                            showEndInfo("结束中：等待客户同意", endTimeText, reasonEnding, View.GONE);
                        }
                        if (agreeCloseOrder == 0) {
                            showEndInfo("结束中：等待客户同意", endTimeText, reasonEnding, View.VISIBLE);
                            ivEndIcon.setImageResource(R.drawable.notagree);
                        }
                    } else if (applyCloseOrder == 1) {
                        // Request state 1: the customer asked to stop. The bottom bar turns into
                        // disagree/agree buttons, which run through showAgreeCloseDialog.
                        endTimeText = formatEndTime(finishApplyTime, completeTimeText, View.VISIBLE);
                        showEndInfo("客户申请结束订单，计费已停止", endTimeText, reasonEnding, View.GONE);
                        ll_settlement.setVisibility(View.VISIBLE);
                        view_line_30.setVisibility(View.VISIBLE);
                        tv_left.setText("不同意");
                        tv_right.setText("同意");
                        // With agreeCloseOrder 0 the bottom bar is hidden again and the status
                        // banner switches to the platform-review message.
                        if (agreeCloseOrder == 0) {
                            showEndInfo("客户申请结束订单，计费已停止", endTimeText, reasonEnding, View.VISIBLE);
                            ivEndIcon.setImageResource(R.drawable.notagree);
                            view_line_30.setVisibility(View.GONE);
                            cl_orders.setVisibility(View.GONE);
                            tv_in_progress.setBackgroundResource(R.drawable.text_solid_delivered_conversion_bg);
                            tv_in_progress.setText("未同意：平台已介入请耐心等待处理");
                        }
                    } else {
                        // No close request: openOrder shows the care-record and end-order pair.
                        // Otherwise setOrdersVisible(false) hides the bottom bar.
                        ll_top_time.setVisibility(View.GONE);
                        cl_package.setPadding(0, 0, 0, 0);
                        if (openOrder) {
                            ll_settlement.setVisibility(View.VISIBLE);
                            tv_orders.setVisibility(View.GONE);
                            tv_left.setText("照护记录");
                            tv_right.setText("结束订单");
                        } else {
                            setOrdersVisible(false);
                        }
                    }
                }else{
                    // Service not started yet: offers the start button and shows expected
                    // earnings. For example, 7 prepaid days at 200.0 gives 1400.0元.
                    ll_settlement.setVisibility(View.GONE);
                    tv_orders.setVisibility(View.VISIBLE);
                    tv_orders.setText("确认到达并开始服务");
                    if (tv_prepaid != null) {
                        tv_prepaid.setText("费用：预计可服务：" + prepaidDays + "天 可得" + NumberFormats.formatFloatSimple(prepaidDays * setMealPrice) + "元");
                    }
                    // The start time shows "---" until service is confirmed.
                    startTimeText = "---";
                }
            }
            // Applies to every in-service case, whichever sub-branch ran.
            completeTimeText = "---";

        }
        // Finished: the bottom bar always offers care records on the left and settlement details
        // on the right.
        if (orderDetails.getOrderStatus().equals(OrderStatus.FINISHED.name())) {
            ll_top_time.setVisibility(View.GONE);
            view_line_30.setVisibility(View.GONE);
            cl_package.setPadding(0, 0, 0, 0);
            cl_orders.setVisibility(View.VISIBLE);
            tv_orders.setVisibility(View.GONE);
            ll_settlement.setVisibility(View.VISIBLE);
            tv_left.setText("照护记录");
            tv_right.setText("结算详情");

            if (!selfEscorter) {
                // agreeCloseOrder 1 or 2 shows the end panel with the agree icon. The title comes
                // from applyCloseOrder 0 or 1, and any other value keeps the previous title.
                if (agreeCloseOrder == 1 || agreeCloseOrder == 2) {
                    endTimeText = formatEndTime(finishApplyTime, completeTimeText,View.GONE);
                    ivEndIcon.setImageResource(R.drawable.agree);
                    if (applyCloseOrder == 0) {
                        showEndInfo("等待客户同意", endTimeText, reasonEnding, View.GONE);
                    } else if (applyCloseOrder == 1) {
                        showEndInfo("客户申请结束订单，计费已停止", endTimeText, reasonEnding, View.GONE);
                    }

                }
                tv_service_start_time.setVisibility(View.VISIBLE);
                tv_prepaid.setVisibility(View.VISIBLE);
                if (tv_prepaid != null) {
                    // As in the in-service case, the fee line shows only when openOrder is set.
                    // Its text uses 已得 because the order has finished.
                    if(openOrder) {
                        tv_prepaid.setVisibility(View.VISIBLE);
                    }else{
                        tv_prepaid.setVisibility(View.GONE);
                    }
                    float income = daysServed * setMealPrice;
                    tv_prepaid.setText("费用：已服务：" + daysServed + "/" + prepaidDays + "天 已得" + NumberFormats.formatFloatSimple(income) + "元");
                }
            } else {
                // Self-grabbed finished orders hide the fee line, start time and end panel.
                tv_prepaid.setVisibility(View.GONE);
                tv_service_start_time.setVisibility(View.GONE);
                clTopEndViewW.setVisibility(View.GONE);
            }
        }


        //服务包封面图片
        Glide.with(this).load(orderDetails.getSetMealCover()).into(iv_cover_icon);
        //服务包标题
        tv_service_title.setText(orderDetails.getSetMealTitle());
        //金额
        tv_money.setText(NumberFormats.formatFloatSimple(orderDetails.getSetMealPrice()) + "元" + orderDetails.getSetMealDays() + "天");
        //客户头像
        RequestOptions options = new RequestOptions();
        // A default photo shows while the avatar loads, or when it has none.
        options.placeholder(R.drawable.photo_icon_default);
        // Glide is tied to this activity, so the load follows the activity's lifecycle.
        Glide.with(this).load(orderDetails.getCustomerAvatar()).apply(options).into(iv_avatar);
        //客户名称
        tv_customer_name.setText(orderDetails.getCustomerName());
        //性别，年龄
        tv_basic_information.setText("基本信息：" + orderDetails.getBeingServedGender() + "  " + orderDetails.getBeingServedAge() + "岁");
        //联系人电话
        tv_contact_number.setText("联系人电话：" + orderDetails.getBeingServedName() + "   " + servicePhone);
        //服务地点
        tv_service_point.setText("服务地点：" + orderDetails.getServiceAddress());
        //订单号
        tv_order_number.setText("订单号：" + orderDetails.getOrderNumber());
        //接单时间
        tv_order_time.setText("接单时间：" + acceptTimeText);
        //确认服务时间
        tv_service_start_time.setText(serviceStartTime == 0 ? "确认服务时间：---" : "确认服务时间：" + startTimeText);
        //完成服务时间
        tv_complete_service_time.setText("完成服务时间：" + completeTimeText);

        // Same sign rule as the arrears summary above, applied to the visible owed amount.
        float owed = orderDetails.getArrears();
        //取反
        boolean owes = Math.signum(owed) == -1;
        if (owes) {
            owed = NumberFormats.absolute(owed);
            String owedText = NumberFormats.formatFloatSimple(owed);
            tvAmountOwed.setText(owedText);
        } else {
            tvAmountOwed.setText("0");
        }
        //今日单价
        UserPrefs.putString("unitPrice", String.valueOf(orderDetails.getTodayPrice()));
    }

    /**
     * Writes the end panel. The served-day count is DateUtil2.daysBetween(finishApplyTime,
     * appointmentTime) plus one, so a result of 4 shows 已服务5天. Both fields must be set from the
     * current load before this is called.
     */
    private void showEndInfo(String endTitle, String endTime, String reasonEnding, int iconVisibility) {
        tvEndTitle.setText(endTitle);
        int daysBetween = DateUtil2.daysBetween(finishApplyTime, appointmentTime);
        tvEndTime.setText("时间：" + endTime + "  " + "已服务" + (daysBetween + 1) + "天");
        tvEndReason.setText("原因：" + reasonEnding);
        ivEndIcon.setVisibility(iconVisibility);
    }

    /**
     * Nulling the field lets startTimer create a new timer if it is needed again.
     */
    private void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * The start request is sent from the listener's onCancel, and onConfirm is left empty. Any
     * confirm dialog already showing is dismissed first.
     */
    private void showStartServiceDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        String text = "确认开始后系统将进行计时，请确认您是否已经到达并开始服务？";
        confirmDialog = new ConfirmDialog2(this, text);
        confirmDialog.initView();
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                if (servicePresenter != null) {
                    servicePresenter.startOrderService(orderDetails.getOrderCid());
                }
            }

            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * No first delay, then a tick every 1000 ms. Each tick is a new Message with what=1 sent to
     * the static handler. cancelTimer in onDestroy stops it.
     */
    private void startTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    uiHandler.sendMessage(msg);
                }
            }, 0, 1000);
        }
    }

    /**
     * true shows a single "照护任务" button, which tv_orders routes to openCareTasks. false hides the
     * divider and the whole bottom bar.
     */
    private void setOrdersVisible(boolean visible) {
        if (visible) {
            ll_settlement.setVisibility(View.GONE);
            tv_orders.setVisibility(View.VISIBLE);
            tv_orders.setText("照护任务");
        } else {
            view_line_30.setVisibility(View.GONE);
            cl_orders.setVisibility(View.GONE);
        }
    }

    /**
     * 同意结算
     */
    private void showAgreeCloseDialog(boolean agree) {
        // The dialog text depends on the answer, and the same agree flag is passed to
        // auditFinishApply from onCancel.
        String text = "";
        if (agree) {
            text = "选择同意后将结束此订单！";
        } else {
            text = "选择不同意此订单将由平台进行处理！";
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(this, text);
        confirmDialog.initView();
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                if (closeOrderPresenter != null) {
                    closeOrderPresenter.auditFinishApply(orderDetails.getOrderCid(), agree);
                }
            }

            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * 结束订单弹窗
     */
    private void showEndOrderDialog() {
        // The dialog is given the order id and appointment time. The end request and its result
        // are handled inside it.
        if (endOrderDialog != null && endOrderDialog.isShowing()) {
            endOrderDialog.dismiss();
        }
        endOrderDialog = new ReasonEndDialog(this, orderDetails.getOrderCid(), orderDetails.getAppointmentTime());
        endOrderDialog.initView();
    }

    private void handleExit() {
        // The finish event is posted only if a grab succeeded on this screen, which
        // onOrderAccepted marks by setting grabbedFlag to 1.
        if (grabbedFlag == 1) {
            EventBus.getDefault().post(new Object(), "NURSE_SUCCESSFULLY_ORDER_FINISH");
        }
        finish();
    }

    /**
     * 时间展示
     */
    private void showAppointmentTime(long appointmentTime) {
        // If formatting throws, the row keeps whatever text it had before.
        try {
            String timeText = DateUtil2.formatDateTime(appointmentTime, DateUtil2.chineseMinutePattern);
            tv_appointment.setText("服务时间：" + timeText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 判断月份、天、时间是否满10
     */
    private String padTwoDigits(long value) {
        // Pads a single character to two. For example, 7 becomes "07", while 12 and -5 are
        // returned unchanged.
        String text = String.valueOf(value);
        if (text.length() == 1) text = "0" + text;
        return text;
    }
    private void updateCountdown(OrderDetailsBean orderDetailBean) {
        // The current time comes from ClockTimer rather than the device clock.
        long currentTime = ClockTimer.getInstance().getTime();
        String nowText = null;
        String orderTimeText = null;
        // Both times are formatted to strings for DateUtil2's difference method. If formatting
        // throws, the strings stay null and are passed on as they are.
        try {
            nowText = DateUtil2.formatFullDateTime(currentTime);
            orderTimeText = DateUtil2.formatFullDateTime(orderDetailBean.getOrderTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long[] diff = DateUtil2.getHourMinuteSecondDiff(orderTimeText, nowText);
        // Entries 0, 1 and 2 are read as hours, minutes and seconds, so diff must hold at least
        // three values.
        for (int i = 0; i < diff.length; i++) {
            tv_hour.setText(padTwoDigits(diff[0]));
            tv_minute.setText(padTwoDigits(diff[1]));
            tv_second.setText(padTwoDigits(diff[2]));
        }
    }
    /**
     * Besides returning the end text, this hides the top bar and divider, shows the end panel,
     * resets the package padding and sets the bottom bar's visibility from ordersVisibility.
     */
    private String formatEndTime(long finishApplyTime, String completeTimeText,int ordersVisibility) {
        view_line_30.setVisibility(View.GONE);
        cl_orders.setVisibility(ordersVisibility);
        ll_top_time.setVisibility(View.GONE);
        clTopEndViewW.setVisibility(View.VISIBLE);
        cl_package.setPadding(0, 0, 0, 0);
        // A zero time keeps the current endTimeText, so the returned value may come from an
        // earlier load.
        if (finishApplyTime != 0) {
            try {
                endTimeText = DateUtil2.formatDateTime(finishApplyTime, DateUtil2.isoDatePattern);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return endTimeText;
    }

    @Override
    public void onOrderAccepted() {
        // After a grab: sets grabbedFlag, reloads so the screen moves to its in-service layout,
        // refreshes three lists and shows a success notice.
        dismissLoadingSafe();
        //已经抢单
        grabbedFlag = 1;
        if (orderPresenter != null) {
            orderPresenter.loadOrderDetail(orderCid);
        }
        //更新进行中列表
        EventBus.getDefault().post(new Object(), "NURSE_ORDER_IN_PROGRESS");
        //更新待接单列表
        EventBus.getDefault().post(new Object(), "NURSE_REFRESH_WAITACCEPT");
        //更新已接单列表
        EventBus.getDefault().post(new Object(), "NURSE_REFRESH_PROCESSING");

        if (grabSuccessDialog != null && grabSuccessDialog.isShowing()) {
            grabSuccessDialog.dismiss();
        }
        grabSuccessDialog = new MessageDialog2(this, "抢单成功", "我知道了");
        grabSuccessDialog.showDialog();

        // The listener is set after showDialog, and its button only closes the notice.
        grabSuccessDialog.setConfirmListener(new MessageDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {
                grabSuccessDialog.dismiss();
            }

        });
    }

    /**
     * 异步更新数据监听
     */
    @Subscriber(tag = "TAKE_ORDERS_INDEPENDENTLY_DETAILS")
    void take_orders_independently_details(Object obj) {
        // Lets other screens ask this one to reload by posting this tag.
        if (orderPresenter != null) {
            orderPresenter.loadOrderDetail(orderCid);
        }
    }

    @Override
    public void onBackPressed() {
        // Same path as the toolbar back arrow.
        handleExit();
    }


    @Override
    public void showError(String errorMsg) {
        // Matched by prefix, so any server message starting with this text shows the fixed toast
        // and other errors go to showMessage. A null errorMsg is not handled here.
        if (errorMsg.startsWith("你当前有正在服务中的订单")) {
            TopAnimatedToast.create(this)
                    .setMessage("你当前有正在服务中的订单,请结束后再接单")
                    .setDisplayTime(3500L).show();
        } else {
            showMessage(errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in initView, then calls onFailure(this) on each
        // presenter that exists.
        EventBus.getDefault().unregister(this);
        if (orderPresenter != null) {
            orderPresenter.onFailure(this);
        }
        if (servicePresenter != null) {
            servicePresenter.onFailure(this);
        }
        if (closeOrderPresenter != null) {
            closeOrderPresenter.onFailure(this);
        }
        // Stops the one-second ticks so nothing is sent to the handler after the screen is gone.
        cancelTimer();
    }

    @Override
    public void onServiceStarted() {
        // After service starts, reloads so the layout switches to its service-record state, then
        // refreshes the in-progress and accepted lists.
        dismissLoadingSafe();

        //更新当前数据
        if (orderPresenter != null) {
            orderPresenter.loadOrderDetail(orderCid);
        }
        //更新进行中列表
        EventBus.getDefault().post(new Object(), "NURSE_ORDER_IN_PROGRESS");
        //更新已接单列表
        EventBus.getDefault().post(new Object(), "NURSE_REFRESH_PROCESSING");
    }


}
