/*
 * Shows a web page in a WebView with JavaScript on. The page address and the toolbar title come
 * from the mUrl and mTitle intent extras, and the back button closes the screen.
 */
package com.tormedex.manager.activitys;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.activity_agreement_web_view)
public class AgreementWebView extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    WebView ebView;
    @Extra("mUrl")
    String mUrl;
    @Extra("mTitle")
    String mTitle;

    @Override
    public void BackClick(View view) {
        finish();

    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mSimpleToolBar.setTitleText(mTitle);
        ebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        ebView.setWebViewClient(new WebViewClient());
        ebView.loadUrl(mUrl);
    }

    @Override
    protected void initData() {
    }
}
