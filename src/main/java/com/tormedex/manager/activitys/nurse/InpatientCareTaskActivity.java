/*
 * Shows the nurse's order task screen: a tab pager of order-list fragments, a dot indicator and a
 * pre-arrangement icon, all driven by a presenter and EventBus events. initView builds the tabs
 * from the canEdit flag of the nurRes extra and then attaches the presenter. The presenter's
 * loadOrderInProgress result comes back through showOrderProgress and shows or hides the dot.
 * Subscriptions are registered in initView and dropped in onDestroy. They re-query progress, show
 * the pre-arrangement icon, switch tabs, or open an arrears warning that can lead to ending the
 * order.
 */
package com.tormedex.manager.activitys.nurse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sysinfo.DisplayUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.ProtocolManagement.MyPreOrderActivity;
import com.tormedex.manager.adapter.nurse.TabPagerAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.NurOrderView;
import com.tormedex.manager.model.nursr.order.NumberMessageBean;
import com.tormedex.manager.model.nursr.order.OrderList;
import com.tormedex.manager.model.nursr.order.OrderProgressBean;
import com.tormedex.manager.nurse.order.NurseOrderListFragment;
import com.tormedex.manager.nurse.order.OrderListFragment;
import com.tormedex.manager.nurse.order.OrderReceiveFragment;
import com.tormedex.manager.presenter.promoter.StatusView;
import com.tormedex.manager.res.NurRes;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ReasonEndDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_inpatient_care_task)
public class InpatientCareTaskActivity extends BaseActivity implements NurOrderView, ToolBarBackListener {
    /**
     * Must be supplied, since initView calls nurRes.getNurs().isCanEdit() with no null check.
     */
    @Extra("nurRes")
    NurRes nurRes;
    @BindView
    ViewPager mViewPager;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SlidingTabLayout tl_layout;
    @BindView
    ImageView ivYuPai;
    @BindView
    View view_dian;
    private TabPagerAdapter pagerAdapter;
    /**
     * Held so the anonymous dialog listener can pass the activity as a Context, because inside
     * that listener this refers to the listener.
     */
    private Activity activity;
    private StatusView presenter;
    /**
     * At most one of each dialog is tracked; the handlers dismiss a showing one before replacing
     * it.
     */
    private ReasonEndDialog orderDialog;
    private ConfirmDialog2 arrearsDialog;

    /**
     * Takes the shared escort presenter from ServiceRegistry and attaches this view to it. It then
     * asks for the in-progress status, whose answer arrives in showOrderProgress.
     */
    private void initPresenter() {
        presenter = ServiceRegistry.getInstance().getEscortPresenter();
        presenter.attach(this);
        if (presenter != null) {
            presenter.loadOrderInProgress();
        }
    }

    /**
     * The margin is given in dp and converted to pixels by DisplayUtils. The params are reassigned
     * so the view lays out again with the new margin.
     */
    private void setDotMargin(float marginLeft) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_dian.getLayoutParams();
        layoutParams.leftMargin = (int) DisplayUtils.dpToPx(this, marginLeft);
        view_dian.setLayoutParams(layoutParams);
    }

    /**
     * Titles and fragments are appended in step, so page i shows title i. With canEdit there are
     * three pages: receive, in progress and completed, and the dot sits at 228 dp. Without it only
     * the last two pages exist, and the dot sits at 125 dp.
     */
    private void setupTabs(boolean canEdit) {
        List<String> titles = new ArrayList<>();
        List<BaseFragment> fragments = new ArrayList<>();
        if (canEdit) {
            titles.add("待接单");
            fragments.add(new OrderReceiveFragment());
            setDotMargin(228f);
        } else {
            setDotMargin(125f);
        }
        titles.add("进行中");
        titles.add("已完成");
        fragments.add(new OrderListFragment());
        fragments.add(new NurseOrderListFragment());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so even with three pages no
        // fragment is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(2);
        // The tab strip takes its titles from the pager's adapter, so this call comes after
        // setAdapter.
        tl_layout.setViewPager(mViewPager);
    }


    @Override
    protected void initData() {
    }


    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        activity = this;
        // Paired with the unregister in onDestroy; the tagged subscriber methods below receive
        // events only while registered.
        EventBus.getDefault().register(this);
        boolean canEdit = nurRes.getNurs().isCanEdit();
        // Tabs are built before the presenter starts loading.
        setupTabs(canEdit);
        initPresenter();
    }

    @Override
    public void showNur(NurRes res) {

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
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void showNumberMessage(NumberMessageBean bean) {

    }

    @Override
    public void showOrderProgress(OrderProgressBean bean) {
        // Clears any loading dialog first. GONE hides the dot and also removes it from layout,
        // while VISIBLE marks that an order is in progress.
        dismissLoadingSafe();
        if (bean.isProgress()) {
            view_dian.setVisibility(View.VISIBLE);
        } else {
            view_dian.setVisibility(View.GONE);
        }
    }

    /**
     * The event payload is ignored. Visibility comes from the stored isPreArrange flag, which
     * counts as false when it is unset, so the icon stays hidden.
     */
    @Subscriber(tag = "IS_ANY_PRE_ALLOCATION")
    void is_any_pre_allocation(Object obj) {
        boolean isPreArrange = UserPrefs.getBoolean2("isPreArrange", false);
        ivYuPai.setVisibility(isPreArrange ? View.VISIBLE : View.GONE);
    }

    @OnClick
    void ivYuPai() {
        startActivity(new Intent(this, MyPreOrderActivity.class));
    }

    /**
     * Re-queries progress whenever this event fires, so the dot follows order changes made
     * elsewhere; nothing happens while presenter is null.
     */
    @Subscriber(tag = "NURSE_ORDER_IN_PROGRESS")
    void nurse_order_in_progress(Object obj) {
        if (presenter != null) {
            presenter.loadOrderInProgress();
        }
    }

    @Subscriber(tag = "NURSE_SUCCESSFULLY_ORDER_FINISH")
    void nurse_successfully_order_finish(Object obj) {
        selectInProgressTab();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus stops delivering events to a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选择进行中tab界面
     */
    public void selectInProgressTab() {
        // In the three-tab layout built by setupTabs, index 1 is the in-progress page.
        mViewPager.setCurrentItem(1);
    }

    /**
     * Any showing arrears dialog is dismissed and a new one is built for this order. Both
     * callbacks store ArrearsReminder as true.
     */
    @Subscriber(tag = "REMINDER_OF_ARREARS")
    void reminder_of_arrears(OrderList orderList) {
        if (arrearsDialog != null && arrearsDialog.isShowing()) {
            arrearsDialog.dismiss();
        }
        arrearsDialog = new ConfirmDialog2(this, "用户已欠费如果继续服务可能收不到后续服务费！");
        arrearsDialog.initView();
        arrearsDialog.setButtonTexts("继续服务", "结束订单");
        arrearsDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {
                UserPrefs.putBoolean("ArrearsReminder", true);
                if (orderDialog != null && orderDialog.isShowing()) {
                    orderDialog.dismiss();
                }
                // Opens the end-of-order dialog for this order's id and appointment time, first
                // dismissing any one still showing.
                orderDialog = new ReasonEndDialog(activity, orderList.getOrderCid(), orderList.getAppointmentTime());
                orderDialog.initView();
            }

            @Override
            public void onCancel() {
                UserPrefs.putBoolean("ArrearsReminder", true);
            }
        });
    }
}
