/*
 * Shows one care order's detail screen and lets the user act on it. Three background Tasks fetch
 * the order, its related records (amounts and assigned caregivers) and the smart-device binding
 * flag; their deliverResult callbacks fill the views. These tasks start from initView,
 * pull-to-refresh, onResume and several EventBus subscribers, and each caller passes
 * showLoadingRepeated the number of tasks it starts, since every task calls dismissLoadingSafe on
 * delivery. The loaded Order and OrderInfo live in fields that the click handlers read, so those
 * handlers assume a successful load has already happened. The account type and the "Ultimate" flag
 * in UserPrefs decide which sections appear and whether an operation tap navigates directly or
 * only opens a picture dialog.
 */
package com.tormedex.manager.activitys.order;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.NumberFormats;
import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.network.HolderAdapter;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.activitys.OrderCaregiverBillingActivity;
import com.tormedex.manager.activitys.Print.SelectTicketTypeActivity;
import com.tormedex.manager.activitys.ProtocolManagement.AgreementSigningDetailActivity;
import com.tormedex.manager.activitys.ProtocolManagement.ProtocolManagementActivity;
import com.tormedex.manager.activitys.globalview.OrderBaseInfo;
import com.tormedex.manager.activitys.globalview.OrderDetailInfo;
import com.tormedex.manager.activitys.invoice.InvoiceDetailActivity;
import com.tormedex.manager.activitys.invoice.RequestAnInvoiceActivity;
import com.tormedex.manager.activitys.nurs.NurInformationActivity;
import com.tormedex.manager.activitys.projectServer.ProjectServerActivity;
import com.tormedex.manager.activitys.surcharge.ChooseSurchargeActivity;
import com.tormedex.manager.activitys.surcharge.SurchargeActivity;
import com.tormedex.manager.adapter.DragSwipeListener;
import com.tormedex.manager.adapter.item.NurseCardHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.CancelableView;
import com.tormedex.manager.contract.ProtocolView;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.BoundMattressBean;
import com.tormedex.manager.model.ListNotes;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.OrderInfo;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.ProtocolPresenter;
import com.tormedex.manager.presenter.TakeOrderPresenter;
import com.tormedex.manager.res.OrderInfoRes;
import com.tormedex.manager.res.OrderRes;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.SpanUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.QrCodeDialog;
import com.tormedex.manager.view.dialog.ItemSelectDialog;
import com.tormedex.manager.view.dialog.RemarkDialog;
import com.tormedex.manager.view.dialogs.order.PhotoUploadDialog;
import com.tormedex.manager.view.dialogs.order.ProtocolTicketDialog;
import com.tormedex.manager.view.urgepayment.UrgePaymentDialog;
import com.tormedex.widget.single.ListInScrollView;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the toolbar, refresh, list-item, drag-swipe, item-select, cancel and protocol
 * callbacks itself, so all of those events arrive on this one screen instance.
 */
