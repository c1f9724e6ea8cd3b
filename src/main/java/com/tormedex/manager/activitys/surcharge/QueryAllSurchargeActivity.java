/*
 * Shows every surcharge for one patient, identified by the name and phone read from the stored
 * orderInfo JSON, and lets staff act on each row. OrderPresenter loads the list into surcharges.
 * Buttons inside a row open a confirm dialog whose listener gets this activity and the row
 * position, open a refund dialog, or launch the QR code collection screen. After a cash payment, a
 * refund remark, a cancellation or a deleted fee item, the list reloads and REFRESH_SURCHARGE_LIST
 * is posted; swipe refresh does the same, while ALL_REFRESH_SURCHARGE_LIST and a name or phone
 * edit only reload. The presenter and EventBus registrations made in initView end in onDestroy.
 */
package com.tormedex.manager.activitys.surcharge;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QRCodeCollectionActivity;
import com.tormedex.manager.adapter.surcharge.SurchargeListAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.SurchargeDetailActions;
import com.tormedex.manager.contract.SurchargeListView;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.surcharge.AdditionalFeeList;
import com.tormedex.manager.model.surcharge.SurchargeList;
import com.tormedex.manager.presenter.OrderPresenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.dialog2.NameEditDialog;
import com.tormedex.manager.view.dialog2.RefundDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(2131493122)
public class QueryAllSurchargeActivity extends BaseActivity implements ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener, SurchargeListView, NameEditDialog.InfoListener {

    private SurchargeListAdapter surchargeAdapter;
    private OrderPresenter presenter;
    /**
     * Parsed once from preferences; it supplies the first name and phone shown and the values
     * prefilled in the edit dialog, and onSubmit does not change it.
     */
    private Order order;
    /**
     * One reference shared by all three confirm prompts; opening any prompt first dismisses one
     * that is still showing.
     */
    private ConfirmDialog2 confirmDialog;
    private RefundDialog refundDialog;
    private NameEditDialog patientDialog;

    @BindView
    TextView tvName;
    @BindView
    TextView tvPhone;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    RecyclerView mRecyclerView;

    /**
     * The list given to the adapter; it is cleared and refilled in place, so positions from child
     * clicks index it directly.
     */
    List<SurchargeList> surcharges = new ArrayList<>();
    /**
     * These two are the current query values; they start from order and change only through
     * onSubmit.
     */
    private String patientPhone;
    private String patientName;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        mSimpleToolBar.setBackListener(this);

        mRefreshLayout.setColorSchemeResources(2131100372, 2131100013);
        mRefreshLayout.setOnRefreshListener(this);
        // The adapter is created here but first attached in showSurcharges, so the RecyclerView
        // shows nothing until the first result arrives.
        surchargeAdapter = new SurchargeListAdapter(surcharges, "QueryAllSurchargeActivity");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        presenter = new OrderPresenter();
        presenter.addView(this);

        String json = UserPrefs.getString("orderInfo");
        // The stored string must parse to an Order; if Gson returns null, the next line throws.
        order = new Gson().fromJson(json, Order.class);
        patientPhone = order.getPatientPhone();
        patientName = order.getPatientName();
        tvName.setText("患者姓名：" + patientName);
        tvPhone.setText("联系方式：" + patientPhone);

        // In this class the first argument is always an empty string, so the search uses only the
        // phone and the name.
        presenter.loadSurcharge("", patientPhone, patientName);

        setListeners();


