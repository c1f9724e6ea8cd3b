/*
 * Shows the surcharges of the order stored under "orderInfo" and lets staff act on each row.
 * initView parses that order once, wires the toolbar, swipe refresh and adapter, and asks
 * OrderPresenter for the list. The presenter answers through the SurchargeListView callbacks, and
 * showSurcharges refills the shared surchargeList. Row buttons open dialogs whose actions receive
 * this activity and the row position. confirmRefund, voidSurcharge and confirmCashPayment are the
 * public methods that send the matching presenter requests. The success callbacks for a cash
 * refund remark, a cash payment, a deleted item and a voided order reload the list, and the
 * EventBus registration made in initView is undone in onDestroy.
 */
package com.tormedex.manager.activitys.surcharge;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.BindView;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QRCodeCollectionActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.adapter.surcharge.SurchargeListAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.SurchargeDetailActions;
import com.tormedex.manager.contract.SurchargeListView;
import com.tormedex.manager.presenter.OrderPresenter;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.surcharge.AdditionalFeeList;
import com.tormedex.manager.model.surcharge.SurchargeList;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.dialog2.RefundDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_surcharge)
public class SurchargeActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, SurchargeListView,
                                                               SwipeRefreshLayout.OnRefreshListener {

    @BindView RecyclerView         mRecyclerView;
    @BindView SimpleToolBar        mSimpleToolBar;
    @BindView SwipeRefreshLayout   mRefreshLayout;
    /**
     * Only the value "SurchargePriceActivity" changes what goBack does; SurchargePriceActivity
     * sends it after creating a surcharge order, and any other value finishes this screen
     * normally.
     */
    @Extra(value = "activityPage") private String activityPage = "";
    private OrderPresenter         presenter;
    private SurchargeListAdapter   adapter;
    private RefundDialog           refundDialog;
    private ConfirmDialog2         confirmDialog;
    /**
     * This is package-private and handed to the adapter in initView, then cleared and refilled in
     * place. Row positions from the adapter index it directly, which holds because only a footer
     * and no header is added.
     */
    List<SurchargeList> surchargeList = new ArrayList<>();
    private Order order;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);

        mRefreshLayout.setColorSchemeResources(R.color.google_blue, R.color.blue);
        mRefreshLayout.setOnRefreshListener(this);

        adapter = new SurchargeListAdapter(surchargeList, "SurchargeActivity");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is not attached to the RecyclerView here; showSurcharges attaches it, so the
        // list stays blank until the first load returns.
        mRecyclerView.setLayoutManager(layoutManager);

        View footer = new View(this);
        // The (int) cast drops any fraction of the converted height; the blank footer adds 100dp
        // of space below the last row.
        int    length = (int) DisplayUtils.dpToPx(this, 100);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, length));
        adapter.addFooterView(footer);

        presenter = new OrderPresenter();
        // Registers this screen with the presenter before the first request; onDestroy removes it
        // again.
        presenter.addView(this);

        String orderJson = UserPrefs.getString("orderInfo");
        // The order comes from the JSON saved under "orderInfo", not from the intent. Every later
        // reload reuses this parsed object, so its id, phone and name must be usable from here on.
        order = new Gson().fromJson(orderJson, Order.class);
        presenter.loadSurcharge(order.getOrderId(), order.getPatientPhone(), order.getPatientName());

        setupItemClicks();

        EscortSession escortSession = new EscortSession("d8ulqi");
        escortSession.initTask();
    }

    private void setupItemClicks() {
        // Each branch first dismisses a still-showing dialog of the same kind, so confirmDialog
        // and refundDialog each track at most one open dialog. The refund and void cases share
        // confirmDialog with the cash-payment case.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ll_refund_button:
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    confirmDialog = new ConfirmDialog2(this, "请确认是否已经退款完成？");
                    confirmDialog.initView();
                    confirmDialog.setCancelText("未退款");
                    confirmDialog.setConfirmText("已退款");
                    confirmDialog.setOnConfirmListener(new SurchargeSwitchAction(this, position));
                    break;
                case R.id.view_separate_line:
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    confirmDialog = new ConfirmDialog2(this, "是否确认作废？");
                    confirmDialog.initView();
                    confirmDialog.setOnConfirmListener(new SurchargeSelectAction(this, position));
                    break;
                case R.id.refund_btn:
                    // view is the clicked child with this id, and View.findViewById returns the
                    // view itself when its own id matches, so tvBtn is that button. Its current
                    // text picks the action, and any other text does nothing.
                    TextView tvBtn = view.findViewById(R.id.refund_btn);
                    String   label = tvBtn.getText().toString();

                    if (label.equals("我要退款")) {
                        if (refundDialog != null && refundDialog.isShowing()) {
                            refundDialog.dismiss();
                        }
                        // The refund dialog gets the whole row object rather than its position.
                        refundDialog = new RefundDialog(this, surchargeList.get(position));
                        refundDialog.initView();
                    } else if (label.equals("出示微信收款码")) {
                        Intent intent = new Intent(this, QRCodeCollectionActivity.class);
                        // The QR screen receives the row's extra id under "orderId", the amount
                        // formatted as text, and the patient name from the stored order.
                        intent.putExtra("orderId", surchargeList.get(position).getExtraId());
                        intent.putExtra("amount", NumberFormats.formatFloatSimple(surchargeList.get(position).getAmount()));
                        intent.putExtra("patientName",order.getPatientName());
                        intent.putExtra("pageType","附加费_出示微信收款码");
                        startActivity(intent);
                    } else if (label.equals("确认已现金支付")) {
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        confirmDialog = new ConfirmDialog2(this, "请确认是否已现金支付？");
                        confirmDialog.initView();
                        confirmDialog.setCancelText("未支付");
                        confirmDialog.setConfirmText("已支付");
                        confirmDialog.setOnConfirmListener(new SurchargeFilterAction(this, position));
                    }
                    break;

            }
        });
    }


    /**
     * Reloads from the same stored order whenever this tag is posted, but only between the
     * register in initView and the unregister in onDestroy.
     */
    @Subscriber(tag = "REFRESH_SURCHARGE_LIST")
    void refresh_surcharge_list(Object o) {
        presenter.loadSurcharge(order.getOrderId(), order.getPatientPhone(), order.getPatientName());
    }


    @Override
    public void showSurcharges(List<SurchargeList> surcharges) {
        SurchargeDetailActions.showSurchargeDetails(this, surcharges);
        // Stops the spinner only if a swipe started this load; loads started elsewhere leave it
        // alone.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The list is refilled in place so it stays the object the adapter was built with. Setting
        // the adapter afterwards attaches it on the first load and makes the RecyclerView rebuild
        // every row on later loads.
        surchargeList.clear();
        surchargeList.addAll(surcharges);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void showAdditionalFees(List<AdditionalFeeList> fees) {
        SurchargeDetailActions.loadSurchargeList(this, fees);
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
    public void onCashRefundRemarked() {
        // This callback, onPaidInCash, onFeeItemDeleted and onSurchargeOrderCancelled reload the
        // list after the helper call; onSurchargeRefunded, onSurchargeOrderCreated and
        // onFeeItemSaved do not.
        SurchargeDetailActions.deleteSurcharge(this);
        presenter.loadSurcharge(order.getOrderId(),order.getPatientPhone(),order.getPatientName());
    }

    @Override
    public void onPaidInCash() {
        SurchargeDetailActions.refreshSurcharge(this);
        presenter.loadSurcharge(order.getOrderId(),order.getPatientPhone(),order.getPatientName());

    }

    @Override
    public void onSurchargeOrderCreated() {
        SurchargeDetailActions.clearSurcharge(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void onSurchargeRefunded() {
        SurchargeDetailActions.resetSurcharge(this);
    }

    @Override
    public void onFeeItemDeleted() {
        SurchargeDetailActions.saveSurcharge(this);
        presenter.loadSurcharge(order.getOrderId(), order.getPatientPhone(), order.getPatientName());

    }

    @Override
    public void onSurchargeOrderCancelled() {
        SurchargeDetailActions.submitSurcharge(this);
        // a surcharge made void: the list shows it so
        presenter.loadSurcharge(order.getOrderId(), order.getPatientPhone(), order.getPatientName());
    }

    /**
     * These are public so the confirm-dialog actions can call back with the saved position. Refund
     * sends the refund id, while void and cash payment send the extra id.
     */
    public void confirmCashPayment(int position) {
        // These methods look the row up when they run, so position must still be valid in
        // surchargeList; if a reload has shrunk the list below it, get throws
        // IndexOutOfBoundsException.
        SurchargeList details = surchargeList.get(position);
        presenter.payInCash(details.getExtraId());
    }

    public void voidSurcharge(int position) {
        SurchargeList details = surchargeList.get(position);
        presenter.cancelSurchargeOrder(details.getExtraId());
    }

    public void confirmRefund(int position) {
        SurchargeList bean = surchargeList.get(position);
        presenter.requestCashRemark(bean.getRefundId());
    }


    @Override
    public void onFeeItemSaved() {
        SurchargeDetailActions.loadSurcharge(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void BackClick(View v) {
        goBack();
    }

    @Override
    public void MenuClick(View v) {
        // Starts ChooseSurchargeActivity on top of this screen without finishing it.
        Intent intent = new Intent(this, ChooseSurchargeActivity.class);
        startActivity(intent);
    }


    @Override
    public void onRefresh() {
        // Swipe-to-refresh repeats the first request with the same stored order.
        presenter.loadSurcharge(order.getOrderId(), order.getPatientPhone(), order.getPatientName());
    }

    @OnClick
    void btnQueryAll() {
        Intent intent = new Intent(this, QueryAllSurchargeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    // Coming from the price page, go back to the existing order detail page
    private void goBack() {
        // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing OrderDetailActivity in
        // the task, this one included. FLAG_ACTIVITY_SINGLE_TOP hands that instance the intent
        // through onNewIntent instead of recreating it. If none is in the task, a new one starts.
        if (activityPage.equals("SurchargePriceActivity")) {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is only set in initView, so it is null if that never ran; the unregister pairs
        // with the register at the start of initView.
        if (presenter != null) {
            presenter.removeView(this);
        }
        EventBus.getDefault().unregister(this);
    }
}
