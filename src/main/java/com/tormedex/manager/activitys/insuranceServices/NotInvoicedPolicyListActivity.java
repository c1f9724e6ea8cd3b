/*
 * Shows the insurance policies that have not been invoiced yet, with their summed amount, and lets
 * the user issue one invoice for them. InvoicePresenter loads the data and calls back through the
 * InsuranceManageView methods, most of which hand off to InsuranceActions or BaseViewHelper. The
 * insuranceItems list is shared: the adapter is built on it, item clicks read from it, and
 * showInsuranceBean refills it in place. After a successful invoice the screen clears its data,
 * broadcasts a refresh event and closes.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.BindView;
import app.sysinfo.NumberFormats;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.insurance.InsuranceItemAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.InsuranceActions;
import com.tormedex.manager.contract.InsuranceManageView;
import com.tormedex.manager.presenter.InvoicePresenter;
import com.tormedex.manager.model.insuranceServices.InsuranceBean;
import com.tormedex.manager.model.insuranceServices.InsuranceItem;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InvoiceItem;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_not_invoiced)
public class NotInvoicedPolicyListActivity extends BaseActivity implements ToolBarBackListener, InsuranceManageView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SmartRefreshLayout refreshLayout;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView totalAmount;

    /**
     * Backing list for the adapter and for click lookups, so a RecyclerView position indexes
     * straight into it.
     */
    private List<InsuranceItem> insuranceItems = new ArrayList<>();
    private InsuranceItemAdapter adapter;

    private InvoicePresenter presenter;

    /**
     * Must run after the adapter exists, because it registers the item click listener on that
     * adapter.
     */
    private void initListeners() {
        // Pull-to-refresh only, with no paging, so every load replaces the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The spinner closes after 200 ms whatever the outcome of the reload.
            refreshLayout.finishRefresh(200);
            // presenter is read when the refresh fires, so it only has to be set by then and not
            // when this listener is registered.
            presenter.loadInsurance();
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the policy details for the tapped order, passing its orderId and an empty
                // invoiceUrl.
                startActivity(new Intent(NotInvoicedPolicyListActivity.this, MyPolicyDetailsActivity.class)
                        .putExtra("orderId", insuranceItems.get(position).getOrderId())
                        .putExtra("invoiceUrl", ""));

                new EscortSession("t32a4b").initTask();
            }
        });
    }

    @Override
    public void showInsuranceBean(InsuranceBean insuranceBean) {
        InsuranceActions.showInsuranceBean(this, insuranceBean);

        // Clear and addAll keep the same list object that the adapter and click listener hold,
        // instead of swapping in a new one.
        insuranceItems.clear();
        insuranceItems.addAll(insuranceBean.getList());
        adapter.setNewData(insuranceItems);
        // The total arrives as a string and must parse as a float before formatMinDecimals formats
        // it for display.
        String formatAmount = NumberFormats.formatMinDecimals(Float.valueOf(insuranceBean.getTotalAmount()));
        totalAmount.setText(formatAmount);

        // An empty result still updates the total, then tells the user there are no un-invoiced
        // policies.
        if (insuranceItems.isEmpty()){
            showMessage("暂无未开票的保单！");
        }
    }

    @Override
    public void showInvoiceItems(List<InvoiceItem> invoiceItems) {
        InsuranceActions.loadInsuranceInvoices(this, invoiceItems);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showInvoiceItem(InvoiceItem invoiceItem) {
        InsuranceActions.showInvoiceItem(this, invoiceItem);
    }

    @Override
    public void showOrderList(List<InsuranceOrderList> insuranceBeans) {
        InsuranceActions.loadInsuranceBeans(this, insuranceBeans);
    }

    @Override
    public void showError(String errorMsg) {
        BaseViewHelper.showErrorMessage(this, errorMsg);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Invoicing creates the invoice; on success onInvoiceSuccess closes this screen.
     */
    @OnClick void invoice(){
        presenter.createInvoice();
    }

    @Override
    public void onInvoiceSuccess() {
        InsuranceActions.clearInsurance(this);
        showMessage("开票中！");
        // Every subscriber to the REFRESH_INSURANCE_BILLING_RECORDS_LIST tag receives this; the
        // payload is a bare Object, so only the tag carries meaning.
        EventBus.getDefault().post(new Object(), "REFRESH_INSURANCE_BILLING_RECORDS_LIST");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is only assigned in initData, so this guards a destroy that happens before
        // that ran.
        if (presenter != null) {
            presenter.removeView(this);
        }
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InsuranceItemAdapter(insuranceItems);
        mRecyclerView.setAdapter(adapter);
        initListeners();
    }

    @Override
    protected void initData() {
        // Registers this activity as the presenter's view before the first load, so the load's
        // callbacks have a view to reach.
        presenter = new InvoicePresenter(this);
        presenter.addView(this);
        presenter.loadInsurance();
    }
}
