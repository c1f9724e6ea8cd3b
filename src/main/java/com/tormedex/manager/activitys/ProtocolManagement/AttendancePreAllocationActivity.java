/*
 * Shows the pre-dispatch records of one order, passed in as the "order" extra, and lets the user
 * cancel a record, open scheduling for it, or open caregiver arrangement from the toolbar menu.
 * initData builds three background tasks, and initView then binds the list and runs the fetch
 * task. The fetch runs again on pull-to-refresh, after a successful cancel and on the
 * ADD_EDIT_ATTENDANCE event. Tapping a row's button stores that row's recordId in a shared field,
 * which the cancel and confirm tasks later send. Bus subscriptions are live from initView until
 * onDestroy.
 */
package com.tormedex.manager.activitys.ProtocolManagement;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.AddNurAttendanceActivity;
import com.tormedex.manager.activitys.order.ArrangeCaregiverActivity;
import com.tormedex.manager.adapter.agreement.ReservationTagAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordBean;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.DialogListenerBinder;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 考勤预派
 */
@ContentView(R.layout.activity_attendance_preallocation)
public class AttendancePreAllocationActivity extends BaseActivity implements
        ToolBarBackListener,
        ToolBarMenuListener {
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SimpleToolBar mSimpleToolBar;

    @Extra("order")
    Order order;

    @BindView
    private SmartRefreshLayout refreshLayout;
    /**
     * Wraps preDispatchRecords itself, and the fetch task clears and refills that same list in
     * place rather than replacing it.
     */
    private ReservationTagAdapter adapter;
    /**
     * Record id of the last row whose child button was tapped, null until then;
     * confirmDispatchTask and cancelReservationTask both read it when they run, so each acts on
     * that row.
     */
    private String recordId;

    private Task<PreDispatchRecordBean> preRecordTask;
    private Task<BaseResponse> confirmDispatchTask;
    private Task<BaseResponse> cancelReservationTask;
    private ConfirmDialog2 cancelDialog;

    /**
     * Backing list shared with the adapter; only the fetch task's deliverResult clears and refills
     * it, and click callbacks index into it by adapter position.
     */
    List<PreDispatchRecordList> preDispatchRecords = new ArrayList<>();

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the three subscriber methods below
        // only receive events while this screen exists.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReservationTagAdapter(preDispatchRecords);
        mRecyclerView.setAdapter(adapter);
        showLoadingDialog();
        // Relies on initData having already run, since preRecordTask is only assigned there.
        executeTasks(preRecordTask);
        // initListeners attaches the row click listener to adapter, so it must come after the
        // adapter is created above.
        initListeners();
        new EscortSession("jif6jc").initTask();
    }

    private void openArrangeCaregiver() {
        // Hands the whole order to ArrangeCaregiverActivity with multiple choice enabled; only
        // reached from MenuClick after the permission check passes.
        Intent intent = new Intent(this, ArrangeCaregiverActivity.class).putExtra("orders", order)
                .putExtra("multipleChoice", true)
                .putExtra("pageTags", "考勤预派-安排护工");
        startActivity(intent);
        new EscortSession("dydv8j").initTask();
    }

    @Override
    protected void initData() {
        preRecordTask = new Task<PreDispatchRecordBean>() {
            @Override
            public PreDispatchRecordBean compute() {
                PreDispatchRecordBean result;
                if (TextUtils.isEmpty("http://api.example")){
                    result = ModelUtils.buildModel(PreDispatchRecordBean.class);
                }else {
                    String url = ApiUrls.servicePreList;
                    HashMap<String, Object> params = new HashMap<>();
                    // The list is scoped to this screen's order, so order must have been supplied
                    // as an extra before the task runs.
                    params.put("orderId", order.getOrderId());
                    SecureRequest request = new SecureRequest(PreDispatchRecordBean.class);
                    result = (PreDispatchRecordBean)request.execute(url, params, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(PreDispatchRecordBean data) {
                dismissLoadingSafe();
                // On success the shared list is emptied and filled with the returned records in
                // one go; unlike MyPreOrderActivity there is no page number here.
                if (data.isSuccess()) {
                    preDispatchRecords.clear();
                    preDispatchRecords.addAll(data.getList());
                    adapter.setNewData(preDispatchRecords);
                } else {
                    showMessage(data.getMessage());
                }
            }
        };

        confirmDispatchTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse result;
                if (TextUtils.isEmpty("http://api.example")){
                    result = new BaseResponse();
                    result.setSuccess(true);
                }else {
                    String url = ApiUrls.handleServicePre;
                    HashMap<String, Object> params = new HashMap<>();
                    // Sends the recordId stored by the most recent row click, because the event
                    // that starts this task carries no id of its own.
                    params.put("recordId", recordId);
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    result = (BaseResponse) request.execute(url, params, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(BaseResponse data) {
                // Success only starts a session event; the list is not fetched again, as the
                // subscriber that starts this task also finishes the activity.
                if (data.isSuccess()) {
                    new EscortSession("aipiqd").initTask();
                } else {
                    showMessage(data.getMessage());
                }
            }
        };

        cancelReservationTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse result;
                if (TextUtils.isEmpty("http://api.example")){
                    result = new BaseResponse();
                    result.setSuccess(true);
                }else {
                    String url = ApiUrls.cancelServicePre;
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("recordId", recordId);
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    result = (BaseResponse) request.execute(url, params, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(BaseResponse data) {
                dismissLoadingSafe();
                // After a successful cancel the loading dialog is shown again and the list is
                // fetched anew, so the rows reflect the server state after the cancel.
                if (data.isSuccess()) {
                    showLoadingDialog();
                    executeTasks(preRecordTask);
                    new EscortSession("viand4").initTask();
                } else {
                    showMessage(data.getMessage());
                }
            }
        };
    }

    private void initListeners() {
        // With load-more disabled, pull-to-refresh is the reload gesture; finishRefresh(200)
        // closes the header after 200 ms while the loading dialog covers the fetch.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(200);
            showLoadingDialog();
            executeTasks(preRecordTask);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            showLoadingDialog();
            executeTasks(preRecordTask);
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The recordId is captured before branching on the button, so a tap on either
                // button overwrites the shared field, not just a cancel.
                recordId = preDispatchRecords.get(position).getRecordId();
                switch (view.getId()) {
                    case R.id.tvCancelBtn: //取消预派单
                        // An earlier cancel dialog still showing is dismissed before the reference
                        // is replaced, so no older dialog is left open behind the new one.
                        if (cancelDialog != null && cancelDialog.isShowing()) {
                            cancelDialog.dismiss();
                        }
                        cancelDialog = new ConfirmDialog2(AttendancePreAllocationActivity.this, "是否确认取消预约");
                        cancelDialog.initView();
                        cancelDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                            @Override
                            public void onCancel(){
                                // the dialog's 确定 (its first button) cancels the reservation
                                showLoadingDialog();
                                executeTasks(cancelReservationTask);
                            }

                            @Override
                            public void onConfirm() {
                                DialogListenerBinder.bindListener(this);
                            }
                        });
                        break;

                    case R.id.tvConfirmBtn: //新增排班
                        // Builds a one-element caregiver list from the row's name and its
                        // escorterId, set as cId, for AddNurAttendanceActivity.
                        Nur nur = new Nur();
                        nur.setName(preDispatchRecords.get(position).getName());
                        nur.setcId(preDispatchRecords.get(position).getEscorterId());
                        ArrayList<Nur> nurs = new ArrayList<>();
                        nurs.add(nur);
                        // Resets the saved pre-dispatch recordId preference to an empty string
                        // before scheduling is opened.
                        UserPrefs.putString("OrderPreDispatchDialog-recordId","");
                        // firstTime is the row's preTime passed through DateUtil2.getDayStart, and
                        // price is its amount formatted by NumberFormats.formatFloatSimple.
                        Intent intent = new Intent(AttendancePreAllocationActivity.this, AddNurAttendanceActivity.class)
                                .putExtra("Nur",nurs)
                                .putExtra("orderId",order.getOrderId())
                                .putExtra("pageTags","考勤预派")
                                .putExtra("firstTime", DateUtil2.getDayStart(preDispatchRecords.get(position).getPreTime()))
                                .putExtra("price", NumberFormats.formatFloatSimple(preDispatchRecords.get(position).getAmount()))
                                .putExtra("order",order);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Subscriber(tag = "RETURN_ATTENDANCE_MANAGEMENT")
    void RETURN_ATTENDANCE_MANAGEMENT(Object event) {
        finish();
    }

    @Subscriber(tag = "ADD_EDIT_ATTENDANCE")
    void refreshServices(boolean bool) {
        showLoadingDialog();
        executeTasks(preRecordTask);
    }

    @Subscriber(tag = "ATTENDANCE_PRE_DISPATCH_CONFIRM_DISPATCH")
    void ATTENDANCE_PRE_DISPATCH_CONFIRM_DISPATCH(Object event) {
        // Starts the confirm request for the stored recordId and closes the screen without waiting
        // for its result.
        executeTasks(confirmDispatchTask);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // Caregiver arrangement needs permission code 004007; without it a one-button notice is
        // shown instead.
        if (PermissionUtils.isPermissionGranted("004007")) {
            openArrangeCaregiver();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权","我知道了",null);
        }
    }
}
