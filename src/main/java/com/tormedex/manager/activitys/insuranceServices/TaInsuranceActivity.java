/*
 * Shows the active insurance of one employee passed as the "nurs" extra. Each onResume fetches the
 * presenter from ServiceRegistry, attaches this view with onSuccess and loads by nurs.getcId();
 * onPause calls onFailure(this) on it. The presenter answers through InsureView callbacks: most
 * forward to InsuranceViewDispatcher, while showTaInsuranceList keeps only policies in force or
 * near expiry, or shows an empty view with a buy button. Item buttons open case reporting or
 * policy details, and a "CANCEL_TA" event closes the screen.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.insurance.TaInsuranceAdapter;
import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.InsuranceViewDispatcher;
import com.tormedex.manager.contract.InsureView;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.presenter.promoter.PlaylistView;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.SharedPrefList;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Ta的保险列表
 */
@ContentView(R.layout.activity_ta_insurance)
public class TaInsuranceActivity extends BaseActivity implements ToolBarBackListener, InsureView {


    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    RecyclerView mRecyclerView;

    /**
     * Must be non-null; the value "NurseMainActivity" changes the title and hides the buy button.
     */
    @Extra("pageType")
    String pageType;

    @Extra("nurs")
    Nur nurs;

    @Override
    public void BackClick(View view) {
        finish();
    }

    private TaInsuranceAdapter adapter;
    private Activity activity;
    /**
     * The adapter is built on this list and the click handler indexes it by adapter position, so
     * it is refilled in place rather than replaced.
     */
    private List<TaInsuranceList> insuranceList = new ArrayList<>();

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        activity = this;
        mSimpleToolBar.setBackListener(this);
        // Any other page type, or a different spelling, falls through to the "Ta的保险" title.
        if (pageType.equals("NurseMainActivity")) {
            mSimpleToolBar.setTitleText("保险详情");
        } else {
            mSimpleToolBar.setTitleText("Ta的保险");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // pageType is also passed to the adapter, so item rendering can differ by entry page.
        adapter = new TaInsuranceAdapter(insuranceList, pageType);
        mRecyclerView.setAdapter(adapter);

        setupItemClick();
    }

    private void setupItemClick() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // The first button passes the whole TaInsuranceList item to ReportCaseActivity; the
            // second passes only its orderId to MyPolicyDetailsActivity.
            if (id == R.id.ta_item_first_action) {
                startActivity(new Intent(activity, ReportCaseActivity.class)
                        .putExtra("TaInsuranceList", insuranceList.get(position)));
                new EscortSession("60m2w5").initTask();
            } else if (id == R.id.ta_item_second_action) {
                startActivity(new Intent(TaInsuranceActivity.this, MyPolicyDetailsActivity.class)
                        .putExtra("orderId", insuranceList.get(position).getOrderId()));
                new EscortSession("ocumfo").initTask();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showOrderList(List<InsuranceOrderList> orderList) {
        InsuranceViewDispatcher.dispatchOrders(this, orderList);
    }

    @Override
    public void showInsureBean(InsureBean insureBean) {
        InsuranceViewDispatcher.dispatchInsureBean(this, insureBean);
    }

    @Override
    public void showBasicInsuranceInfo(BasicInsuranceInfo basicInsuranceInfo, boolean insure) {
        InsuranceViewDispatcher.dispatchBasicInfo(this, basicInsuranceInfo, insure);
    }

    @Override
    public void showTaInsuranceList(List<TaInsuranceList> taInsuranceLists) {
        // The dispatcher receives the unfiltered list before filtering starts.
        InsuranceViewDispatcher.dispatchTaInsurance(this, taInsuranceLists);
        final List<TaInsuranceList> list = new ArrayList<>();
        for (TaInsuranceList taList : taInsuranceLists) {
            int state = taList.getState();
            // A policy is kept only when its state equals the label of 保障中 or 快到期; every other
            // state is dropped, so a list of only expired policies ends up empty.
            if (state == InsuranceStatus.保障中.getLabel() || state == InsuranceStatus.快到期.getLabel()) {
                list.add(taList);
            }
        }
        if (list.isEmpty()) {
            // Here showLoading builds the empty-state view, and insuranceList keeps its earlier
            // contents.
            showLoading();
        } else {
            // Clearing and refilling the same instance keeps adapter positions and the click
            // handler's lookups aligned.
            insuranceList.clear();
            insuranceList.addAll(list);
            adapter.setNewData(insuranceList);
        }
    }


    @Override
    public void showOrderListPaged(List<InsuranceOrderList> orderList) {
        InsuranceViewDispatcher.dispatchOrderListPaged(this, orderList);
    }

    @Override
    public void showInsureDetail(InsureBean insureDetail) {
        InsuranceViewDispatcher.dispatchInsureDetail(this, insureDetail);
    }

    @Override
    public void showOrderListIndexed(List<InsuranceOrderList> orderList, int index) {
        InsuranceViewDispatcher.dispatchOrderListIndexed(this, orderList, index);
    }

    @Override
    public void showInsureResult(InsureBean insureVo) {
        InsuranceViewDispatcher.dispatchInsureResult(this, insureVo);
    }

    @Override
    public void showCaseList(List<CaseManagementList> caseList, int index) {
        InsuranceViewDispatcher.dispatchCaseManagement(this, caseList, index);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showLoading() {
        // Shared view state is cleared before the empty view is installed.
        BaseViewHelper.clearData(this);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.content_history_empty, null);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.img_remind_emp);
        imageView.setImageResource(R.mipmap.ic_remind_empty);
        TextView textView = (TextView) emptyView.findViewById(R.id.text_remind_emp);
        textView.setText("当前员工暂未购买保险，点击前往购买把！");
        textView.setTextColor(ContextCompat.getColor(this, R.color.theme_color_quaternary));
        textView.setTextSize(14);
        Button button = (Button) emptyView.findViewById(R.id.btn_click_bought);
        // The button is hidden but its text and click listener are still set, so nothing else
        // depends on this check.
        if (pageType.equals("NurseMainActivity")) {
            button.setVisibility(View.GONE);
        }
        button.setText("点击购买");
        adapter.setEmptyView(emptyView);
        // Before opening the purchase screen, the employee is stored as a one-element list under
        // "nurse_bx" in the "nurseList" preferences, with idCardNum copied from idNumber.
        button.setOnClickListener(v -> {
            startActivity(new Intent(activity, InsuranceServiceActivity.class)
                    .putExtra("pageTags", "TaInsuranceActivity"));
            List<Nur> list = new ArrayList<>();
            nurs.setIdCardNum(nurs.getIdNumber());
            list.add(nurs);
            new SharedPrefList(activity, "nurseList").putList("nurse_bx", list);
        });
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Subscriber(tag = "CANCEL_TA")
    void cancel_ta(Object obj) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Fetched anew on every onResume, so the attached presenter may differ between resumes.
     */
    private PlaylistView presenter;

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches this view from the presenter obtained in onResume; the guard covers a null
        // presenter.
        if (presenter != null) presenter.onFailure(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so returning from a detail or purchase screen
        // refreshes it.
        presenter = ServiceRegistry.getInstance().getInsurancePresenter();
        presenter.onSuccess(this);
        // nurs must be non-null; its cId selects whose policies are loaded.
        presenter.loadTaInsurance(nurs.getcId());
    }

}
