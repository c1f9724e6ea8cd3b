/*
 * Shows the user's insurance orders in four tabs, one OrderListFragment per InsuranceStatus label,
 * paged by a ViewPager linked to a TabLayout. The tab opened first comes from the "currentItem"
 * extra. The toolbar menu opens the policy search screen.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.TabPagerAdapter;
import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.manager.application.BaseFragment;
import com.tormedex.manager.insurance.ui.OrderListFragment;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_my_policy)
public class MyPolicyActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    TabLayout mTabLayout;

    @BindView
    ViewPager mViewPager;

    private TabPagerAdapter pagerAdapter;

    /**
     * Index of the tab to open; 0 is the first tab.
     */
    @Extra("currentItem")
    int currentItem;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // Opens the search screen and starts an EscortSession task.
        startActivity(new Intent(this, SearchPolicyActivity.class));
        EscortSession action = new EscortSession("e28lql");
        action.initTask();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        // Titles are matched to fragments by position, so this order must match the fragment order
        // below.
        List<String> tabList = new ArrayList<>();
        tabList.add("待生效");
        tabList.add("保障中");
        tabList.add("快到期");
        tabList.add("已终止");
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new OrderListFragment().newInstance(InsuranceStatus.待生效.getLabel()));
        fragments.add(new OrderListFragment().newInstance(InsuranceStatus.保障中.getLabel()));
        fragments.add(new OrderListFragment().newInstance(InsuranceStatus.快到期.getLabel()));
        fragments.add(new OrderListFragment().newInstance(InsuranceStatus.已终止.getLabel()));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabList, fragments);
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all four pages in memory, so the lists are not rebuilt when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);
        // Set after the adapter and tabs are linked; ViewPager clamps an index outside 0 to 3 to
        // the nearest page.
        mViewPager.setCurrentItem(currentItem);
    }

    @Override
    protected void initData() {

    }

}
