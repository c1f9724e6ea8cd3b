/*
 * Shows the text of one claim record, received as the "detail" extra, in a single text view under
 * a toolbar whose back button closes the screen.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

/**
 * description:理赔记录详情界面
 */
@ContentView(R.layout.activity_case_history)
public class CaseHistoryActivity extends BaseActivity implements ToolBarBackListener {
    //-------------bindView-------------

    @BindView SimpleToolBar mSimpleToolBar;
    @BindView TextView tvCaseHistory;

    //-------------params-------------

    @Extra("detail") String detail;

    @Override protected void initData() {

    }

    @Override public void BackClick(View view) {
        finish();
    }

    @Override protected void initView() {
        //设置监听
        mSimpleToolBar.setBackListener(this);
        // The text comes from the case list screen, which puts the tapped record's getDetail()
        // value under the "detail" key.
        tvCaseHistory.setText(detail);
    }
}
