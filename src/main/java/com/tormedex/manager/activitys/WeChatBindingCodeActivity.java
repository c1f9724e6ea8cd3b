/*
 * Displays a QR code for the carer passed in the nurse extra and shares it to a WeChat chat.
 * rlSend first asks for storage permission. On grant, saveAndShareQr changes the hint text, waits
 * 300 ms and captures clCodeTop as a bitmap. It then saves the bitmap as a randomly named jpg
 * under medcare/微信绑定码 and shares that file if WeChat is installed. On denial, a dialog offers to
 * open the permission settings page.
 */
package com.tormedex.manager.activitys;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.QrCodeUtils;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.QrCodeShareDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.UUID;

@ContentView(R.layout.activity_wechat_binding_code)
public class WeChatBindingCodeActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    ConstraintLayout clCodeTop;
    @BindView
    TextView tvSendText;
    @BindView
    TextView tvCompanyName;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ImageView mZxingImage;
    @BindView
    TextView tvModifyText;

    /**
     * Injected from the launching intent. initView reads it directly, so the launcher must supply
     * it.
     */
    @Extra("nurse")
    Nur nurse;

    private Bitmap qrBitmap;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // generates the code synchronously. The dismissal is posted, so it runs after initView
        // returns.
        showLoadingDialog();
        tvCompanyName.setText(nurse.getName());
        tvSendText.setText("发送给" + nurse.getName());

        // The QR bitmap is 480 by 480 pixels, built from the carer's QR content.
        int codeWidth = 480;
        int codeHeight = 480;
        Bitmap bitmap = QrCodeUtils.createQrCode(nurse.getQrCode(), codeWidth, codeHeight);
        mZxingImage.setImageBitmap(bitmap);
        dismissLoadingSafe();
    }

    @Override
    protected void initData() {

    }

    @OnClick
    void rlSend() {
        checkPermissionThenShare(QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION);
    }

    private void checkPermissionThenShare(QrCodeShareDialog.ShareTarget shareTarget) {
        // Requests the runtime storage group; start() triggers the request, and exactly one of the
        // two callbacks handles the outcome.
        AndPermission.with(this).runtime().permission(Group.STORAGE).onGranted(permissions -> {
            saveAndShareQr(shareTarget);
        }).onDenied(permissions -> {
            ConfirmDialog.create(WeChatBindingCodeActivity.this, "申请权限", "需要储存权限才能使用!", "开启权限", () -> {
                PermissionPageManager.getInstance(this).openPermissionPage();
            }).show();
        }).start();
    }

    private void saveAndShareQr(QrCodeShareDialog.ShareTarget shareTarget) {
        showLoadingDialog();
        // The hint changes before the delayed capture, so the saved image shows the long-press
        // text, not the on-screen wording.
        tvModifyText.setText("长按识别绑定微信更方便接收服务通知");
        new Handler().postDelayed(() -> {
            // qrBitmap is a field, so if clCodeTop is null an earlier capture is saved again.
            if (clCodeTop != null) {
                qrBitmap = ViewCapture.captureViewCache(clCodeTop);
            }
            if (qrBitmap != null) {
                dismissLoadingSafe();
                String dirPath = StorageUtils.PathHelper.getDirPath("medcare/微信绑定码");
                StorageUtils.PathHelper.createDir(dirPath);
                // Each share writes a new file named with a random UUID in the same directory.
                String fileName = StorageUtils.PathHelper.getDirPath("medcare/微信绑定码") + UUID.randomUUID().toString() + ".jpg";
                boolean isSuccess = BitmapSaver.saveBitmap(qrBitmap, this, fileName, dirPath);
                if (isSuccess) {
                    if (shareTarget == QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION) {
                        WeChatShare weChatShare = WeChatShare.getInstance(this);

                        if (weChatShare.checkWeChatInstalled()) {
                            // The on-screen hint is restored only when WeChat is installed and
                            // sharing goes ahead.
                            tvModifyText.setText("护工绑定微信更方便接收服务通知");
                            weChatShare.shareImage(this, fileName, QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION.getType());

                            new EscortSession("p7iyl6").initTask();
                        }
                    }
                }
            }
        }, 300);
    }
}
