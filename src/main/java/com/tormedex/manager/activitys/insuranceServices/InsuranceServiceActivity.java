/*
 * Hosts two fragments behind a bottom navigation bar, swapping them into one container and
 * retitling the toolbar on each switch. The pageTags extra changes both ends. Unless it is
 * "TaInsuranceActivity", opening the screen removes the "nurse_bx" entry from the "nurseList"
 * store. With that tag, back opens AdminMainActivity instead of finishing.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.insurance.ui.InsuranceHomeFragment;
import com.tormedex.manager.insurance.ui.ProductListActivity;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.SharedPrefList;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

/**
 * 护工保险服务
 **/
@ContentView(R.layout.activity_insurance_service)
public class InsuranceServiceActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    BottomNavigationView bottom_navigation;
    private ProductListActivity homeFragment;
    private InsuranceHomeFragment mineFragment;
    private Activity activity;
    /**
     * Empty when the extra is absent, which selects the default start and back behaviour.
     */
    @Extra("pageTags")
    String pageTags = "";

    @Override
    public void BackClick(View view) {
        handleBack();
    }

    @Override
    protected void initView() {
        activity = this;
        mSimpleToolBar.setBackListener(this);
        // Runs only when the screen was not opened with the "TaInsuranceActivity" tag.
        if (!pageTags.equals("TaInsuranceActivity")) new SharedPrefList(activity, "nurseList").remove("nurse_bx");
        // Passing null turns off icon tinting, so the icons keep their own colors.
        bottom_navigation.setItemIconTintList(null);

        // Both fragments are created once and reused; each tab switch replaces the container with
        // the same instance.
        homeFragment = new ProductListActivity();
        mineFragment = new InsuranceHomeFragment();

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_liner, homeFragment).commit();

        // Returning true marks the tapped item as selected; any other item id returns false. Each
        // tab also sets the toolbar title and starts an EscortSession task with its own code.
        bottom_navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_insurance:
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_liner, homeFragment).commit();
                    mSimpleToolBar.setTitleText("护工保险服务");
                    new EscortSession("mntleu").initTask();
                    return true;

                case R.id.navigation_mine:
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_liner, mineFragment).commit();
                    mSimpleToolBar.setTitleText("我的");
                    new EscortSession("87mo1y").initTask();
                    return true;
            }
            return false;
        });

    }

    @Override
    protected void initData() {
    }

    @OnClick
    void rlTutorial() {
        // Loads the tutorial list for code "025".
        TutorialLoader loader = new TutorialLoader(this, "025");
        loader.loadTutorialList();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Shared by the toolbar back button and the system back key. With the tag it starts
     * AdminMainActivity and leaves this activity open; otherwise it only finishes.
     */
    private void handleBack() {
        if (pageTags.equals("TaInsuranceActivity")){
            startActivity(new Intent(activity, AdminMainActivity.class));
        }else {
            finish();
        }
    }
}
