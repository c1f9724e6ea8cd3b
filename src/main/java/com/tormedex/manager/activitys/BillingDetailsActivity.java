/*
 * Loads and shows one caregiver settlement. initData builds settlementLoader, which posts the
 * order id and nurse id from the caregiverBillingList extra to the settlement detail endpoint;
 * initView, pull-to-refresh and the REFRESH_VOID_SETTLEMENT_RECORD event all rerun that same task.
 * On success, deliverResult stores the response in billing and uses its state to switch the
 * toolbar menu, the button bar, the proportion link and the payment-method or void-reason rows.
 * The payment, proportion, void and detail dialogs and the order link all read billing, so they
 * depend on a load having succeeded first. initView registers with EventBus and onDestroy
 * unregisters.
 */
package com.tormedex.manager.activitys;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.widget.RCRelativeLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.adapter.OperationRecordAdapter;
import com.tormedex.manager.model.CaregiverBillingList;
import com.tormedex.manager.model.OperationRecordList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.dialog.BillingDetailDialog;
import com.tormedex.manager.view.dialog.CaregiverFeeDialog;
import com.tormedex.manager.view.dialog.SettlementDialog;
import com.tormedex.manager.view.dialog.VoidSettlementDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_billing_details)
public class BillingDetailsActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Never read here except to be passed unchanged into each of the three settlement dialogs this
     * screen builds.
     */
    @Extra("mType")
    int mType;

    /**
     * The row that opened this screen. Only its order id and nurse id are read, to request the
     * current settlement from the server.
     */
    @Extra(value = "CaregiverBillingList")
    CaregiverBillingList caregiverBillingList;

    @BindView
    ConstraintLayout clBtn;

    @BindView
    ConstraintLayout clTopLabel;

    @BindView
    ConstraintLayout clDistributionMethod;

    @BindView
    ConstraintLayout clReasonVoiding;

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    RecyclerView mRecyclerView;

    @BindView
    SwipeRefreshLayout mRefreshLayout;

    @BindView
    CircleImageView ivAvatar;

    @BindView
    TextView dateLabel;

    @BindView
    TextView tvHospital;

    @BindView
    TextView tvPrice;

    @BindView
    TextView tvProportion;

    @BindView
    TextView tvReasonVoiding;

    @BindView
    TextView tvServerName;

    @BindView
    TextView tvTime;

    @BindView
    RCRelativeLayout rlNotOwned;

    @BindView
    TextView tvNurseName;

    @BindView
    TextView tvDistributionMethod;

    @BindView
    TextView tvNurseTel;

    /**
     * Assigned in initData and reused by every reload path, so initData has to run before initView
     * executes it.
     */
    Task<CaregiverBillingList> settlementLoader;

    private OperationRecordAdapter recordAdapter;
    /**
     * The same list instance is handed to recordAdapter. deliverResult refills it in place so that
     * the adapter sees the new rows.
     */
    List<OperationRecordList> operationRecords = new ArrayList<>();
    private VoidSettlementDialog actionDialog;
    private CaregiverFeeDialog proportionDialog;
    /**
     * Stays null until the first successful load. A failed reload keeps the previous value, and
     * every dialog and the order link read from it.
     */
    private CaregiverBillingList billing;
    /**
     * Set true only for state 2. It gates showProportionDialog, because the proportion link is
     * also disabled in the other states.
     */
    private boolean proportionEnabled;
    private SettlementDialog paymentDialog;
    private BillingDetailDialog detailDialog;


    /**
     * Any dialog that is still showing is dismissed before it is replaced, so two payment dialogs
     * never stack.
     */
    private void showPaymentDialog() {
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
        }
        paymentDialog = new SettlementDialog(this, billing, mType);
        paymentDialog.showDialog();
    }

    /**
     * Does nothing unless the last loaded settlement was in state 2, even after the permission
     * check in llProportion has passed.
     */
    private void showProportionDialog() {
        if (proportionEnabled) {
            if (proportionDialog != null && proportionDialog.isShowing()) {
                proportionDialog.dismiss();
            }
            proportionDialog = new CaregiverFeeDialog(this, billing, mType);
            proportionDialog.initView();
            new EscortSession("9g5vty").initTask();
        }
    }

    private void showActionDialog() {
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        actionDialog = new VoidSettlementDialog(this, billing, mType);
        actionDialog.showDialog();
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * The toolbar menu is made visible only in state 2. Without permission "019" the user gets a
     * notice to ask the company administrator for authorisation instead of the void dialog.
     */
    @Override
    public void MenuClick(View v) {
        if (PermissionUtils.isPermissionGranted("019")) {
            showActionDialog();
        } else {
            ConfirmDialog3.create(this,"暂无权限，请联系本公司管理员授权", "我知道了",null);
        }
    }

    @Override
    protected void initView() {

        // Registration is needed for refresh_void_settlement_record to receive events, and it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary, 2131100013);
        mRefreshLayout.setOnRefreshListener(this);
        // The loading message is cleared by deliverResult through dismissLoadingSafe.
        showLoadingMessage("");
        executeTasks(settlementLoader);

        // The adapter starts with an empty list, and rows appear once the first load's
        // deliverResult fills operationRecords.
        recordAdapter = new OperationRecordAdapter(operationRecords);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(recordAdapter);

    }

    @Override
    protected void initData() {
        settlementLoader = new Task<CaregiverBillingList>() {
            @Override
            public CaregiverBillingList compute() {
                CaregiverBillingList settlement;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    settlement = ModelUtils.buildModel(CaregiverBillingList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The server is asked for a fresh copy of the settlement identified by these
                    // two ids, and the extra object itself is never displayed.
                    params.put("orderId", caregiverBillingList.getOrderId());
                    params.put("nurseId", caregiverBillingList.getNurseId());
                    settlement = new SecureRequest<>(CaregiverBillingList.class).execute("http://api.example/api/escorter/settlement/detail", params, UserPrefs.getDesToken());
                }
                return settlement;
            }

            @Override
            public void deliverResult(CaregiverBillingList settlement) {
                // The load may have been started by a pull or by a button, so both the loading
                // dialog and the refresh spinner are cleared.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On failure only the server message is shown, and the views keep whatever the
                // previous load set.
                if (settlement.isSuccess()) {
                    billing = settlement;

                    boolean hasSalary = settlement.isHasSalary();
                    clTopLabel.setVisibility(hasSalary ? View.VISIBLE : View.GONE);

                    // Only states 1, 2 and 3 are handled. Any other value leaves the toolbar,
                    // buttons and rows exactly as they were before.
                    switch (settlement.getState()) {
                        case 1:
                            mSimpleToolBar.getMoreView().setVisibility(View.GONE);
                            tvProportion.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            tvProportion.setEnabled(false);
                            clBtn.setVisibility(View.GONE);
                            proportionEnabled = false;
                            clDistributionMethod.setVisibility(View.VISIBLE);
                            clReasonVoiding.setVisibility(View.GONE);
                            // A pay type of 1 is labelled as paid out by the platform, and every
                            // other value is labelled as another method.
                            if (settlement.getPayType() == 1) {
                                tvDistributionMethod.setText("平台代发");
                                tvDistributionMethod.setBackgroundResource(2131231425);
                            } else {
                                tvDistributionMethod.setText("其他方式");
                                tvDistributionMethod.setBackgroundResource(2131231353);
                            }
                            break;
                        case 2:
                            mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
                            clBtn.setVisibility(View.VISIBLE);
                            tvProportion.setEnabled(true);
                            Drawable moreDrawable = getResources().getDrawable(R.mipmap.icon_settlement_detail_more);
                            tvProportion.setCompoundDrawablesWithIntrinsicBounds(null, null, moreDrawable, null);
                            tvProportion.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(BillingDetailsActivity.this, 5));
                            proportionEnabled = true;

                            clDistributionMethod.setVisibility(View.GONE);
                            clReasonVoiding.setVisibility(View.GONE);
                            break;
                        case 3://已作废
                            mSimpleToolBar.getMoreView().setVisibility(View.GONE);
                            tvProportion.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            tvProportion.setEnabled(false);
                            clBtn.setVisibility(View.GONE);
                            proportionEnabled = false;
                            clDistributionMethod.setVisibility(View.GONE);
                            clReasonVoiding.setVisibility(View.VISIBLE);
                            break;
                    }
                    // The void reason is set in every state, but its row is visible only in state
                    // 3.
                    tvReasonVoiding.setText(settlement.getInvalidReason());

                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.mipmap.icon_purse_head_placeholder);
                    Glide.with(BillingDetailsActivity.this)
                            .load(settlement.getHeadUrl())
                            .apply(options)
                            .into(ivAvatar);
                    tvNurseName.setText(settlement.getNurseName());
                    tvNurseTel.setText(settlement.getNurseTel());
                    // The not-owned badge appears whenever isSelf is false.
                    rlNotOwned.setVisibility(settlement.isSelf() ? View.GONE : View.VISIBLE);
                    tvHospital.setText(settlement.getServiceAddress());
                    String phone = settlement.getCustomTel();
                    String tel_last = "";
                    // Only an 11-character number is masked down to its last four digits, e.g.
                    // "12345678901" gives "8901". Any other length leaves tel_last empty, so the
                    // label ends in "(*)".
                    if (phone.length() == 11)
                        tel_last = phone.substring(phone.length() - 4);


                    tvServerName.setText("服务客户：" + settlement.getCustomer() + "(*" + tel_last + ")");
                    long timestamp = settlement.getFinishTime();
                    String showTime = "";
                    String showYear = "";
                    String showMonth = "";
                    // If parsing throws, any string not yet assigned stays empty, so the time and
                    // month labels are shown with blank parts.
                    try {
                        showTime = DateUtil2.reformatDate(timestamp, DateUtil2.minutePattern);
                        showYear = DateUtil2.reformatDate(timestamp, DateUtil2.yearPattern);
                        showMonth = DateUtil2.reformatDate(timestamp, DateUtil2.monthPattern);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvTime.setText("结算时间：" + showTime);
                    // Tells the user that the labour fee for that year and month has already been
                    // generated and that paying here could duplicate it. It is only seen when
                    // hasSalary made clTopLabel visible.
                    dateLabel.setText(showYear + "年" + showMonth + "月份劳务费已生成，此处付款可能会重复");
                    // "##.##" keeps at most two decimals and drops trailing zeros, e.g. 12.50
                    // becomes "12.5" and 7.0 becomes "7", so the label reads "(12.5%)".
                    DecimalFormat df = new DecimalFormat("##.##");
                    String rate = df.format(settlement.getRate());
                    tvProportion.setText("(" + rate + "%)");
                    tvPrice.setText(NumberFormats.formatFloatSimple(settlement.getNurseAmount()));

                    List<OperationRecordList> list = settlement.getList();
                    // An empty record list leaves the previous records on screen, and the adapter
                    // is notified in either case.
                    if (!list.isEmpty()){
                        operationRecords.clear();
                        operationRecords.addAll(list);
                    }
                    recordAdapter.notifyDataSetChanged();
                } else {
                    showMessage(settlement.getMessage());
                }
            }
        };
    }

    /**
     * The button bar holding this button is visible only in state 2. It is gated by the same
     * permission "019" as the void menu.
     */
    @OnClick
    void btnConfirmPayment() {
        if (PermissionUtils.isPermissionGranted("019")) {
            showPaymentDialog();
        } else {
            ConfirmDialog3.create(this,"暂无权限，请联系本公司管理员授权", "我知道了",null);
        }
    }

    /**
     * Passing the permission check is not enough: showProportionDialog still requires state 2.
     */
    @OnClick
    void llProportion() {
        if (PermissionUtils.isPermissionGranted("019")) {
            showProportionDialog();
        } else {
            ConfirmDialog3.create(this,"暂无权限，请联系本公司管理员授权", "我知道了",null);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Pull-to-refresh reruns the same task. deliverResult stops the spinner when the result
     * arrives.
     */
    @Override
    public void onRefresh() {
        showLoadingMessage("");
        executeTasks(settlementLoader);
    }

    /**
     * Lets another screen or dialog trigger a reload after a void by posting this tag. The int
     * payload is ignored.
     */
    @Subscriber(tag = "REFRESH_VOID_SETTLEMENT_RECORD")
    void refresh_void_settlement_record(int i) {
        showLoadingMessage("");
        executeTasks(settlementLoader);
    }

    /**
     * Unlike payment and void, the detail dialog needs no permission. It is built from billing,
     * the last successful load.
     */
    @OnClick
    void tvDetailedData() {
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        detailDialog = new BillingDetailDialog(this, billing);
        detailDialog.initView();
        new EscortSession("b6roww").initTask();
    }

    /**
     * The order detail screen receives the settlement's order id under the key "orderNum".
     */
    @OnClick
    void tvSeeDetails() {
        Intent intent = new Intent(BillingDetailsActivity.this, OrderDetailActivity.class);
        intent.putExtra("orderNum", billing.getOrderId());
        startActivity(intent);
        new EscortSession("jshr8m").initTask();
    }

}