@ContentView(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity implements ToolBarBackListener,
        SwipeRefreshLayout.OnRefreshListener, DragSwipeListener, AdapterView.OnItemClickListener,
        ToolBarMenuListener, ItemSelectDialog.Callback, CancelableView, ProtocolView {

    @BindView
    RelativeLayout rlPreAllocation;
    @BindView
    LinearLayout llExpediting;
    @BindView
    RelativeLayout rlTicketPrinting;

    /**
     * Holds the open remark dialog so that a second tap can dismiss it before building a new one.
     */
    private RemarkDialog remarkDialog;
    /**
     * Created only by tvOffLine; onActivityResult forwards every activity result to this instance.
     */
    private PhotoUploadDialog offlineSignDialog;
    @BindView
    SimpleToolBar mSimpleToolBar;


    @BindView
    TextView tvRemarkInfo;
    @BindView
    TextView tvTime;
    @BindView
    TextView tvRemarkName;
    @BindView
    ConstraintLayout clCenter;


    @BindView
    TextView tvSigned;
    @BindView
    ImageView ivSigned;
    @BindView
    RelativeLayout rlSigned;
    @BindView
    ConstraintLayout clNotEvenSigned;
    @BindView
    ConstraintLayout clSignedOne;
    @BindView
    ConstraintLayout clFullSignature;
    /**
     * Kept so that showProtocolDialog can close a visible protocol dialog before opening a
     * replacement.
     */
    private ProtocolTicketDialog protocolDialog;

    /**
     * Called from onProtocolListLoaded only when at least one agreement matched; signed holds just
     * those matching agreements.
     */
    private void showProtocolDialog(List<ProtocolList> signed) {
        // 关闭已存在的对话框
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.dismiss();
        }
        // Reads the patient phone from order, so orderRequest must have delivered successfully
        // before this runs.
        protocolDialog = new ProtocolTicketDialog(OrderDetailActivity.this, order.getPatientPhone(), signed);
        protocolDialog.initView();

    }

    @BindView
    ConstraintLayout clRemarks;


    /**
     * The remark panel is visible only when the order has notes (see bindOrderDetail), and this
     * tap opens the full remark list for the order.
     */
    @OnClick
    void clCenter() {
        Intent intent = new Intent(this, RemarkInfoActivity.class);
        intent.putExtra("orderId", order.getOrderId());
        startActivity(intent);
    }

    /**
     * signPicUrl holds whichever single signature image bindOrderDetail loaded; it stays "" when
     * the order has no signature or has both.
     */
    @OnClick
    void ivSigned() {
        Intent intent = new Intent(this, BigImageActivity.class);
        intent.putExtra("bigImageStr", signPicUrl);
        startActivity(intent);
    }
    @BindView
    ImageView tvReminder;
    /**
     * A new presenter is built on every tvOnLine tap, and onDestroy detaches the view from the
     * last one.
     */
    private ProtocolPresenter onlineSignPresenter;
    /**
     * Set by the ADD_EDIT_ATTENDANCE event and read in onResume; once true, it stays true until an
     * event delivers false.
     */
    private boolean needRefresh;
    private QrCodeDialog qrDialog;
    private UrgePaymentDialog urgePaymentDialog;
    private ConfirmDialog2 uploadDialog;
    private String signPicUrl = "";

    /**
     * Re-reads the "Ultimate" flag on each call and caches it in isUltimate, which
     * handleOperationClick uses to choose between direct navigation and the picture dialog. The
     * reminder icon shows only when the flag is off.
     */
    private void refreshUltimateViews() {
        isUltimate = UserPrefs.getBoolean("Ultimate", false);
        UiUtils.updateViewState(isUltimate, tvCarePlan, carePlanUltimate);
        UiUtils.updateViewState(isUltimate, tvBedMonitoring, bedMonitoringUltimate);
        UiUtils.setVisible(tvReminder, !isUltimate);
        if (isUltimate) {
            btn_Invoicing.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_logout_button));
        } else {
            btn_Invoicing.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_button_status));
        }

    }

    /**
     * Each amount string is parsed to a Float only to be reformatted, so a non-numeric value
     * throws NumberFormatException. The raw strings then go to showArrearsHint unchanged.
     */
    private void showOrderAmounts(OrderInfo orderInfo){
        mShould.setText(NumberFormats.formatFloatSimple(Float.valueOf(orderInfo.getCope())));
        mReal.setText(NumberFormats.formatFloatSimple(Float.valueOf(orderInfo.getPaid())));
        mArrears.setText(NumberFormats.formatFloatSimple(Float.valueOf(orderInfo.getArrears())));
        showArrearsHint(orderInfo.getCope(), orderInfo.getPaid(), orderInfo.getArrears(), orderInfo.getUnitPrice(), tvArrearsReminder);
    }

    /**
     * The caregiver section needs both an Admin account and visible=true; for any other account
     * type it stays GONE whatever the caregiver count.
     */
    private void setServiceLayoutVisible(boolean visible){
        mOnServiceLayout.setVisibility(UserPrefs.getAccountType() == AccountType.Admin && visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces any open QR dialog. Clearing pageType makes the automatic popup in bindOrderDetail
     * happen only once, even though every later refresh calls bindOrderDetail again.
     */
    private void showOrderQrDialog(){
        if(qrDialog != null && qrDialog.isShowing()){
            qrDialog.dismiss();
        }
        qrDialog = new QrCodeDialog(OrderDetailActivity.this, order.getOrderBaseInfoQrCode(), order.getPatientName());
        qrDialog.display();
        pageType = false;

        // === 埋点工具 ===
        new EscortSession("uetn96").initTask();
    }

    /**
     * Runs after each successful orderRequest. It fills the parts of the screen that depend on
     * state: the end-order request banner, the one-time QR popup, the settlement lock, the latest
     * remark, pre-arrangement, the signature block and the surcharge button label.
     */
    private void bindOrderDetail() {

        boolean isOpenOrder = order.isOpenOrder();
        // The layout params are edited in place. topMargin changes only in the branches below, so
        // in every other case it keeps the value from the layout or from an earlier bind.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mOrderBaseInfo.getLayoutParams();
        if (isOpenOrder) {// 是否是开单订单
            // The end-request banner appears only for open orders that are waiting to be processed
            // or have state 2.
            if (order.isToBeProcessed() || order.getState() == 2) {
                applyType = order.isApplyCloseOrder();
                String reasonEnding = order.getReasonEnding();
                long finishTime = order.getFinishApplyTime();
                // A zero apply time leaves applyTimeText as it was after the previous bind, which
                // is null on the first bind.
                if (finishTime != 0) {
                    try {
                        applyTimeText = DateUtil2.formatDateTime(finishTime, DateUtil2.isoDatePattern);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                rl_apply_cancellation.setVisibility(View.VISIBLE); // 申请取消/结束订单
                // applyType 0 titles the banner as a caregiver request and 1 as a customer
                // request. Any other value shows the banner but leaves its texts untouched.
                if (applyType == 0) {
                    tv_apply_cancellation.setText("护工申请结束订单");
                    tvEndTime.setText("时间：" + applyTimeText);
                    tvEndReason.setText("原因：" + reasonEnding);
                } else if (applyType == 1) {
                    tv_apply_cancellation.setText("客户申请结束订单");
                    tvEndTime.setText("时间：" + applyTimeText);
                    tvEndReason.setText("原因：" + reasonEnding);
                }
                // A 14dp margin sits the base info just under the banner. Non-open orders in state
                // 1 get a 110dp margin instead.
                params.topMargin = (int) DisplayUtils.dpToPx(OrderDetailActivity.this, 14);
            } else {
                rl_apply_cancellation.setVisibility(View.GONE);
            }
        } else {
            if (order.getState() == 1) {
                params.topMargin = (int) DisplayUtils.dpToPx(OrderDetailActivity.this, 110);
            }
            rl_apply_cancellation.setVisibility(View.GONE);
        }

        if (pageType) {
            showOrderQrDialog();
        }

        // 结算按钮逻辑
        long endTime = order.getEndTime();
        // Settlement is locked while the clock time and the order end time are less than 20
        // seconds apart. For example, seconds = 5 re-enables it after (20-5)*1000 = 15000 ms, and
        // seconds = -10 re-enables it after 30000 ms.
        int seconds = DateUtil2.secondsBetween(ClockTimer.getInstance().getTime(), endTime);
        if (seconds > -20 && seconds < 20) {
            canSettle = false;
            btnCaregiverBilling.setText("结算中");
            // A Handler built with no arguments posts to the looper of the thread that called
            // bindOrderDetail.
            Handler handler = new Handler();
            Runnable r = () -> {
                canSettle = true;
                btnCaregiverBilling.setText("护工结算");
                Log.i("chen", "Pending: ");
            };
            handler.postDelayed(r, (20 - seconds) * 1000L);
        } else {
            canSettle = true;
            btnCaregiverBilling.setText("护工结算");
        }
        // Only the first note is shown. getList must not return null here, because isEmpty is
        // called on its result directly.
        List<ListNotes> listNotes = order.getList();
        if (!listNotes.isEmpty()) {
            clCenter.setVisibility(View.VISIBLE);
            tvRemarkInfo.setText(listNotes.get(0).getRemark());
            long editTime = listNotes.get(0).getEditTime();
            try {
                // A formatting failure is only logged, so tvTime keeps its previous text.
                String time = DateUtil2.formatDateTime(editTime, DateUtil2.minutePattern);
                tvTime.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvRemarkName.setText("备注人：" + listNotes.get(0).getRemarkerName());


        } else {
            clCenter.setVisibility(View.GONE);
        }
        //展示欠费提醒
        if (order.getState() == 1)
            tvArrearsReminder.setVisibility(View.VISIBLE);

        rlPreAllocation.setVisibility(order.isPreArrange() ? View.VISIBLE : View.GONE);


        // Three cases: neither signature URL set, both set, or exactly one set. Only the last case
        // loads an image and fills signPicUrl.
        if (TextUtils.isEmpty(order.getOnlineSignPicUrl()) && TextUtils.isEmpty(order.getOfflineSignPicUrl())) {
            //都没有签收图片
            clNotEvenSigned.setVisibility(View.VISIBLE);
            clSignedOne.setVisibility(View.GONE);
            clFullSignature.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(order.getOnlineSignPicUrl()) && !TextUtils.isEmpty(order.getOfflineSignPicUrl())) {
            //两个都有
            clFullSignature.setVisibility(View.VISIBLE);
            clNotEvenSigned.setVisibility(View.GONE);
            clSignedOne.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(order.getOnlineSignPicUrl()) || !TextUtils.isEmpty(order.getOfflineSignPicUrl())) {
            //只线上 或者 只线下
            clSignedOne.setVisibility(View.VISIBLE);
            clFullSignature.setVisibility(View.GONE);
            clNotEvenSigned.setVisibility(View.GONE);
            // Inside this branch exactly one URL is non-empty, so this check alone decides between
            // the online and the offline label, colour and image.
            if (!TextUtils.isEmpty(order.getOnlineSignPicUrl())) {
                // > 线上已签
                rlSigned.setBackgroundColor(ContextCompat.getColor(this, R.color.green_bg));
                tvSigned.setText("线上已签");
                Glide.with(this).load(order.getOnlineSignPicUrl()).into(ivSigned);
                signPicUrl = order.getOnlineSignPicUrl();
            } else {
                // > 线下已签
                rlSigned.setBackgroundColor(ContextCompat.getColor(this, R.color.greenColor));
                tvSigned.setText("线下已签");
                Glide.with(this).load(order.getOfflineSignPicUrl()).into(ivSigned);
                signPicUrl = order.getOfflineSignPicUrl();
            }
        }

        // The label "查看" or "添加" is what tvSurchargeBtn later compares to choose between viewing
        // and adding surcharges.
        tvSurchargeBtn.setVisibility(View.VISIBLE);
        tvSurchargeBtn.setText(order.isHasAdditionalFee() ? "查看" : "添加");
    }


    /**
     * Static so that it can be called without an instance. It reaches resources through sContext,
     * which initView sets. Every argument goes through Double.parseDouble, so a null value throws
     * NullPointerException and a non-numeric one throws NumberFormatException.
     */
    public static void showArrearsHint(String cope, String paid, String arrears, String unitPrice, TextView tvArrearsReminder) {
        double copeDouble = Double.parseDouble(cope);
        double paidDouble = Double.parseDouble(paid);
        double arrearsDouble = Double.parseDouble(arrears);
        double unitPriceDouble = Double.parseDouble(unitPrice);
        //单价>0的情况下
        if (unitPriceDouble > 0) {
            if (arrearsDouble > 0) { //已经欠费
                //已欠费天数
                int overdueDays = (int) Math.ceil(arrearsDouble / unitPriceDouble);
                String overdueText = "根据今日单价计算：已欠费"+overdueDays+"天";
                tvArrearsReminder.setText(SpanUtils.buildColoredSpan(sContext,overdueText, R.color.red, 9, String.valueOf(overdueDays).length() + 9 + 4, 13, true));
            } else {
                //第几天欠费
                int daysLeft = (int) ((paidDouble - copeDouble) / unitPriceDouble);
                if (daysLeft < 1) {
                    //当前钱不足一天
                    daysLeft = 1;
                }
                String hintText = "根据今日单价计算：" + daysLeft + "天后将欠费";
                tvArrearsReminder.setText(SpanUtils.buildColoredSpan(sContext,hintText, R.color.red, 9, String.valueOf(daysLeft).length() + 9 + 5, 13, true));
            }
        } else {
            // With a unit price of zero or less, no span is built; the whole text is coloured red
            // instead.
            tvArrearsReminder.setTextColor(ContextCompat.getColor(
                    sContext,
                    R.color.red_text_color
            ));
            tvArrearsReminder.setText("订单尚未开始计费或计费已停止");
        }
    }

    /**
     * < 页面类型
     */
    @Extra("pageType")
    boolean pageType;
    /**
     * Sent as the "orderId" parameter of every request and passed on as "orderNum" to the screens
     * opened from here.
     */
    @Extra
    String orderNum;
    /**
     * Null until the first successful orderRequest, and most click handlers dereference it.
     */
    Order order;
    /**
     * Null until orderInfoRequest succeeds; mServiceLay reads its due amount.
     */
    OrderInfo orderInfo;
    Task<OrderRes> orderRequest;
    private TakeOrderPresenter orderPresenter;

    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    ScrollView mScroll;

    @BindView
    TextView tvEndTime;
    @BindView
    TextView tvEndReason;
    @BindView
    LinearLayout rl_apply_cancellation;
    @BindView
    TextView tv_apply_cancellation;


    @BindView
    TextView tvSurchargeBtn;
    //服务列表
    @BindView
    ListInScrollView mOnServiceList;
    @BindView
    TextView tvArrearsReminder;

    /**
     * Backed by the nurs list, which orderInfoRequest clears and refills in place, so the adapter
     * keeps the same list reference.
     */
    BaseAdapter nurAdapter;
    List<Nur> nurs = new ArrayList<>();

    //订单基本详情
    @BindView
    OrderDetailInfo mOrderDetailInfo;

    //订单金额信息
    @BindView
    OrderBaseInfo mOrderBaseInfo;
    @BindView
    TextView mShould;
    @BindView
    TextView mReal;
    @BindView
    TextView mArrears;
    @BindView
    RelativeLayout mRefundLay;
    @BindView
    RelativeLayout rl_care_plan;
    @BindView
    RelativeLayout mBedMonitoring;

    @BindView
    LinearLayout carePlanUltimate;
    @BindView
    LinearLayout bedMonitoringUltimate;

    @BindView
    TextView tvCarePlan;
    @BindView
    TextView tvBedMonitoring;


    //底部布局
    @BindView
    LinearLayout mControll;
    @BindView
    LinearLayout mBottomLay;
    @BindView
    TextView mEndOrder;
    @BindView
    Button mEditOrder;

    @BindView
    LinearLayout mOnServiceLayout;
    @BindView
    Button btn_Invoicing;

    @BindView
    Button btnCaregiverBilling;
    @BindView
    LinearLayout llCaregiverBilling;


    /**
     * Filled only when bindRequest succeeds and then passed to BedMonitoringActivity; it stays
     * false until then.
     */
    private boolean isBound = false;
    /**
     * Static so that showArrearsHint can reach resources. initView assigns it, so it holds the
     * most recently created screen.
     */
    private static Context sContext;
    /**
     * One shared Intent field, reassigned by each navigation handler that uses it.
     */
    Intent navIntent;

    private boolean isUltimate;
    /**
     * Copied from the order while binding; 0 and 1 select the banner title.
     */
    private int applyType;
    private String applyTimeText;

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * The toolbar's more button is visible only when the order has a QR code (see
     * updateMoreButton).
     */
    @Override
    public void MenuClick(View view) {
        showOrderQrDialog();
    }

    /**
     * The adapter is attached before the tasks start so that the first caregiver delivery has a
     * list to update. The Task fields come from initData, which must already have run, and the
     * count of 3 matches the three tasks started.
     */
    @Override
    protected void initView() {
        sContext = this;
        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(R.color.black, R.color.theme_color);
        mRefreshLayout.setOnRefreshListener(this);

        nurAdapter = new HolderAdapter<>(nurs, NurseCardHolder.class, this);
        mOnServiceList.setAdapter(nurAdapter);
        mOnServiceList.setOnItemClickListener(this);

        showLoadingRepeated(3);
        executeTasks(orderRequest, orderInfoRequest, bindRequest);

        EventBus.getDefault().register(this);
        // Pull-to-refresh is enabled only while the scroll view is at the very top, so dragging
        // down inside the content scrolls rather than refreshes.
        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnabled(mScroll.getScrollY() == 0);
                }
            }
        });
        // Payment records, care plan, bed monitoring, ticket printing and remarks all start hidden
        // and are shown only to Admin accounts.
        if (UserPrefs.getAccountType() == AccountType.Admin) {
            mRefundLay.setVisibility(View.VISIBLE);
            rl_care_plan.setVisibility(View.VISIBLE);
            mBedMonitoring.setVisibility(View.VISIBLE);
            rlTicketPrinting.setVisibility(View.VISIBLE);
            clRemarks.setVisibility(View.VISIBLE);
        }

        // Nurse accounts get 0 passed as the toolbar's more drawable.
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            mSimpleToolBar.setMoreDrawable(0);
        }

        refreshUltimateViews();
        // The presenter reports back through this screen's CancelableView callbacks; onDestroy
        // clears the view again.
        orderPresenter = new TakeOrderPresenter(this);
        orderPresenter.setView(this);
        // === 埋点工具 ===
        new EscortSession("4qbjsr").initTask();
    }

    /**
     * Returns to the order list on its "cancel" tab. CLEAR_TOP removes the screens above that list
     * if it is already on the stack, and this screen finishes itself.
     */
    @Override
    public void onCancel() {
        Intent intent = new Intent(OrderDetailActivity.this, WaitOrdersActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intentFragment", "cancel");
        startActivity(intent);
        OrderDetailActivity.this.finish();
    }

    /**
     * Reloads all three tasks without showing a loading dialog.
     */
    @Override
    public void showConfirmDialog() {
        executeTasks(orderRequest, orderInfoRequest, bindRequest);
    }

    /**
     * < 刷新
     */
    @Override
    public void onRefresh() {

        // No loading count is set here. orderRequest's delivery stops the refresh spinner whether
        // or not the request succeeded.
        executeTasks(orderRequest, orderInfoRequest, bindRequest);
    }

    /**
     * < 智能设备信息
     */
    Task<BoundMattressBean> bindRequest;
    /**
     * < 订单关联信息
     */
    Task<OrderInfoRes> orderInfoRequest;

    /**
     * < 开发票
     */
    Task<OrderRes> invoiceRequest;

    /**
     * Builds the four Tasks once. In each, compute sends a SecureRequest with the order id and the
     * stored token, and deliverResult consumes the response.
     */
    @Override
    protected void initData() {
        orderRequest = new Task<OrderRes>() {
            @Override
            public OrderRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderNum);
                // Admin accounts query one endpoint and every other account type queries another;
                // both return an OrderRes.
                if (AccountType.Admin == UserPrefs.getAccountType()) {
                    return (OrderRes) new SecureRequest(OrderRes.class).
                            execute(ApiUrls.orderInfo12, map, UserPrefs.getDesToken());
                } else {
                    return (OrderRes) new SecureRequest(OrderRes.class).
                            execute(ApiUrls.escortorOrderInfo, map, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(OrderRes requestResult) {
                dismissLoadingSafe();
                // The spinner is stopped before the success check, so a failed reload still ends
                // the pull gesture.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (requestResult.isSuccess()) {
                    order = requestResult.getOrder();
                    // bindOrderDetail and updateBottomButtons run first. The state checks that
                    // follow then override mBottomLay: for state 2 the bottom bar is hidden and
                    // the billing bar shown, and isEnded becomes true.
                    bindOrderDetail();

                    updateBottomButtons();
                    mOrderDetailInfo.setData(order);
                    mOrderBaseInfo.setData(order);

                    if (order.getState() == 1 && UserPrefs.getAccountType() == AccountType.Admin) {//护工不显示
                        mBottomLay.setVisibility(View.VISIBLE);
                        llCaregiverBilling.setVisibility(View.GONE);
                    } else if (order.getState() == 2 && UserPrefs.getAccountType() == AccountType.Admin) {//护工不显示
                        mBottomLay.setVisibility(View.GONE);
                        llCaregiverBilling.setVisibility(View.VISIBLE);
                        isEnded = true;
                    }
                    updateMoreButton(order);

                    // The order is cached as JSON under "orderInfo", replacing any earlier copy.
                    UserPrefs.putString("orderInfo", new Gson().toJson(order));
                }
            }
        };

        // Unlike orderRequest, this uses the same endpoint for every account type.
        orderInfoRequest = new Task<OrderInfoRes>() {
            @Override
            public OrderInfoRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderNum);
                return (OrderInfoRes) new SecureRequest(OrderInfoRes.class)
                        .execute(ApiUrls.orderDetailInfo12, map, UserPrefs.getDesToken());

            }

            @Override
            public void deliverResult(OrderInfoRes res) {
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    orderInfo = res.getOrderRecords();
                    // 更新订单基础信息布局
                    mOrderBaseInfo.setData(res.getOrderRecords());
                    // 初始化护工 List
                    nurs.clear();
                    // Replacing the contents instead of the list object keeps the adapter, which
                    // holds the same list, in sync after notifyDataSetChanged.
                    nurs.addAll(res.getOrderRecords().getNurs());
                    // 更新护工列表
                    nurAdapter.notifyDataSetChanged();

                    int nurseCount = res.getOrderRecords().getNurs().size();
                    if (nurseCount > 0) {
                        setServiceLayoutVisible(true);
                    } else {
                        setServiceLayoutVisible(false);
                    }
                    // 初始化订单金额
                    showOrderAmounts(res.getOrderRecords());

                    // The payment-reminder entry shows only for Admin accounts and only while paid
                    // is less than due. For example, paid "300" and due "450" show it, while "450"
                    // and "450" hide it.
                    float paid = Float.parseFloat(res.getOrderRecords().getPaid());
                    float cope = Float.parseFloat(res.getOrderRecords().getCope());

                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        // 仅管理员在未付清时显示催费
                        llExpediting.setVisibility(paid < cope ? View.VISIBLE : View.GONE);
                    } else {
                        llExpediting.setVisibility(View.GONE);
                    }
                    // The related records are cached as JSON under "orderRelatedInfo".
                    UserPrefs.putString("orderRelatedInfo", new Gson().toJson(orderInfo));
                }

            }
        };

        bindRequest = new Task<BoundMattressBean>() {
            @Override
            public BoundMattressBean compute() {
                BoundMattressBean bean;
                if (TextUtils.isEmpty("https://eoms.example")) {
                    bean = ModelUtils.buildModel(BoundMattressBean.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("orderId", orderNum);
                    bean = (BoundMattressBean) new SecureRequest(BoundMattressBean.class).
                            execute("https://eoms.example" + "/api/order/check/is/bind/smart/device", map, UserPrefs.getDesToken());
                }
                return bean;
            }

            @Override
            public void deliverResult(BoundMattressBean requestResult) {
                dismissLoadingSafe();
                // On failure isBound keeps its previous value.
                if (requestResult.isSuccess()) {
                    isBound = requestResult.isBind();
                }
            }
        };

        // Started only from the invoice operation. It re-fetches the order so that it reads the
        // current invoice id rather than the one cached in order.
        invoiceRequest = new Task<OrderRes>() {
            @Override
            public OrderRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderNum);
                if (AccountType.Admin == UserPrefs.getAccountType()) {
                    return (OrderRes) new SecureRequest(OrderRes.class).
                            execute(ApiUrls.orderInfo12, map, UserPrefs.getDesToken());
                } else {
                    return (OrderRes) new SecureRequest(OrderRes.class).
                            execute(ApiUrls.escortorOrderInfo, map, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(OrderRes res) {
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    // No invoice id opens the invoice request screen using the id and invoice
                    // amount from the cached order; an existing id opens that invoice's detail.
                    if (TextUtils.isEmpty(res.getOrder().getInvoiceId())) {
                        RequestAnInvoiceActivity.launch(OrderDetailActivity.this,
                                order.getOrderId(),
                                order.getInvoiceMoney());
                    } else {
                        Intent intent = new Intent(OrderDetailActivity.this, InvoiceDetailActivity.class);
                        intent.putExtra("invoiceId", res.getOrder().getInvoiceId());
                        startActivity(intent);
                    }
                }
            }
        };
    }

    /**
     * 根据订单状态设置底部按钮
     */
    private void updateBottomButtons() {
        // State 3 switches the buttons to cancel and take-order mode. mEditOrder and mEndOrder
        // choose their action by comparing these exact labels, so the strings here and there must
        // change together.
        if (order.getState() == 3) {
            mBottomLay.setVisibility(View.VISIBLE);
            mControll.setVisibility(View.GONE);
            mEditOrder.setText("取消");
            mEndOrder.setText("接单");
        } else {
            mControll.setVisibility(View.VISIBLE);
            mEditOrder.setText("修改订单");
            mEndOrder.setText("核算订单");
        }
    }

    // 购买旗舰版
    @Override
    public void onConfirm() {
        Intent intent = new Intent(this, ProjectServerActivity.class);
        intent.putExtra("typeTags","购买旗舰版");
        startActivity(intent);
    }
    // 结算
    boolean canSettle;
    @OnClick
    void btnCaregiverBilling() {
        if (canSettle) {
            startActivity(new Intent(this, OrderCaregiverBillingActivity.class).putExtra("orderId", order.getOrderId()));
        } else {
            showMessage("结算中请稍后！");
        }
    }

    // 开发票
    @OnClick
    void btn_Invoicing() {
        List<Integer> ticketTypes = new ArrayList<>();
        ticketTypes.add(R.drawable.customer_line);
        ticketTypes.add(R.drawable.project_director);
        ticketTypes.add(R.drawable.care_plan_invoice);
        handleOperationClick("给TA开票", ticketTypes);

    }

    // 催费
    @OnClick
    void llExpediting() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.care_plan_expedited_payment);
        handleOperationClick("催费", list);
    }

    // 床位监控
    @OnClick
    void mBedMonitoring() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.care_plan_monitor_on);
        list.add(R.drawable.hole_insurance);
        handleOperationClick("床位监控", list);
    }

    // 照护方案
    @OnClick
    void rl_care_plan() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.blue_ninth);
        list.add(R.drawable.screening_scale);
        list.add(R.drawable.defecate);
        handleOperationClick("照护方案", list);
    }

    /**
     * Ticket printing is allowed once either flag is true. isEnded is only ever set to true, by
     * orderRequest for state 2 Admin orders.
     */
    private boolean returnedToStatus;
    private boolean isEnded;
    @OnClick
    void rlTicketPrinting() {
        if (returnedToStatus || isEnded) {
            Intent intent = new Intent(this, SelectTicketTypeActivity.class);
            startActivity(intent);
            UserPrefs.putBoolean("isEnd", isEnded);
        } else {
            showMessage("当前状态暂无内容可打！");

        }

    }

    /*操作按钮点击响应逻辑判断结果*/
    public void handleOperationClick(String title, List<Integer> list) {

        if (isUltimate) {
            int i = -1;
            switch (title) {
                case "照护方案":
                    i = 0;
                    break;
                case "床位监控":
                    i = 1;
                    break;
                case "催费":
                    i = 2;
                    break;
                case "给TA开票":
                    i = 3;
                    break;
            }
            switch (i){
                case 0:
                    navIntent = new Intent(this, CarePlanManagementActivity.class);
                    navIntent.putExtra("orderNum", orderNum);
                    startActivity(navIntent);
                    break;
                case 1:
                    // Bed monitoring opens only for state 1 orders; other states do nothing and
                    // show no message.
                    if (PermissionUtils.isPermissionGranted("004003")) {
                        if (order.getState() == 1) {
                            UserPrefs.putString("new_order_id", orderNum);
                            BedMonitoringActivity.start(this, isBound);
                        }
                    } else {
                        ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了",null);
                    }
                    break;
                case 2:
                    // 催费
                    if (PermissionUtils.isPermissionGranted("005001")) {
                        // An order already flagged as urged today gets a message instead of a
                        // second reminder dialog.
                        if (order.isExpediting()) {
                            showMessage("今日已催费过了！");
                        } else {
                            showUrgePaymentDialog(order.getOrderId());
                        }
                    } else {
                        ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了",null);
                    }
                    break;
                case 3:
                    // 开发票
                    if (PermissionUtils.isPermissionGranted("007")) {
                        // The loading dialog is dismissed by invoiceRequest's deliverResult.
                        showLoadingDialog();
                        executeTasks(invoiceRequest);
                    } else {
                        ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了",null);
                    }
                    break;
            }
        } else {
            ItemSelectDialog.create(this, list, this);
        }
    }

    /**
     * Gated by the permission code "028"; without it, the standard no-permission dialog appears.
     */
    public void openProtocolManagement() {
        if (PermissionUtils.isPermissionGranted("028")) {
            startActivity(new Intent(this, ProtocolManagementActivity.class));
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了",null);
        }
    }

    @OnClick
    void mEditOrder() {
        // The action depends on the label that updateBottomButtons set, not on the order state
        // directly.
        String buttonText = mEditOrder.getText().toString();
        if (buttonText.equals("取消")) {
            orderPresenter.cancelOrder(order.getOrderId());
        } else if (buttonText.equals("修改订单")) {
            if (PermissionUtils.isPermissionGranted("004006")) {
                Intent intent = new Intent(this, TypOrderActivity.class);
                intent.putExtra("order", order);
                startActivity(intent);
                // === 埋点工具 ===
                new EscortSession("g1gesk").initTask();
            } else
                ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了",null);
        }
    }


    @OnClick
    void mEndOrder() {
        if (mEndOrder.getText().toString().equals("接单")) {
            // Passes the hospital name and id from the order address, so getAddress must return
            // non-null for orders in state 3.
            orderPresenter.takeOrder(order.getOrderId(), order.getAddress().getHospitalName(),
                    order.getAddress().getHospitalId());
        } else if (mEndOrder.getText().toString().equals("核算订单")) {
            if (PermissionUtils.isPermissionGranted("004005")) {
                Intent intent = new Intent(this, OrderCheckActivity.class);
                intent.putExtra("orderId", orderNum);
                intent.putExtra("order", order);
                startActivity(intent);
                // === 埋点工具 ===
                new EscortSession("qhb8wn").initTask();
            } else {
                ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了",null);
            }
        }
    }

    @Subscriber(tag = "ADD_PAYMENT")
    void refreshRefund(Object o) {
        // Reloads related records and the order; the count of 2 matches the two tasks started.
        showLoadingRepeated(2);
        executeTasks(orderInfoRequest, orderRequest);
    }

    @OnClick
    void mRefundLay() {
        navIntent = new Intent(this, PaymentRecordActivity.class);
        navIntent.putExtra("orderNum", orderNum);

        // Any state other than 1 opens payment records read-only.
        boolean isOver = order.getState() != 1;
        navIntent.putExtra("isOver", isOver);
        navIntent.putExtra("order", order);
        navIntent.putExtra("onlinePay", order.isOnlinePay());
        startActivity(navIntent);
        // === 埋点工具 ===
        new EscortSession("7l2myf").initTask();
    }

    // 服务记录
    @OnClick
    void mServiceLay() {
        navIntent = new Intent(this, AttendanceRecordsActivity.class);
        navIntent.putExtra("orderNum", orderNum);

        // When nothing is due yet, firstTime is the appointment time, or the creation time when
        // the appointment time is 0. For example, due "0" with appointTime 0 sends the creation
        // time. Otherwise firstTime is 0.
        if (orderInfo.getCope().equals("0") || TextUtils.isEmpty(orderInfo.getCope())) {
            navIntent.putExtra("firstTime", order.getAppointTime() == 0 ? order.getCreateTime() : order.getAppointTime());
        } else {
            navIntent.putExtra("firstTime", 0);
        }

        navIntent.putExtra("creatTime", order.getCreateTime());

        // Attendance records are editable only for Admin accounts on state 1 orders; every other
        // case passes isOver=true.
        boolean editable = (UserPrefs.getAccountType() == AccountType.Admin && order.getState() == 1);
        navIntent.putExtra("isOver", !editable);
        navIntent.putExtra("lastSubmit", order.getLastSubmit());
        navIntent.putExtra("order", order);
        startActivity(navIntent);
    }

    /**
     * The view callbacks below are left empty, so presenter loading, empty and error states change
     * nothing on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results go to the offline-sign dialog, which tvOffLine must therefore have created
        // first.
        super.onActivityResult(requestCode, resultCode, data);
        offlineSignDialog.handleActivityResult(requestCode, resultCode, data);
    }

    @OnClick
    void tvOnLine() {
        // loadAgreements with 0 returns its list through onProtocolListLoaded.
        onlineSignPresenter = new ProtocolPresenter();
        onlineSignPresenter.addView(this);
        onlineSignPresenter.loadAgreements(OrderDetailActivity.this, 0);
    }

    @OnClick
    void tvOffLine() {
        // 关闭已存在的对话框
        if (offlineSignDialog != null && offlineSignDialog.isShowing()) {
            offlineSignDialog.dismiss();
        }
        offlineSignDialog = new PhotoUploadDialog(this);
        offlineSignDialog.initView();
    }

    @OnClick
    void tvSurchargeBtn() {
        // The label was set in bindOrderDetail from whether the order already has additional fees.
        if (tvSurchargeBtn.getText().toString().equals("添加")) {
            startActivity(new Intent(this, ChooseSurchargeActivity.class));
        } else {
            startActivity(new Intent(this, SurchargeActivity.class));
        }
    }

    @OnClick
    void tvView1() {
        Intent intent = new Intent(this, AgreementSigningDetailActivity.class);
        startActivity(intent);
    }

    @OnClick
    void tvView2() {
        // Both view links open the same agreement detail screen.
        tvView1();
    }

    // 有订单二维码时显示更多按钮
    private void updateMoreButton(Order order) {
        // Drives MenuClick: with no QR code, the more button is hidden and the QR dialog cannot be
        // opened from the toolbar.
        if (TextUtils.isEmpty(order.getOrderBaseInfoQrCode())) {
            mSimpleToolBar.getMoreView().setVisibility(View.GONE);
        } else {
            mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
        }
    }

    // 拨打患者电话
    @OnClick
    void mCall() {
        UiUtils.callPhone(this, order.getPatientPhone());
        // === 埋点工具 ===
        new EscortSession("4jp96i").initTask();
    }

    // 结束订单刷新状态
    @Subscriber(tag = "OVER_ORDER")
    void overRefrsh(String orderId) {

        // Reloads the order and related records after an order ends; the count of 2 matches the
        // two tasks.
        showLoadingRepeated(2);
        executeTasks(orderRequest, orderInfoRequest);
    }

    @OnClick
    void tvAddRemark() {
        // Uses the same permission code as order editing.
        if (PermissionUtils.isPermissionGranted("004006"))
            showRemarkDialog();
        else
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了",null);
    }

    /**
     * Replaces any open remark dialog with a new one for the current order.
     */
    private void showRemarkDialog() {
        // 关闭已存在的对话框
        if (remarkDialog != null && remarkDialog.isShowing()) {
            remarkDialog.dismiss();
        }
        remarkDialog = new RemarkDialog(this, order.getOrderId(), "");
        remarkDialog.initView();
        remarkDialog.setTitleText("备注信息");
        remarkDialog.setRemarkHint("请输入您的备注信息");
        remarkDialog.setButtonText("保存");

        // === 埋点工具 ===
        new EscortSession("igw4c2").initTask();
    }

    @Subscriber(tag = "SUBMIT_ATTENDANCE")
    void submit(Object o) {
        // Each attendance, edit and settlement event below reloads the same two tasks with a
        // loading count of 2.
        showLoadingRepeated(2);
        executeTasks(orderInfoRequest, orderRequest);
    }

    @Subscriber(tag = "REFRESH_DELINQUENT_BILL_DETAILS")
    void refreshDelinquent(Object o) {
        // Only the order is reloaded, so the loading dialog is shown once.
        showLoadingDialog();
        executeTasks(orderRequest);
    }

    @Subscriber(tag = "DELETE_ATTENDANCE")
    void refreshDeleteServices(Object o) {
        showLoadingRepeated(2);
        executeTasks(orderInfoRequest, orderRequest);
    }

    @Subscriber(tag = "EDIT_ORDER")
    void setEdit(Object o) {
        showLoadingRepeated(2);
        executeTasks(orderInfoRequest, orderRequest);
    }

    @Subscriber(tag = "ADD_EDIT_ATTENDANCE")
    void refreshServices(boolean refresh) {
        // Deferred rather than immediate: the reload happens in onResume, when this screen returns
        // to the foreground.
        needRefresh = refresh;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because needRefresh is not cleared here, every resume after a true event reloads again.
        if (needRefresh) {
            showLoadingRepeated(2);
            //需要刷新
            executeTasks(orderInfoRequest, orderRequest);
        }
    }

    @Subscriber(tag = "SETTLEMENT_LABOR_FEES")
    void settlement_labor_fees(String orderId) {//单独结算护工薪资
        showLoadingRepeated(2);
        executeTasks(orderRequest, orderInfoRequest);
    }

    @Subscriber(tag = "RETURN_TO_ORDER_STATUS")
    void return_to_order_status(boolean returned) {
        // Together with isEnded, this flag decides whether ticket printing opens.
        returnedToStatus = returned;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (orderPresenter != null) {
            orderPresenter.clearView(this);
        }
        if (onlineSignPresenter != null) {
            onlineSignPresenter.removeView(this);
        }
    }

    /**
     * Keeps only agreements that are new and have status 1, so count always equals signed.size().
     * For example, three agreements with one matching open the protocol dialog with that one; none
     * matching open the upload prompt instead.
     */
    @Override
    public void onProtocolListLoaded(List<ProtocolList> protocolLists) {
        int count = 0;
        List<ProtocolList> signed = new ArrayList<>();
        for (ProtocolList p : protocolLists) {
            if (p.isNew() && p.getStatus() == 1) {
                count++;
                signed.add(p);
            }
        }
        if(count>0){
            showProtocolDialog(signed);
        } else {
            showProtocolUploadDialog();
        }
    }

    /**
     * The parameter receives order.getOrderId() from handleOperationClick, despite its name.
     */
    private void showUrgePaymentDialog(String orderNum) {
        if (urgePaymentDialog != null && urgePaymentDialog.isShowing()) {
            urgePaymentDialog.dismiss();
        }
        urgePaymentDialog = new UrgePaymentDialog(OrderDetailActivity.this, orderNum);
        urgePaymentDialog.showDialog();
        // === 埋点工具 ===
        new EscortSession("p2hota").initTask();

        // The listener only starts a tracking session task.
        urgePaymentDialog.setListener(() -> {
            // === 埋点工具 ===
            new EscortSession("tx75hj").initTask();
        });


    }

    /**
     * Replaces any open upload prompt. The confirm button is handled by OrderDetailCallback, which
     * is given this screen.
     */
    private void showProtocolUploadDialog() {
        if(uploadDialog != null && uploadDialog.isShowing()){
            uploadDialog.dismiss();
        }
        uploadDialog = new ConfirmDialog2(OrderDetailActivity.this,"贵公司暂未上传协议，赶紧前往 上传协议吧。");
        uploadDialog.initView();
        uploadDialog.setCloseVisible(true);
        uploadDialog.showCancelButton("前往上传");
        uploadDialog.setOnConfirmListener(new OrderDetailCallback(this));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes nurs directly, so the list rows must line up one to one with the
        // caregivers in nurs.
        Intent intent = new Intent(OrderDetailActivity.this, NurInformationActivity.class);
        intent.putExtra("onlyShow", false);
        intent.putExtra("nurId", nurs.get(position).getcId());
        startActivity(intent);
    }

    @Override
    public void onItemMove(int pos, int option) {
        // Option 1 opens the caregiver's details and option 2 calls the caregiver's phone; any
        // other option is ignored.
        switch (option) {
            case 1:
                Intent intent = new Intent(OrderDetailActivity.this, NurInformationActivity.class);
                intent.putExtra("nurId", nurs.get(pos).getcId());
                intent.putExtra("onlyShow", false);
                startActivity(intent);
                break;

            case 2:
                UiUtils.callPhone(OrderDetailActivity.this, nurs.get(pos).getPhone());
                break;

        }
    }


}
