/*
 * Shows one protocol's title and HTML content read-only, and can capture the scroll view as an
 * image. Both buttons first request storage permission. Once it is granted, handleScreenshot
 * captures svSaveLayout and either saves it under a random name in the save directory, or halves
 * it, writes it under the protocol id in the print directory and opens
 * SelectPrintingDeviceActivity. When pageType is ProtocolManagementActivity, the bottom bar is
 * hidden and the title changes.
 */
package com.tormedex.manager.activitys.ProtocolManagement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sysinfo.BitmapUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.Print.SelectPrintingDeviceActivity;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.QrCodeShareDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import jp.wasabeef.richeditor.RichEditor;

@ContentView(R.layout.activity_protocol_ticket_preview)
public class ProtocolTicketPreviewActivity extends BaseActivity implements ToolBarBackListener {
    private Activity activity;
    @BindView
    SimpleToolBar mSimpleToolBar;
    /**
     * Read without a null check in initView and handleScreenshot, so the incoming intent has to
     * carry it.
     */
    @Extra("protocolList")
    ProtocolList protocolList;
    /**
     * Only the value ProtocolManagementActivity changes the screen; ProtocolPrintActivity sends no
     * pageType at all.
     */
    @Extra("pageType")
    String pageType = "";
    @BindView
    NestedScrollView svSaveLayout;
    @BindView
    TextView tvTitle;
    @BindView
    RichEditor editor;
    @BindView
    LinearLayout llBottom;
    /**
     * Kept between calls: if svSaveLayout is null, handleScreenshot reuses the previous capture.
     */
    private Bitmap screenshot;

    @Override
    protected void initView() {
        activity = this;
        mSimpleToolBar.setBackListener(this);
        if (pageType.equals("ProtocolManagementActivity")) {
            llBottom.setVisibility(View.GONE);
            mSimpleToolBar.setTitleText("协议预览");
        }

        tvTitle.setText(protocolList.getProtocolTitle());
        editor.clearCache(true);
        editor.setHtml(protocolList.getContent());
        // Input is disabled after the HTML is loaded, so the editor serves only as a read-only
        // view.
        editor.setInputEnabled(Boolean.FALSE);
        editor.setPadding(10, 10, 10, 10);
        new EscortSession("89lyvl").initTask();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @OnClick
    void btnModify() {
        // WX_SCENE_SESSION matters here only as a value other than SAVE_IMAGE, which selects the
        // print branch of handleScreenshot.
        requestStoragePermission(QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION);
    }

    @OnClick
    void tvSave() {
        requestStoragePermission(QrCodeShareDialog.ShareTarget.SAVE_IMAGE);
    }

    private void requestStoragePermission(final QrCodeShareDialog.ShareTarget target) {
        // If the permission is denied, a dialog offers to open the app's permission page, and
        // nothing is captured.
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(grantedPermissions -> handleScreenshot(target))
                .onDenied(deniedPermissions -> ConfirmDialog.create(activity,
                        "申请权限",
                        "需要储存权限才能使用!",
                        "开启权限",
                        () -> PermissionPageManager.getInstance(activity).openPermissionPage()).show())
                .start();
    }

    private void handleScreenshot(final QrCodeShareDialog.ShareTarget target) {
        if (svSaveLayout != null) {
            screenshot = ViewCapture.captureNestedScrollView(svSaveLayout);
        }
        if (screenshot != null) {
            if (target == QrCodeShareDialog.ShareTarget.SAVE_IMAGE) {
                String dirPath = PathHelper.getDirPath("tormedex/协议票据保存");
                PathHelper.createDir(dirPath);
                // A random UUID name keeps repeated saves from overwriting each other. The
                // directory part repeats the same getDirPath call used for dirPath.
                String fileName = PathHelper.getDirPath("tormedex/协议票据保存") + UUID.randomUUID().toString() + ".jpg";
                if (BitmapSaver.saveBitmap(screenshot, this,  fileName, dirPath)) {
                    showMessage("保存成功！");
                    new EscortSession("6a3hly").initTask();
                }
            } else {
                // Halving both sides, for example 1080x4200 down to 540x2100, and saving at
                // quality 50 shrink the file sent for printing. Integer division drops the odd
                // pixel on odd sizes.
                int targetWidth = screenshot.getWidth() / 2;
                int targetHeight = screenshot.getHeight() / 2;
                Bitmap compressedBitmap = Bitmap.createScaledBitmap(screenshot, targetWidth, targetHeight, false);
                // The file is named by protocol id, which is the name
                // ProtocolPrintActivity.confirmPrinting looks for in this directory.
                String savePath = PathHelper.getDirPath("tormedex/协议票据打印") + protocolList.getProtocolId() + ".jpg";
                File saveFile = new File(savePath);
                int quality = 50;
                boolean saved = BitmapUtils.saveBitmap(activity, compressedBitmap, saveFile, quality);
                if (saved) {
                    ArrayList<String> saveImages = new ArrayList<>();
                    saveImages.add(savePath);
                    startActivity(new Intent(this, SelectPrintingDeviceActivity.class)
                            .putExtra("saveImage", saveImages));
                    new EscortSession("tfmx0t").initTask();
                }
            }
        }
    }

}
