/*
 * Shows a link received in the "link" extra, copies the displayed text to the clipboard with a
 * confirmation message, and opens a fixed image full screen in BigImageActivity. initData does
 * nothing, so all setup happens in initView.
 */
package com.tormedex.manager.activitys;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.activity_small_program_disposition)
public class SmallProgramDispositionActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvLink;
    @Extra("link")
    String link;

    private void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
        showMessage("复制成功！");
    }

    private void openBigImage(int imageRes) {
        // The image is passed to BigImageActivity as a resource id under the extra key "bigImage".
        Intent intent = new Intent(this, BigImageActivity.class).putExtra("bigImage", imageRes);
        startActivity(intent);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        tvLink.setText(link);
    }

    @Override
    protected void initData() {

    }

    @OnClick
    void ivImage() {
        openBigImage(R.mipmap.small_program_disposition);
    }

    @OnClick
    void tvCopyPath() {
        // The copied text is read back from tvLink, so it is whatever initView wrote there from
        // the extra.
        copyToClipboard(tvLink.getText().toString());
    }
}
