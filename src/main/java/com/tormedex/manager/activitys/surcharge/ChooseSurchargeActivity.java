/*
 * Lists additional fee items loaded by OrderPresenter and opens a pricing screen for the one
 * tapped. showAdditionalFees replaces the contents of additionalFees, the list the adapter was
 * built on, and the item click reads the tapped entry from that list by position. The toolbar menu
 * opens SurchargeListActivity, and a REFRESH_SURCHARGE_ITEM_LIST event reloads the fee list. The
 * other SurchargeListView callbacks only pass this activity to SurchargeDetailActions.
 */
package com.tormedex.manager.activitys.surcharge;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.surcharge.AdditionalFeeAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.SurchargeDetailActions;
import com.tormedex.manager.contract.SurchargeListView;
import com.tormedex.manager.model.surcharge.AdditionalFeeList;
import com.tormedex.manager.model.surcharge.SurchargeList;
import com.tormedex.manager.presenter.OrderPresenter;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(2131492958)
public class ChooseSurchargeActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, SurchargeListView {

    private AdditionalFeeAdapter feeAdapter;
    private OrderPresenter presenter;

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    /**
     * This is the list given to the adapter; it is only cleared and refilled, never reassigned, so
     * adapter positions and this list stay aligned.
     */
    private List<AdditionalFeeList> additionalFees = new ArrayList<>();

    @Override
    public void MenuClick(View v) {
        startActivity(new Intent(this, SurchargeListActivity.class));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        mSimpleToolBar.setListeners(this, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        feeAdapter = new AdditionalFeeAdapter(additionalFees);
        feeAdapter.setSourceActivity("ChooseSurchargeActivity");
        mRecyclerView.setAdapter(feeAdapter);

        presenter = new OrderPresenter();
        // The view is added before loadFeeList so that the result can be delivered to
        // showAdditionalFees.
        presenter.addView(this);
        presenter.loadFeeList();

        setListeners();
    }

    private void setListeners() {
        // position indexes additionalFees, and the chosen item is sent to SurchargePriceActivity
        // under the extra key AdditionalFeeList.
        feeAdapter.setOnItemClickListener((adapter, view, position) ->
                startActivity(new Intent(this,
                        SurchargePriceActivity.class)
                        .putExtra("AdditionalFeeList", additionalFees.get(position))));
    }


    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an initView that did not get as far as creating the presenter.
        if (presenter != null) {
            presenter.removeView(this);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The payload is ignored and the event only triggers a reload, which relies on the presenter
     * created in initView.
     */
    @Subscriber(tag = "REFRESH_SURCHARGE_ITEM_LIST")
    void surcharge_item_list(Object object) {
        presenter.loadFeeList();
    }

    @Override
    public void showAdditionalFees(List<AdditionalFeeList> data) {
        // The helper is called before the list contents are replaced.
        SurchargeDetailActions.loadSurchargeList(this, data);

        // Clearing and refilling the same list lets the adapter, which holds this list, show the
        // new items after setNewData.
        additionalFees.clear();
        additionalFees.addAll(data);
        feeAdapter.setNewData(additionalFees);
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

    @Override
    public void showSurcharges(List<SurchargeList> data) {
        SurchargeDetailActions.showSurchargeDetails(this, data);
    }

    /**
     * This callback and the ones after it do nothing but delegate to SurchargeDetailActions.
     */
    @Override
    public void onCashRefundRemarked() {
        SurchargeDetailActions.deleteSurcharge(this);
    }

    @Override
    public void onPaidInCash() {
        SurchargeDetailActions.refreshSurcharge(this);
    }

    @Override
    public void onSurchargeOrderCreated() {
        SurchargeDetailActions.clearSurcharge(this);
    }

    @Override
    public void onSurchargeRefunded() {
        SurchargeDetailActions.resetSurcharge(this);
    }

    @Override
    public void onFeeItemSaved() {
        SurchargeDetailActions.loadSurcharge(this);
    }

    @Override
    public void onSurchargeOrderCancelled() {
        SurchargeDetailActions.submitSurcharge(this);
    }

    @Override
    public void onFeeItemDeleted() {
        SurchargeDetailActions.saveSurcharge(this);
    }
}
