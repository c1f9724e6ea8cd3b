/*
 * Shows one tab's list of insurance orders. The order type comes from the fragment arguments in
 * onAttach, before the view and adapter are built. loadData creates an InsurancePresenter that
 * fetches orders for that type, and the presenter answers through the InsureView methods, each of
 * which first passes its data to InsuranceViewDispatcher. Taps on an order row copy its numbers,
 * fetch a payment URL that opens in another activity, or re-check payment. A paid result reloads
 * the list and sets the RefreshEffect preference, which refreshIfNeeded clears when the enclosing
 * tab pager calls it.
 */
package com.tormedex.manager.insurance.ui;

import android.content.ClipboardManager;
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

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.insurance.InsuranceOrderAdapter;
import com.tormedex.manager.application.BaseContentFragment;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.InsuranceViewDispatcher;
import com.tormedex.manager.contract.InsureView;
import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.presenter.InsurancePresenter;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class InsuranceOrderListFragment extends BaseContentFragment implements InsureView {

    /**
     * Bundle key under which newInstance stores the order type and onAttach reads it back.
     */
    private static String ARG_TYPE = "type";

    /**
     * Stays 0 when no arguments were set; it is passed to the adapter and to every loadSelfOrders
     * call.
     */
    private int orderType;

    private RecyclerView recyclerView;
    /**
     * One list shared with the adapter: showOrders refills it in place and the click handlers
     * index into it by adapter position, so replacing it with a new list would leave them out of
     * step.
     */
    private List<InsuranceOrderList> orders = new ArrayList<>();
    /**
     * Set only by showOrders when orderType is 2; refreshIfNeeded reloads only while it is true.
     */
    private boolean needRefresh = false;
    private InsuranceOrderAdapter adapter;
    private InsurancePresenter presenter;
    private int clickedPosition;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_order_list, container, false);
        // The adapter built here uses orderType, which onAttach has already filled in.
        initRecyclerView(v);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderType = bundle.getInt(ARG_TYPE);
        }
    }

    @Override
    public void loadData() {
        presenter = new InsurancePresenter();
        presenter.attachView(this);
        presenter.loadSelfOrders(orderType);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        // Relies on adapter already existing, since initRecyclerView creates it while the content
        // view is built.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                switch (view.getId()) {
                    case R.id.copy_protect_number:
                        copyToClipboard(orders.get(position).getOrderNo());
                        break;
                    case R.id.copy_insurance_number:
                        copyToClipboard(orders.get(position).getPolicyNo());
                        break;
                    case R.id.invoice_open_bottom:
                        TextView tvPay = view.findViewById(R.id.invoice_open_bottom);
                        // Asks for a payment URL only when the button reads "支付" (pay); the reply
                        // arrives in showPayUrl, which opens it.
                        if (tvPay.getText().equals("支付")) {
                            presenter.loadPayUrl(orders.get(position).getOrderId());
                        }
                        break;
                    case R.id.item_reduce_order:
                        TextView tv = view.findViewById(R.id.item_reduce_order);
                        // Only a button reading "刷新" (refresh) re-queries payment status; the
                        // reply reaches showPayInfo, which forwards it to onPayResult.
                        if (tv.getText().equals("刷新")) {
                            presenter.loadPayInfo(orders.get(position).getOrderId());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Instance method, so callers write new InsuranceOrderListFragment().newInstance(type); the
     * receiver is discarded and a fresh fragment carrying the type in its arguments is returned.
     */
    public InsuranceOrderListFragment newInstance(int type) {
        InsuranceOrderListFragment fragment = new InsuranceOrderListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private void copyToClipboard(String orderText) {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(orderText);
        showMessageDialog("复制成功！");
    }

    private void initRecyclerView(View v) {
        // Registered here on every view creation and unregistered in onDestroyView, so the two
        // must stay paired.
        EventBus.getDefault().register(this);
        recyclerView = v.findViewById(R.id.rv_order);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new InsuranceOrderAdapter(orders, orderType);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // presenter is still null if loadData never ran.
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    @Override
    public void showOrders(List<InsuranceOrderList> bean) {
        InsuranceViewDispatcher.dispatchOrders(this, bean);
        // Cleared and refilled rather than reassigned, so the adapter and click handlers keep
        // pointing at the same list.
        orders.clear();
        orders.addAll(bean);
        adapter.setNewData(orders);
        // Lists of type 2 mark themselves so the next refreshIfNeeded call reloads them.
        if (orderType == 2) {
            needRefresh = true;
        }
    }

    @Override
    public void onPayResult(InsureBean bean) {
        InsuranceViewDispatcher.dispatchPayResult(this, bean);
        Log.i("chen", "支付结果: " + bean.isPayed());
        // Only a paid result reloads this type's orders and sets RefreshEffect, the preference the
        // tab pager checks before asking the second tab to refresh.
        if (bean.isPayed()) {
            presenter.loadSelfOrders(orderType);
            // 标记需要刷新
            UserPrefs.putBooleanInFile("RefreshEffect", "RefreshEffect", true);
        }
    }

    @Override
    public void showPayUrl(InsureBean bean) {
        InsuranceViewDispatcher.dispatchPayUrl(this, bean);
        Log.i("chen", "支付链接: " + bean.getPayUrl());
        // Hands the URL to any activity that handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getPayUrl())));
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
    public void showError(String error) {
        BaseViewHelper.showErrorMessage(this, error);
    }

    /**
     * Called by InsuranceOrderTabFragment when the second tab is selected with RefreshEffect set;
     * the flag is reset to false even when no reload happens.
     */
    public void refreshIfNeeded() {
        if (needRefresh) {
            presenter.loadSelfOrders(orderType);
        }
        UserPrefs.putBooleanInFile("RefreshEffect", "RefreshEffect", false);
    }

    @Override
    public void showInsuranceList(List<InsuranceOrderList> list) {
        InsuranceViewDispatcher.dispatchInsuranceList(this, list);
    }

    @Override
    public void showOrders(List<InsuranceOrderList> list, int type) {
        InsuranceViewDispatcher.dispatchOrderList(this, list, type);
    }

    @Override
    public void showPayInfo(InsureBean bean) {
        InsuranceViewDispatcher.dispatchPayInfo(this, bean);
        // Reuses onPayResult, so a refresh tap that finds the order paid reloads the list just as
        // a payment result does.
        onPayResult(bean);
    }

    @Override
    public void showBasicInfo(BasicInsuranceInfo bean, boolean caseCheck) {
        InsuranceViewDispatcher.dispatchBasicInfo(this, bean, caseCheck);
    }

    @Override
    public void showCaseManagement(List<CaseManagementList> list, int type) {
        InsuranceViewDispatcher.dispatchCaseManagement(this, list, type);
    }

    @Override
    public void showTaInsuranceList(List<TaInsuranceList> list) {
        InsuranceViewDispatcher.dispatchTaInsuranceList(this, list);
    }
}
