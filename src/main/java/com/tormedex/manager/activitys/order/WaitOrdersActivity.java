/*
 * Hosts two swipeable tabs, order list first and cancelled orders second, with two tappable
 * headers that move the pager. The page-change callback recolours the header text and underline to
 * match. The starting tab comes from the currentId extra, or tab 1 when the intentFragment extra
 * is "cancel".
 */
package com.tormedex.manager.activitys.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.adapter.TabPagerAdapter2;
import com.tormedex.manager.home.CancelledOrdersFragment;
import com.tormedex.manager.home.OrderListFragment;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_wait_orders)
public class WaitOrdersActivity extends BaseActivity implements ToolBarBackListener, ViewPager.OnPageChangeListener {

    @BindView
    TextView mWait, mCancel;
    @BindView
    View mWaitWire, mCancelWire;
    @BindView
    ViewPager mWaitData;
    @BindView
    SimpleToolBar mSimpleToolBar;
    TabPagerAdapter2 pagerAdapter;
    /**
     * Starting tab index; 0 is the order list and 1 is the cancelled list.
     */
    @Extra
    int currentId = 0;

    @Extra("intentFragment")
    String intentFragment;


    @OnClick
    void mWait() {
        mWaitData.setCurrentItem(0);
    }

    @OnClick
    void mCancel() {
        this.mWaitData.setCurrentItem(1);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        List<BaseFragment> list = new ArrayList<>();
        OrderListFragment orderListFragment = new OrderListFragment();
        CancelledOrdersFragment cancelledOrdersFragment = new CancelledOrdersFragment();
        list.add(orderListFragment);
        list.add(cancelledOrdersFragment);
        pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager(), list);
        mWaitData.setAdapter(pagerAdapter);
        mWaitData.addOnPageChangeListener(this);
        // The string extra overrides currentId only for the value "cancel"; any other value leaves
        // currentId unchanged.
        if (intentFragment != null) {
            if (intentFragment.equals("cancel")) {
                currentId = 1;
            }
        }
        // Set after the adapter and listener are attached so the index refers to a populated
        // pager.
        mWaitData.setCurrentItem(currentId);

        new EscortSession("47wm1z").initTask();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 highlights the order-list header and underline; every other position
        // highlights the cancelled header.
        if (position == 0) {
            mCancelWire.setVisibility(View.INVISIBLE);
            mWaitWire.setVisibility(View.VISIBLE);
            mWait.setTextColor(getResources().getColor(R.color.moteTradeBackGroundColor));
            mCancel.setTextColor(getResources().getColor(R.color.Textblack333333));
        } else {
            mCancelWire.setVisibility(View.VISIBLE);
            mWaitWire.setVisibility(View.INVISIBLE);
            mWait.setTextColor(getResources().getColor(R.color.Textblack333333));
            mCancel.setTextColor(getResources().getColor(R.color.moteTradeBackGroundColor));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
