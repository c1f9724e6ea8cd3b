/*
 * Shows an electronic policy tab and an electronic invoice tab, each an InsuranceDocumentFragment
 * made with type 1 or 2 and the "insureCompany" extra. The pages sit in a
 * ConditionalSwipeViewPager tied to the TabLayout, which takes its tab titles from the pager
 * adapter. Swiping is turned off when the company is "携保", leaving tab taps as the only way to
 * switch pages.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.support.design.widget.TabLayout;
import android.view.View;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.TabPagerAdapter;
import com.tormedex.manager.application.BaseFragment;
import com.tormedex.manager.insurance.ui.InsuranceDocumentFragment;
import com.tormedex.manager.view.ConditionalSwipeViewPager;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 查看样本
 */
@ContentView(R.layout.activity_view_sample)
public class ViewSampleActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TabLayout mTabLayout;
    @BindView
    ConditionalSwipeViewPager mViewPager;

    @Extra("insureCompany")
    String insureCompany;

    @Override
    public void BackClick(View view) {
        finish();
    }

    private TabPagerAdapter pagerAdapter;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        // insureCompany must be non-null, since equals is called on it.
        if (insureCompany.equals("携保")) {
            mViewPager.setSwipeEnabled(false);
        } else {
            mViewPager.setSwipeEnabled(true);
        }

        //创建Tab的标题文本集合
        List<String> tabList = new ArrayList<>();
        //向文本集合中添加Tab标题
        tabList.add("电子保单");
        // Titles are matched to fragments by index, so this list and the fragment list must stay
        // in the same order and length.
        tabList.add("电子发票");

        //创建Fragment集合
        List<BaseFragment> fragments = new ArrayList<>();
        // The first argument chooses which document the fragment shows: 1 for the policy tab, 2
        // for the invoice tab.
        fragments.add(new InsuranceDocumentFragment().newInstance(1,insureCompany));
        fragments.add(new InsuranceDocumentFragment().newInstance(2,insureCompany));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabList, fragments);
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 1 with only two pages keeps both fragments alive while either is shown.
        mViewPager.setOffscreenPageLimit(1);
        //将ViewPager设置到TabLayout中
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData() {

    }

}
