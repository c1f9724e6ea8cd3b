/*
 * Shows the orders behind one statistics item received as the calculatedByOrderList extra, with
 * its item name as the title, and opens OrderDetailActivity for a tapped order. The list given to
 * the adapter and the one read in the click handler both come from getFeeItemOrderList, so
 * positions line up as long as it returns the same list.
 */
package com.tormedex.manager.activitys.surcharge;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.adapter.surcharge.AdditionalFeeItemAdapter;
import com.tormedex.manager.model.surcharge.CalculatedByOrderList;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(2131493112)
public class ProjectStatisticsDetailActivity extends BaseActivity implements ToolBarBackListener {

    private AdditionalFeeItemAdapter feeItemAdapter;

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    /**
     * Injected from the launching intent under the key calculatedByOrderList; initView uses it
     * without a null check, so the extra must be present.
     */
    @Extra("calculatedByOrderList")
    CalculatedByOrderList calculatedByOrderList;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mSimpleToolBar.setTitleText(calculatedByOrderList.getItemName());

        feeItemAdapter = new AdditionalFeeItemAdapter(calculatedByOrderList.getFeeItemOrderList());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Rows are laid out in a vertical list.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(feeItemAdapter);

        setListeners();
    }

    private void setListeners() {
        feeItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            // The tapped order's escort order id is passed on under the key orderNum.
            intent.putExtra("orderNum", calculatedByOrderList.getFeeItemOrderList().get(position).getEscortOrderId());
            startActivity(intent);
        });
    }


    @Override
    public void BackClick(View v) {
        finish();
    }
}
