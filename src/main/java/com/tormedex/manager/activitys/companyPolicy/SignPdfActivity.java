/*
 * Shows a downloaded PDF through the bundled pdf.js viewer in a WebView and either offers signing
 * or shows an existing signature with its time. Signing opens a SignatureDialog for policyId. When
 * a saved image path arrives on SAVE_SIGNATURE_PICTURE, the subscriber reopens the dialog with
 * that path. The toolbar menu shares the file through WeChat.
 */
package com.tormedex.manager.activitys.companyPolicy;

import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.DateUtil2;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.dialog.signature.SignatureDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.sign_pdf_activity)
public class SignPdfActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {


    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    WebView webView;
    @BindView
    ConstraintLayout clSaveAlbum;
    @BindView
    ConstraintLayout clSigned;
    @Extra("filePath")
    String filePath;
    @Extra("policyId")
    String policyId;
    @BindView
    ImageView ivImage;
    @Extra("signTime")
    long signTime;
    @BindView
    TextView tvSignTime;
    @Extra("title")
    String title;
    /**
     * Empty unless the caller passes an image URL; whether it is empty decides which bottom area
     * initView shows.
     */
    @Extra("signImageUrl")
    String signImageUrl = "";

    private SignatureDialog pdfDialog;

    @Override
    protected void initView() {
        EventBus.getDefault()
                .register(this);
        mSimpleToolBar.setListeners(this, this);
        mSimpleToolBar.setTitleText(title);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // File access lets the asset viewer load the local PDF at filePath, while universal access
        // from file URLs stays off.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Uri.encode escapes the whole path, slashes included, so it travels as the single file
        // query parameter of viewer.html.
        webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(filePath));
        // TextUtils.isEmpty also treats null as empty. With no signature the signing entry is
        // shown; otherwise Glide loads the signature image and the time is formatted with
        // minutePattern.
        if (TextUtils.isEmpty(signImageUrl)){
            clSaveAlbum.setVisibility(View.VISIBLE);
            clSigned.setVisibility(View.GONE);
        }else {
            clSaveAlbum.setVisibility(View.GONE);
            clSigned.setVisibility(View.VISIBLE);
            Glide.with(this).load(signImageUrl).into(ivImage);
            String formattedTime = DateUtil2.formatDateOrZeros(signTime, DateUtil2.minutePattern);
            tvSignTime.setText("签字时间：" + formattedTime);
        }

    }

    @Override
    protected void initData() {
    }

    @OnClick
    void clSaveAlbum(){
        showPdfDialog("");
    }

    /**
     * Only one dialog is kept: an open one is dismissed before a new one is built with the given
     * image path, which is empty on the first open.
     */
    private void showPdfDialog(String signImagePath) {
        if (pdfDialog != null && pdfDialog.isShowing()) {
            pdfDialog.dismiss();
        }
        pdfDialog = new SignatureDialog(this, signImagePath, policyId);
        pdfDialog.showDialog();
    }

    @Subscriber(tag = "SAVE_SIGNATURE_PICTURE")
    void save_signature_picture(String signImagePath) {
        showPdfDialog(signImagePath);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Sharing and the follow-up EscortSession task run only when WeChat is installed. The task
     * starts only for three exact titles, each with its own fixed code.
     */
    @Override
    public void MenuClick(View v) {
        WeChatShare weChat = WeChatShare.getInstance(this);
        if (weChat.checkWeChatInstalled()) {
            weChat.shareFile(filePath, title + policyId + ".pdf");
            if (title.equals("电子批单")){
                new EscortSession("7jvyl4").initTask();
            }else if (title.equals("电子保单")){
                new EscortSession("hmc4z6").initTask();
            }else if (title.equals("电子发票")){
                new EscortSession("aahymu").initTask();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }
}
