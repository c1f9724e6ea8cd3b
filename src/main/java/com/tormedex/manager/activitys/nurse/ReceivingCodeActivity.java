/*
 * Shows a payment collection QR code with a hospital name, and lets the user save it as an image
 * or share it to WeChat. showQrCode either loads qrCode as an image URL or encodes its text into a
 * bitmap on the device. Each action button sets toWeChat and then asks for storage permission.
 * Once permission is granted, saveQrCodeImage captures the cl_share layout to a JPEG and either
 * shares it or reports whether the save worked. If permission is denied, a dialog offers to open
 * the permission settings page.
 */
package com.tormedex.manager.activitys.nurse;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.QrCodeUtils;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.QrCodeShareDialog;

import java.util.List;
import java.util.UUID;

@ContentView(R.layout.activity_receiving_code)
public class ReceivingCodeActivity extends BaseActivity {
    @Extra("hospitalName")
    String hospitalName;
    @Extra("qrCode")
    String qrCode;
    @BindView
    TextView tvHospitalDepartments;
    @BindView
    ImageView ivCode;
    @BindView
    ImageView ivBack;
    @BindView
    ConstraintLayout cl_share;
    /**
     * Holds the latest capture of cl_share; it is only written when cl_share is bound.
     */
    private Bitmap shareBitmap;
    /**
     * Set by the tapped button before the permission request and read by saveQrCodeImage after
     * permission is granted.
     */
    private boolean toWeChat;

    private void showQrCode() {
        tvHospitalDepartments.setText(hospitalName);
        // A value with the image host prefix is loaded as a picture; anything else is treated as
        // text to encode.
        if (qrCode.startsWith("https://images.example")) {
            Glide.with(this).load(qrCode).into(ivCode);
        } else {
            // Encodes the text as a 230 dp square, converted to pixels, in UTF-8, drawn black on
            // white.
            Bitmap bitmap = QrCodeUtils.createQrCodeWithOptions(qrCode, (int) DisplayUtils.dpToPx(this, 230), (int) DisplayUtils.dpToPx(this, 230), "UTF-8", "H", "0", Color.BLACK, Color.WHITE);
            ivCode.setImageBitmap(bitmap);
        }
    }

    private void saveQrCodeImage() {
        // The back icon is hidden so it stays out of the captured image, and it is shown again
        // after saving.
        ivBack.setVisibility(View.GONE);
        if (cl_share != null) {
            shareBitmap = ViewCapture.captureView(cl_share);
        }
        if (shareBitmap != null) {
            String dirPath = PathHelper.getDirPath("myapp/nurse/saveQrCode");
            PathHelper.createDir(dirPath);
            // A random UUID name means each save writes a new file in the same folder instead of
            // overwriting the previous one.
            String filePath = PathHelper.getDirPath("myapp/nurse/saveQrCode") + UUID.randomUUID().toString() + ".jpg";
            boolean isSuccess = BitmapSaver.saveBitmap(shareBitmap, this, filePath, dirPath);
            // Sharing happens only after a successful save with toWeChat set, and only if WeChat
            // is installed. A failed save on the share path shows the failure message instead.
            if (isSuccess && toWeChat) {
                WeChatShare weChatShare = WeChatShare.getInstance(this);
                if (weChatShare.checkWeChatInstalled()) {
                    weChatShare.shareImage(this, filePath, QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION.getType());
                }
            } else {
                showMessage(isSuccess ? "图片保存成功！" : "图片保存失败！");
            }
            ivBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求权限
     */
    private void requestStoragePermission() {
        // Builds the storage runtime request: a grant runs saveQrCodeImage, a denial shows the
        // settings dialog, and start() sends the request.
        AndPermission.with(this).runtime().permission(Group.STORAGE).onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                saveQrCodeImage();
            }
        }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ConfirmDialog.create(ReceivingCodeActivity.this, "申请权限",
                        "需要储存权限才能使用!", "开启权限", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void open() {
                                PermissionPageManager.getInstance(ReceivingCodeActivity.this).openPermissionPage();
                            }
                        }).show();
            }
        }).start();
    }

    @Override
    protected void initView() {
        // Sets up the status bar and then fills in the name and the code image.
        initStatusBar();
        showQrCode();

    }

    @OnClick
    void ivBack() {
        finish();
    }

    @OnClick
    void tv_collection_result() {
        // Save only: after permission is granted, a message reports the save result.
        toWeChat = false;
        requestStoragePermission();
    }

    @OnClick
    void tv_we_chat() {
        // Share path: the saved image goes to a WeChat chat.
        toWeChat = true;
        requestStoragePermission();
    }

    @Override
    protected void initData() {

    }
}
