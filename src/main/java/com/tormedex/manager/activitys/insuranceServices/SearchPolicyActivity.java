/*
 * Searches insurance orders as the user types and lists the matches sorted by state. Each edit to
 * etSearch either calls orderPresenter.searchOrders at once or queues pendingSearch for 500 ms,
 * and lastSearchTime and searchPending are shared between those two paths. The presenter returns
 * results through onOrderListUpdated, which refills orderList in place, sorts it and hands it to
 * the adapter. The presenter is fetched and given this screen in onResume and released in onPause,
 * so searches only run while the screen is resumed. Tapping a row either posts the order over
 * EventBus and closes, or opens its details, depending on pageType.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.manager.contract.InsureView;
import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.presenter.promoter.PlaylistView;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.ServiceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_search_policyholder)
public class SearchPolicyActivity extends BaseActivity implements InsureView {

    /**
     * Assigned in onResume from ServiceRegistry on every resume, so it is null until the first
     * onResume.
     */
    private PlaylistView orderPresenter;
    @BindView
    EditText etSearch;
    @Extra("pageType")
    private String pageType = "";
    /**
     * The adapter holds this same list object: onOrderListUpdated refills it in place, and item
     * clicks index it by adapter position.
     */
    private List<InsuranceOrderList> orderList = new ArrayList<>();
    @BindView
    RecyclerView mRecyclerView;
    private BaseQuickAdapter orderAdapter;
    /**
     * Starts at 0, so the first non-blank edit after opening is always more than 500 ms later and
     * is searched at once.
     */
    long lastSearchTime;
    private boolean searchPending;
    /**
     * Runs on the UI thread through etSearch.postDelayed. It rereads the text when it fires, so it
     * searches whatever is typed by then, not the text at the time it was posted. It also sets
     * lastSearchTime, so an edit within 500 ms after this search is deferred instead of being sent
     * at once.
     */
    private final Runnable pendingSearch = () -> {
        searchPending = false;
        String text = etSearch.getText().toString().trim();
        if (text.length() > 0) {
            lastSearchTime = System.currentTimeMillis();
            orderPresenter.searchOrders(text);
        }
    };
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        etSearch.requestFocus();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //加载item布局
        orderAdapter = new BaseQuickAdapter<InsuranceOrderList, BaseViewHolder>(R.layout.item_policy, orderList) {
            @Override
            protected void convert(BaseViewHolder helper, InsuranceOrderList item) {
                helper.setText(R.id.tv_insureOrder,item.getMealName());
                helper.setText(R.id.tv_policyNumber,"保单号："+item.getPolicyNo());
                helper.setText(R.id.tv_signUpOrder,"投保单号："+item.getOrderNo());
                // The term shows as "1年" for 12, as months below 12 (for example 3 gives "3月"),
                // and as an empty string above 12 (for example 24).
                int dateNum = item.getDateNum();
                String dateString = dateNum == 12 ? "1年" : (dateNum < 12 ? dateNum + "月" : "");
                // tv_day and tv_wu are reset here to their default text and colour before the
                // state branches, so a recycled row does not keep the remaining-days text from an
                // earlier item.
                helper.setText(R.id.tv_day, dateString);
                helper.setTextColor(R.id.tv_day,ContextCompat.getColor(mContext,R.color.txt_black));
                helper.setText(R.id.tv_wu,"保障期限");
                helper.setText(R.id.tv_personInfos, item.getEscorterName() + "（" + item.getIdCardNum()+ "）");
                // This is the day count between the policy end time and ClockTimer's current time.
                // Only the 保障中 and 快到期 branches show it.
                int days = DateUtil2.daysBetween(item.getEndTime(), ClockTimer.getInstance().getTime());

                // Only the tv_effective label and colour change per state. A state matching none
                // of these branches leaves tv_effective unchanged.
                if (item.getState() == InsuranceStatus.待生效.getLabel()) {
                    helper.setText(R.id.tv_effective, "（待生效）");
                    helper.setTextColor(R.id.tv_effective, ContextCompat.getColor(mContext, R.color.txt_gray));
                } else if(item.getState() == InsuranceStatus.保障中.getLabel()){
                    helper.setText(R.id.tv_effective, "（保障中）");
                    helper.setTextColor(R.id.tv_effective, ContextCompat.getColor(mContext, R.color.green_txt2));
                    helper.setTextColor(R.id.tv_day,ContextCompat.getColor(mContext,R.color.sign_txt));
                    helper.setText(R.id.tv_day, days+"天");
                    helper.setText(R.id.tv_wu,"剩余期限");
                } else if(item.getState() == InsuranceStatus.快到期.getLabel()){
                    helper.setText(R.id.tv_effective, "（快到期）");
                    helper.setTextColor(R.id.tv_effective, ContextCompat.getColor(mContext, R.color.orange_txt));
                    helper.setTextColor(R.id.tv_day,ContextCompat.getColor(mContext,R.color.sign_txt));
                    helper.setText(R.id.tv_day, days+"天");
                    helper.setText(R.id.tv_wu,"剩余期限");
                }else if(item.getState() == InsuranceStatus.已终止.getLabel()){
                    helper.setText(R.id.tv_effective, "（已终止）");
                    helper.setTextColor(R.id.tv_effective, ContextCompat.getColor(mContext, R.color.txt_red));
                }else if(item.getState() == InsuranceStatus.待支付.getLabel()){
                    helper.setText(R.id.tv_effective, "（待支付）");
                    helper.setTextColor(R.id.tv_effective, ContextCompat.getColor(mContext, R.color.txt_red));
                }else if(item.getState() == InsuranceStatus.交易关闭.getLabel()){
                    helper.setText(R.id.tv_effective, "（交易关闭）");
                    helper.setTextColor(R.id.tv_effective, ContextCompat.getColor(mContext, R.color.txt_red));
                }

                helper.setText(R.id.tv_startTime,"开始时间："+ DateUtil2.formatDateOrZeros(item.getStartTime(), DateUtil2.minutePattern));
                helper.setText(R.id.tv_offTime,"结束时间："+ DateUtil2.formatDateOrZeros(item.getEndTime(), DateUtil2.minutePattern));
            }
        };
        mRecyclerView.setAdapter(orderAdapter);
        setupListeners();
    }
    @OnClick
    void ivBack() {
        finish();
    }
    private void setupListeners() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: the user types a at t=0 after a long idle, and it is searched at once.
                // b at t=200 is only 200 ms after the last change, so a search is queued for
                // t=700. c at t=400 cancels that and queues one for t=900, which then searches
                // "abc".
                long now = System.currentTimeMillis();
                // Any queued search is cancelled first, so at most one delayed search is ever
                // pending.
                etSearch.removeCallbacks(pendingSearch);
                searchPending = false;
                // Every change moves lastSearchTime forward, so text is sent at once only when it
                // arrives more than 500 ms after the previous change and is non-blank after
                // trimming; otherwise it is sent once typing pauses for 500 ms.
                // Blank text clears the list instead of being sent.
                if ((now - lastSearchTime) > 500 &&
                        etSearch.getText().toString().trim().length() > 0) {
                    lastSearchTime = System.currentTimeMillis();
                    orderPresenter.searchOrders(etSearch.getText().toString().trim());
                } else {
                    lastSearchTime = System.currentTimeMillis();
                    if (etSearch.getText().toString().trim().length() == 0) {
                        // Emptying the shared list and passing it back to the adapter clears the
                        // rows without a request.
                        orderList.clear();
                        orderAdapter.setNewData(orderList);
                    } else {
                        searchPending = true;
                        etSearch.postDelayed(pendingSearch, 500);
                    }
                }
            }
        });

        //选择
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With pageType "我要报案" the chosen order goes back to the caller under the tag
                // "SELECT_REPORTING_CAREGIVER". With any other pageType, MyPolicyDetailsActivity
                // opens with the order's orderId.
                if (pageType.equals("我要报案")) {
                    EventBus.getDefault().post(orderList.get(position), "SELECT_REPORTING_CAREGIVER");
                    finish();
                } else {
                    startActivity(new Intent(SearchPolicyActivity.this,MyPolicyDetailsActivity.class)
                            .putExtra("orderId",orderList.get(position).getOrderId()));
                }
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // A search still waiting for typing to pause is sent again on resume, once the presenter
        // has this screen back.
        etSearch.removeCallbacks(pendingSearch);
        if (orderPresenter != null) {
            // This is the call paired with onSuccess(this) in onResume. searchPending is left as
            // it is so onResume can queue the search again.
            orderPresenter.onFailure(this);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        orderPresenter = ServiceRegistry.getInstance().getInsurancePresenter();
        orderPresenter.onSuccess(this);
        if (searchPending) {
            etSearch.postDelayed(pendingSearch, 500);
        }
    }
    /**
     * Like the other InsureView callbacks below, this only forwards to the interface default.
     * onOrderListUpdated is the one callback that changes this screen.
     */
    @Override
    public void onOrderListPaged(List<InsuranceOrderList> orderListChunk, int totalPages) {
        InsureView.super.onOrderListPaged(orderListChunk, totalPages);
    }

    @Override
    public void onPayUrlReceived(InsureBean payUrl) {
        InsureView.super.onPayUrlReceived(payUrl);
    }

    @Override
    public void onPaymentResult(InsureBean paymentMessage) {
        InsureView.super.onPaymentResult(paymentMessage);
    }

    @Override
    public void onElectronicPolicyReceived(InsureBean policyUrl) {
        InsureView.super.onElectronicPolicyReceived(policyUrl);
    }

    @Override
    public void onTaInsuranceListLoaded(List<TaInsuranceList> taList) {
        InsureView.super.onTaInsuranceListLoaded(taList);
    }

    @Override
    public void onBasicInsuranceInfoLoaded(BasicInsuranceInfo info, boolean isElectronicPolicy) {
        InsureView.super.onBasicInsuranceInfoLoaded(info, isElectronicPolicy);
    }

    @Override
    public void onOrderListLoaded(List<InsuranceOrderList> orderList) {
        InsureView.super.onOrderListLoaded(orderList);
    }

    @Override
    public void onCaseListLoaded(List<CaseManagementList> caseList, int totalPages) {
        InsureView.super.onCaseListLoaded(caseList, totalPages);
    }

    @Override
    public void showLoading() {
        InsureView.super.showLoading();

    }

    @Override
    public void hideLoading() {
        InsureView.super.hideLoading();
    }

    @Override
    public void showEmpty() {
        InsureView.super.showEmpty();
    }

    @Override
    public void showError(String tip) {
        InsureView.super.showError(tip);
    }

    @Override
    public void onOrderListUpdated(List<InsuranceOrderList> orderList) {
        InsureView.super.onOrderListUpdated(orderList);
        // The list is refilled in place rather than replaced, because the adapter and the click
        // handler both hold this object.
        this.orderList.clear();
        this.orderList.addAll(orderList);
        // State 3 ranks 0, state 4 ranks 1, and every other state ranks Integer.MAX_VALUE.
        // Collections.sort is stable, so orders with equal rank keep the order the server sent.
        // Example: states [5, 4, 3, 6] become [3, 4, 5, 6], and 5 stays before 6 only because it
        // came first.
        Comparator<InsuranceOrderList> comparator = (o1, o2) -> {
            // 定义每个 state 的优先级
            Map<Integer, Integer> priorityMap = new HashMap<>();
            priorityMap.put(3, 0);
            priorityMap.put(4, 1);

            // 获取两个订单的 state 优先级
            int priority1 = priorityMap.containsKey(o1.getState()) ? priorityMap.get(o1.getState()) : Integer.MAX_VALUE;
            int priority2 = priorityMap.containsKey(o2.getState()) ? priorityMap.get(o2.getState()) : Integer.MAX_VALUE;

            // 按照 state 的优先级排序
            return Integer.compare(priority1, priority2);
        };

        // 执行排序
        Collections.sort(this.orderList, comparator);

        orderAdapter.setNewData(this.orderList);
    }
}
