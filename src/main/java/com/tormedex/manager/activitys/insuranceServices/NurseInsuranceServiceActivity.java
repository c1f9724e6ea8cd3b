/*
 * Hosts two bottom-navigation tabs in one container, a service package list and a policy order
 * list, each swapped into fl_content with a matching toolbar title. Both fragments are created
 * once in initView and reused on every tab switch. An EventBus subscription, registered in
 * initView and removed in onDestroy, lets other screens switch it to the policy tab. Back from the
 * toolbar or from the system goes through one shared rule that depends on the pageTags extra.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.insurance.ui.InsurancePackageListActivity;
import com.tormedex.manager.insurance.ui.InsuranceOrderTabFragment;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_car_poolig)
public class NurseInsuranceServiceActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    BottomNavigationView bottom_navigation;
    @BindView
    SimpleToolBar mSimpleToolBar;

    /**
     * Marker set by the caller; only the value TaInsuranceActivity changes back navigation.
     */
    @Extra("pageTags")
    String pageTags = "";

    private InsurancePackageListActivity serviceFragment;
    private InsuranceOrderTabFragment policyFragment;
    private Activity activity;

    private void navigateBack() {
        // Coming from that page, back opens AdminMainActivity and leaves this activity on the
        // stack; any other value just finishes.
        if (pageTags.equals("TaInsuranceActivity")) {
            startActivity(new Intent(activity, AdminMainActivity.class));
        } else finish();
    }

    @Override
    public void BackClick(View v) {
        navigateBack();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        activity =  this;
        mSimpleToolBar.setBackListener(this);
        // A null tint list keeps the menu icons' own colors instead of tinting them.
        bottom_navigation.setItemIconTintList(null);

        serviceFragment = new InsurancePackageListActivity();
        policyFragment = new  InsuranceOrderTabFragment();
        // The service tab is the one shown first.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, serviceFragment).commit();

        bottom_navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()){
                case R.id.navigation_job:
                    // commitAllowingStateLoss lets the swap go through even after state has been
                    // saved, at the cost of that change being lost on restore.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, serviceFragment).commitAllowingStateLoss();
                    mSimpleToolBar.setTitleText("我的保险服务");
                    return true;
                case R.id.navigation_message:
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, policyFragment).commitAllowingStateLoss();
                    mSimpleToolBar.setTitleText("我的保单");
                    return true;
            }
            // Any other item id is not selected.
            return false;
        });
    }

    @Override
    protected void initData() {}

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "RETURN_MY_POLICY_PAGE")
    void return_my_policy_page(Object obj){
        // Posting to the view defers the change until the view is ready; setSelectedItemId fires
        // the listener above, which swaps in policyFragment and sets its title.
        bottom_navigation.post(() -> {
            bottom_navigation.setSelectedItemId(R.id.navigation_message);
        });
    }
}
