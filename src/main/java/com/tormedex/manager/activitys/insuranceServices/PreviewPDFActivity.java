/*
 * Displays a PDF file in a WebView through the pdf.js viewer bundled in the app's assets, with
 * optional save and WeChat share actions in a bottom bar. The title extra drives both the toolbar
 * text and which EscortSession code is started on view, save and share; only three title values
 * match, and any other title starts none.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.SpanUtils;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.activity_preview_pdf)
public class PreviewPDFActivity extends BaseActivity implements ToolBarBackListener {

    @Extra("fileName")
    String fileName;
    @Extra("filePath")
    String filePath;
    @Extra("title")
    String title;
    @Extra("isShow")
    boolean isShow = true;
    @BindView
    ConstraintLayout clBottom;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    WebView webView;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        // Long titles are shortened with a limit of 18 before they reach the toolbar.
        String cutString = SpanUtils.truncate(title, 18);
        mSimpleToolBar.setTitleText(cutString);
        WebSettings webSettings = webView.getSettings();

        // The viewer page runs on JavaScript and reads the PDF through a file URL, so script and
        // file access are both turned on.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Uri.encode escapes the path, slashes included, so it arrives at the viewer as a single
        // file query value.
        webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(filePath));

        if (title.equals("电子批单")) new EscortSession("wv7dry").initTask();
        else if (title.equals("电子保单")) new EscortSession("cqa5yk").initTask();
        else if (title.equals("电子发票")) new EscortSession("zvjbn4").initTask();
        // isShow defaults to true, so the save and share bar shows unless the caller passes false.
        clBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @OnClick void clSaveAlbum(){
        // Shows filePath to the user, then starts the EscortSession code that matches the title.
        showMessage("已保存到：" + filePath);
        if (title.equals("电子批单")) new EscortSession("vff4u0").initTask();
        else if (title.equals("电子保单")) new EscortSession("ykcohr").initTask();
        else if (title.equals("电子发票")) new EscortSession("w6357x").initTask();
    }

    @OnClick void tvShareWeChat(){
        WeChatShare weChatShare = WeChatShare.getInstance(this);
        // Without WeChat installed the tap does nothing, not even the EscortSession call.
        if (weChatShare.checkWeChatInstalled()) {
            // The shared file is named from fileName with a .pdf suffix added.
            weChatShare.shareFile(filePath, fileName + ".pdf");
            if (title.equals("电子批单")) new EscortSession("7jvyl4").initTask();
            else if (title.equals("电子保单")) new EscortSession("hmc4z6").initTask();
            else if (title.equals("电子发票")) new EscortSession("aahymu").initTask();
        }
    }
}
