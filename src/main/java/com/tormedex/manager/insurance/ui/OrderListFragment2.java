/*
 * Lists insurance orders of one type with pull-to-refresh and load-more. onAttach reads the type,
 * createContentView builds the RecyclerView and an adapter over the orders list, and initViews()
 * wires the refresh, load-more, row and button listeners. loadData creates an InsurancePresenter,
 * attaches it and requests page 1. showOrders then replaces the rows and keeps totalPage for the
 * next load-more. A paid result posts "REFRESH_LIST_PENDING_ORDERS", which every subscribed
 * instance answers by reloading page 1.
 */
package com.tormedex.manager.insurance.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.insuranceServices.MyPolicyDetailsActivity;
import com.tormedex.manager.adapter.insurance.InsuranceOrderDetailAdapter;
import com.tormedex.manager.application.BaseFragment;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.InsuranceViewDispatcher;
import com.tormedex.manager.contract.InsureView;
import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.presenter.InsurancePresenter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Paged order list for one order type. Every InsureView callback is forwarded to
 * InsuranceViewDispatcher; only showOrders, onPaymentResult and onPayUrlReceived do more here.
 */
public class OrderListFragment2 extends BaseFragment implements InsureView {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Read from the arguments in onAttach and passed to the adapter and to each loadOrderList
     * call.
     */
    private int type;
    private static String TYPE_KEY = "type";
    private InsurancePresenter presenter;
    /**
     * Shared with the adapter, so clearing and refilling it in showOrders changes what the adapter
     * shows, and positions in click handlers index it directly.
     */
    private List<InsuranceOrderList> orders = new ArrayList<>();
    private InsuranceOrderDetailAdapter adapter;
    /**
     * Starts at 1 and is then overwritten with the totalPage of each response. Example: after a
     * response with totalPage 3, load-more requests page 3.
     */
    private int pageNum = 1;

    private void initViews(View view) {
        // Registered as the view is built and unregistered in onDestroyView, so events only arrive
        // while the view exists.
        EventBus.getDefault().register(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // type is already set here, because onAttach runs before onCreateView in the fragment
        // lifecycle.
        adapter = new InsuranceOrderDetailAdapter(orders, type);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        // Load-more runs only on an explicit pull-up, not automatically at the end of the list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The spinner ends after a 200 ms delay whatever the request returns, so no loading
            // callback here has to stop it.
            refreshLayout.finishRefresh(200);
            presenter.loadOrderList(type, 1);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            // presenter is created in loadData, so these listeners rely on loadData having run
            // first.
            presenter.loadOrderList(type, pageNum);
        });

        // The item buttons only act when they show the matching label
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Both buttons act on the order at the tapped position. "刷新" requests pay info, and
            // "支付" requests a pay URL, which onPayUrlReceived below opens.
            switch (view.getId()) {
                case R.id.invoice_open_bottom:
                    TextView textView = (TextView) view.findViewById(R.id.invoice_open_bottom);
                    if (textView.getText().equals("刷新")) {
                        presenter.loadPayInfo(orders.get(position).getOrderId());
                    }
                    break;
                case R.id.pay_the_safe_money:
                    TextView tvToPurchase = (TextView) view.findViewById(R.id.pay_the_safe_money);
                    if (tvToPurchase.getText().equals("支付")) {
                        presenter.loadPayUrl(orders.get(position).getOrderId());
                    }
                    break;
                default:
                    break;

            }
        });

        // A row tap opens MyPolicyDetailsActivity with the row's orderId.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(getActivity(), MyPolicyDetailsActivity.class).putExtra("orderId", orders.get(position).getOrderId()));
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_order_items, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void loadData() {
        // Each call creates and attaches a new presenter, and the listeners and event handler
        // above use whichever presenter was created last.
        presenter = new InsurancePresenter();
        presenter.attachView(this);
        presenter.loadOrderList(type, 1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle;
        if ((bundle = getArguments()) != null) {
            // Without arguments, type stays 0.
            type = bundle.getInt(TYPE_KEY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * onPaymentResult in any instance posts this after a paid result, and this list then reloads page
     * 1. InsuranceHomeFragment listens on the same tag.
     */
    @Subscriber(tag = "REFRESH_LIST_PENDING_ORDERS")
    void refresh_list_pending_orders(Object obj) {
        // Always reloads page 1 for this type. The result replaces the rows through showOrders.
        presenter.loadOrderList(type,1);
    }

    /**
     * Builds a separate fragment, and the type stored here is the value onAttach reads back.
     */
    public OrderListFragment2 newInstance(int type) {
        OrderListFragment2 fragment = new OrderListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onOrdersLoaded(List<InsuranceOrderList> ordersList) {
        InsuranceViewDispatcher.dispatchOrdersLoaded(this, ordersList);
    }

    @Override
    public void onTaInsuranceLoaded(List<TaInsuranceList> insuranceLists) {
        InsuranceViewDispatcher.dispatchTaInsuranceLoaded(this, insuranceLists);
    }

    @Override
    public void onInsuranceInfoLoaded(BasicInsuranceInfo infoData, boolean isRefresh) {
        InsuranceViewDispatcher.dispatchInfoLoaded(this, infoData, isRefresh);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void onPendingOrdersLoaded(List<InsuranceOrderList> ordersList) {
        InsuranceViewDispatcher.dispatchPendingOrders(this, ordersList);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void onPayResult(InsureBean insureBean) {
        InsuranceViewDispatcher.dispatchPayResult(this, insureBean);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showOrders(List<InsuranceOrderList> ordersData, int totalPage) {
        InsuranceViewDispatcher.dispatchOrderList(this, ordersData, totalPage);
        // The dispatcher sees the data first, and the list is then replaced wholesale, not
        // appended, even for a load-more page.
        this.orders.clear();
        this.orders.addAll(ordersData);
        adapter.setNewData(this.orders);
        this.pageNum = totalPage;
    }

    @Override
    public void onPaymentResult(InsureBean insureBean) {
        InsuranceViewDispatcher.dispatchPaySuccess(this, insureBean);
        Log.i("dana","支付结果: "+insureBean.isPayed());
        // An unpaid result is only dispatched and logged. No list reloads.
        if (insureBean.isPayed()) {
            EventBus.getDefault().post(new Object(), "REFRESH_LIST_PENDING_ORDERS");
        }
    }

    @Override
    public void onPayUrlReceived(InsureBean insureBean) {
        InsuranceViewDispatcher.dispatchPayLink(this, insureBean);
        Log.i("dana","支付链接: "+insureBean.getPayUrl());
        // Hands the pay URL to whatever app handles ACTION_VIEW for it, normally a browser.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(insureBean.getPayUrl())));
    }

    @Override
    public void showError(String msg) {
       BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void onCaseListLoaded(List<CaseManagementList> cases, int totalPages) {
        InsuranceViewDispatcher.dispatchCaseManagement(this, cases, totalPages);
    }
}