        EscortSession session = new EscortSession("z7dstq");
        session.initTask();

    }

    private void setListeners() {
        surchargeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.view_separate_line:  //附加费_作废
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }

                    confirmDialog = new ConfirmDialog2(this, "是否确认作废？");
                    confirmDialog.initView();
                    // The listener receives the activity and the row position, so the row it acts
                    // on is fixed when the prompt opens.
                    confirmDialog.setOnConfirmListener(new QueryAllSurchargeSelectAction(this, position));
                    break;
                case R.id.ll_refund_button:  //附加费_已退款
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }

                    confirmDialog = new ConfirmDialog2(this, "请确认是否已经退款完成？");
                    confirmDialog.initView();
                    confirmDialog.setCancelText("未退款");
                    confirmDialog.setConfirmText("已退款");
                    confirmDialog.setOnConfirmListener(new QueryAllSurchargeSwitchAction(this, position));
                    break;
                case R.id.refund_btn:  //附加费
                    // The clicked view is the button itself, and findViewById on a view returns
                    // that view when the id matches, so this reads the button's current label. The
                    // label alone decides which of the three actions runs, and any other label
                    // does nothing.
                    String action = ((TextView) view.findViewById(R.id.refund_btn)).getText().toString();

                    if (action.equals("出示微信收款码")) {  //附加费_出示微信收款码

                        Intent intent = new Intent(this, QRCodeCollectionActivity.class);
                        // The extra id, the amount formatted by NumberFormats.formatFloatSimple,
                        // the stored patient name and a page type are passed to the collection
                        // screen.
                        intent.putExtra("orderId", surcharges.get(position).getExtraId());
                        intent.putExtra("amount", NumberFormats.formatFloatSimple(surcharges.get(position).getAmount()));
                        // The name comes from order, not from patientName, so it stays the stored
                        // name after an edit.
                        intent.putExtra("patientName", order.getPatientName());
                        intent.putExtra("pageType", "附加费_出示微信收款码");
                        startActivity(intent);

                    } else if (action.equals("我要退款")) {  //附加费_我要退款
                        if (refundDialog != null && refundDialog.isShowing()) {
                            refundDialog.dismiss();
                        }
                        // The dialog receives the whole SurchargeList entry for the row.
                        refundDialog = new RefundDialog(this, surcharges.get(position));
                        refundDialog.initView();
                    } else if (action.equals("确认已现金支付")) {  //附加费_确认已现金支付
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }

                        confirmDialog = new ConfirmDialog2(this, "请确认是否已现金支付？");
                        confirmDialog.initView();
                        confirmDialog.setCancelText("未支付");
                        confirmDialog.setConfirmText("已支付");
                        confirmDialog.setOnConfirmListener(new QueryAllSurchargeFilterAction(this, position));
                    }
                    break;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.removeView(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        presenter.loadSurcharge("", patientPhone, patientName);
        // Posting lets other screens listening on this tag reload as well; the ALL_REFRESH handler
        // below reloads without posting.
        EventBus.getDefault().post(new Object(), "REFRESH_SURCHARGE_LIST");
    }

    @Subscriber(tag = "ALL_REFRESH_SURCHARGE_LIST")
    void all_refresh_surcharge_list(Object object) {
        presenter.loadSurcharge("", patientPhone, patientName);
    }

    @Override
    public void showSurcharges(List<SurchargeList> result) {
        SurchargeDetailActions.showSurchargeDetails(this, result);

        // The spinner is stopped whatever started this load, a swipe or another reload.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        surcharges.clear();
        surcharges.addAll(result);
        // The adapter is set again on every result so that the RecyclerView rebinds from the
        // refreshed list.
        mRecyclerView.setAdapter(surchargeAdapter);
    }

    /**
     * This method and the two after it take a row position and send the matching id to the
     * presenter: the extra id to void or confirm cash payment, the refund id for the refund
     * remark. The position must still be a valid index in surcharges.
     */
    public void voidSurcharge(int pos) {
        presenter.cancelSurchargeOrder(surcharges.get(pos).getExtraId());
    }

    public void confirmRefund(int pos) {
        presenter.requestCashRemark(surcharges.get(pos).getRefundId());
    }

    public void confirmCashPayment(int pos) {
        presenter.payInCash(surcharges.get(pos).getExtraId());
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
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    /**
     * This callback, onPaidInCash and onFeeItemDeleted all reload the list and post
     * REFRESH_SURCHARGE_LIST after delegating.
     */
    @Override
    public void onCashRefundRemarked() {
        SurchargeDetailActions.deleteSurcharge(this);
        presenter.loadSurcharge("", patientPhone, patientName);
        EventBus.getDefault().post(new Object(), "REFRESH_SURCHARGE_LIST");
    }

    @Override
    public void onPaidInCash() {
        SurchargeDetailActions.refreshSurcharge(this);
        presenter.loadSurcharge("", patientPhone, patientName);
        EventBus.getDefault().post(new Object(), "REFRESH_SURCHARGE_LIST");
    }

    /**
     * This callback only delegates; it neither reloads nor posts an event.
     */
    @Override
    public void onSurchargeOrderCreated() {
        SurchargeDetailActions.clearSurcharge(this);
    }

    @Override
    public void onSurchargeRefunded() {
        SurchargeDetailActions.resetSurcharge(this);
    }

    @Override
    public void onFeeItemDeleted() {
        SurchargeDetailActions.saveSurcharge(this);
        presenter.loadSurcharge("", patientPhone, patientName);
        EventBus.getDefault().post(new Object(), "REFRESH_SURCHARGE_LIST");
    }

    @Override
    public void onFeeItemSaved() {
        SurchargeDetailActions.loadSurcharge(this);
    }

    @Override
    public void onSurchargeOrderCancelled() {
        SurchargeDetailActions.submitSurcharge(this);
        // a surcharge made void: both lists show it so
        presenter.loadSurcharge("", patientPhone, patientName);
        EventBus.getDefault().post(new Object(), "REFRESH_SURCHARGE_LIST");
    }

    @OnClick
    void tvModify() {
        if (patientDialog != null && patientDialog.isShowing()) {
            patientDialog.dismiss();
        }
        // Prefilled from order rather than from the last submitted values, so a second edit starts
        // again from the stored name and phone.
        patientDialog = new NameEditDialog(this, order.getPatientName(), order.getPatientPhone());
        patientDialog.initView();
        patientDialog.setListener(this);
    }

    @Override
    public void onSubmit(String name, String phone) {
        // Only this screen's fields change; order and the stored preferences keep the old values,
        // and no refresh event is posted.
        patientName = name;
        patientPhone = phone;
        tvName.setText("患者姓名：" + patientName);
        tvPhone.setText("联系方式：" + patientPhone);

        presenter.loadSurcharge("", patientPhone, patientName);
    }

    /**
     * Fee item lists are only handed to the helper; this screen does not display them.
     */
    @Override
    public void showAdditionalFees(List<AdditionalFeeList> data) {
        SurchargeDetailActions.loadSurchargeList(this, data);
    }

}
