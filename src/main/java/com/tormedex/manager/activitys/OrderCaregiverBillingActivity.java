/*
 * Lists the caregiver settlement records of one order and lets the user open their details, void
 * them or handle exceptions. initData builds two tasks: billingRequest loads the first page of
 * records for orderId, and recreateRequest asks the server to recreate the settlement record and
 * then reruns billingRequest. initView shows the list and runs billingRequest; an empty result
 * installs a retry button that runs recreateRequest. The void and exception actions need
 * permission "019" and open dialogs. An EventBus event tagged REFRESH_VOID_SETTLEMENT_RECORD
 * reloads the list.
 */
package com.tormedex.manager.activitys;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.CaregiverBillingAdapter;
import com.tormedex.manager.model.CaregiverBillingBean;
import com.tormedex.manager.model.CaregiverBillingList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.dialog.SettlementDialog;
import com.tormedex.manager.view.dialog.VoidSettlementDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_order_caregiver_billing)
public class OrderCaregiverBillingActivity extends BaseActivity implements ToolBarBackListener{

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    @Extra("orderId")
    String orderId;
    private CaregiverBillingAdapter billingAdapter;
    /**
     * Shared with the adapter and refilled in place on each load, so positions from adapter
     * callbacks index directly into it.
     */
    private List<CaregiverBillingList> billingList = new ArrayList<>();
    private SettlementDialog settlementDialog;
    private VoidSettlementDialog voidSettlementDialog;

    Task<CaregiverBillingBean> billingRequest;
    Task<BaseResponse> recreateRequest;

    /**
     * Builds a fresh empty view on each call; the adapter shows it only while the list has no
     * items.
     */
    private void showRefreshButton() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_button,null, false);
        Button button = emptyView.findViewById(R.id.btn_retry);
        button.setText("点击刷新");
        // Retry first asks the server to recreate the settlement record; that task's deliverResult
        // then reloads the list.
        button.setOnClickListener((view) -> {
            showLoadingMessage("");
            executeTasks(recreateRequest);
        });
        billingAdapter.setEmptyView(emptyView);
    }

    private void setupListeners() {
        billingAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.cancel:
                    // Without permission "019", neither dialog opens and a notice dialog is shown
                    // instead.
                    if (PermissionUtils.isPermissionGranted("019")) {
                        showVoidSettlementDialog(position);
                    } else {
                        ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }
                    break;
                case R.id.exception_handling:
                    if (PermissionUtils.isPermissionGranted("019")) {
                        showSettlementDialog(billingList.get(position));
                    } else {
                        ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }
                    break;
            }
        });

        billingAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this,BillingDetailsActivity.class);
            intent.putExtra("CaregiverBillingList",billingList.get(position));
            intent.putExtra("mType",1);
            startActivity(intent);
        });
    }

    private void showVoidSettlementDialog(int position) {
        // An open dialog is dismissed first, so at most one void dialog is showing.
        if (this.voidSettlementDialog != null && this.voidSettlementDialog.isShowing()) {
            this.voidSettlementDialog.dismiss();
        }

        this.voidSettlementDialog = new VoidSettlementDialog(this,billingList.get(position),1);
        this.voidSettlementDialog.showDialog();
    }

    private void showSettlementDialog(CaregiverBillingList caregiverBillingList) {
        // Same single-dialog rule as the void dialog, applied to the settlement dialog.
        if (this.settlementDialog != null && this.settlementDialog.isShowing()) {
            this.settlementDialog.dismiss();
        }

        this.settlementDialog = new SettlementDialog(this,caregiverBillingList,1);
        this.settlementDialog.showDialog();
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        // Registration backs the REFRESH_VOID_SETTLEMENT_RECORD subscriber and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        billingAdapter = new CaregiverBillingAdapter(billingList);
        mRecyclerView.setAdapter(billingAdapter);

        // billingRequest comes from initData, which must have run first; its deliverResult
        // dismisses this loading message.
        showLoadingMessage("");
        executeTasks(billingRequest);

        setupListeners();
    }

    @Override
    protected void initData() {
        billingRequest = new Task<CaregiverBillingBean>() {

            @Override
            public CaregiverBillingBean compute() {
                CaregiverBillingBean caregiverBillingBean;
                String url = "http://server.example";
                // Without a server address a locally built model is used
                if (StringUtils.isNullOrBlank(url)) {
                    caregiverBillingBean = ModelUtils.buildModel(CaregiverBillingBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    // Only page 1 is requested, with timeScope 1 and an empty patient name.
                    params.put("timeScope", 1);
                    params.put("patientName", "");
                    params.put("pageNumber", 1);
                    caregiverBillingBean = new SecureRequest<>(CaregiverBillingBean.class).execute("http://server.example/api/escorter/settlement/order/group/list", params, UserPrefs.getDesToken());
                }
                return caregiverBillingBean;
            }

            @Override
            public void deliverResult(CaregiverBillingBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Clearing before adding makes each reload replace the rows; an empty result
                    // leaves the list empty and installs the retry button.
                    billingList.clear();
                    if (!result.getList().isEmpty()) {
                        billingList.addAll(result.getList());
                    } else {
                        showRefreshButton();
                    }
                    billingAdapter.notifyDataSetChanged();
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

        recreateRequest = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                String url = "http://server.example";
                if (StringUtils.isNullOrBlank(url)) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    baseResponse = new SecureRequest<>(BaseResponse.class)
                            .execute("http://server.example/api/order/re/create/settlement/record", params, UserPrefs.getDesToken());
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                // A successful recreate immediately reloads the list, so the retry view goes away
                // once records exist.
                if (result.isSuccess()) {
                    showLoadingMessage("");
                    executeTasks(billingRequest);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "REFRESH_VOID_SETTLEMENT_RECORD")
    void refresh_void_settlement_record(int position) {
        // The whole list is reloaded from page 1.
        showLoadingMessage("");
        executeTasks(billingRequest);
    }
}
