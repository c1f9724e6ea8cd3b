/*
 * Shows the completion screen after identity verification, with the verified name and a masked ID
 * card number taken from intent extras. The name comes from the "name" extra when pageType is
 * "NurseMainActivity" and from "realName" otherwise; RechargeActivity sends only realName and
 * idCardNum, so a launch from there takes the realName branch. The toolbar back button and the
 * system back key both go to returnToNurseMain instead of the previous screen.
 */
package com.tormedex.manager.activitys.authentication;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.NurseMainActivity;
import com.tormedex.manager.utils.StringMasker;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.activity_nurse_certification_completed)
public class CertificationCompletedActivity extends BaseActivity implements ToolBarBackListener {

    @Extra("idCardNum")
    String idCardNum = "";
    @Extra("realName")
    String realName;
    @Extra("pageType")
    String pageTyp = "";
    @Extra("name")
    String name = "";
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvName;
    @BindView
    TextView tvQrCard;


    /**
     * CLEAR_TOP with SINGLE_TOP pops every activity above a NurseMainActivity already in the task
     * and delivers the intent to that instance instead of creating a second one.
     */
    private void returnToNurseMain() {
        Intent intent = new Intent(this, NurseMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//清除MainActivity上的所有活动
        startActivity(intent);
    }

    @Override
    public void BackClick(View view) {
        returnToNurseMain();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        if (pageTyp.equals("NurseMainActivity")) {
            tvName.setText(name);
        } else {
            tvName.setText(realName);
        }
        tvQrCard.setText(StringMasker.mask(idCardNum, 4, 4));
    }

    /**
     * 系统返回键  点击事件
     */
    @Override
    public void onBackPressed() {
        returnToNurseMain();
    }

}
