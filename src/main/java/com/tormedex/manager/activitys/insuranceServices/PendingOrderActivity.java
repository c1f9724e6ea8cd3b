/*
 * Shows pending insurance orders in two swipeable tabs, unpaid and closed, each an
 * OrderListFragment2 filtered by an InsuranceStatus label. The tabs are wired once in initView,
 * and the activity itself loads no data.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.TabPagerAdapter;
import com.tormedex.manager.application.BaseFragment;
import com.tormedex.manager.insurance.ui.OrderListFragment2;
import com.tormedex.manager.api.insurance.InsuranceStatus;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_pending_order)
public class PendingOrderActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TabLayout mTabLayout;
    @BindView
    ViewPager mViewPager;

    private TabPagerAdapter pagerAdapter;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // Titles and fragments go to TabPagerAdapter as parallel lists, so entry 0 of each
        // (unpaid) and entry 1 (closed) must stay in the same order.
        List<String> listHead = new ArrayList<>();
        listHead.add("待支付");
        listHead.add("已关闭");

        List<BaseFragment> listFragment = new ArrayList<>();
        listFragment.add(new OrderListFragment2().newInstance(InsuranceStatus.待支付.getLabel()));
        listFragment.add(new OrderListFragment2().newInstance(InsuranceStatus.交易关闭.getLabel()));

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), listHead, listFragment);
        mViewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps both fragments alive while the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(1);
        // Tab titles come from the pager adapter, so this must follow setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void BackClick(View v) {
        finish();
    }
}
