/*
 * Shows one image full screen in a PhotoView, loaded with Glide from a URL string, a resource id
 * or a path passed as extras, and closes when the image is tapped. When the isDownload extra is
 * true a download button appears. Tapping it asks for storage permission, then saves the image at
 * the URL string into an app download folder and asks the media scanner to index the file.
 */
package com.tormedex.manager.activitys;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.gcssloop.widget.RCRelativeLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.view.ConfirmDialog;

import java.io.File;

@ContentView(R.layout.big_image_activity)
public class BigImageActivity extends BaseActivity {
    @BindView
    com.bm.library.PhotoView photo_view;
    @Extra("bigImage")
    int bigImage;
    @Extra("bigImageStr")
    String bigImageStr;
    @Extra("isDownload")
    boolean isDownload;
    @Extra("bigImagePath")
    String bigImagePath;
    @BindView
    RCRelativeLayout rlDownload;


    @Override
    protected void initView() {
        // The button is shown only when isDownload is true; otherwise it keeps the visibility the
        // layout gives it.
        if (isDownload) {
            rlDownload.setVisibility(isDownload ? View.VISIBLE : View.GONE);
        }
        // Sources are checked in the order URL string, resource id, path. Each non-empty source
        // starts a Glide load into the same view, so if several are given, the last request
        // started replaces the earlier ones.
        if (!TextUtils.isEmpty(bigImageStr))
            Glide.with(this).load(bigImageStr).into(photo_view);
        if (bigImage != 0)
            Glide.with(this).load(bigImage).into(photo_view);
        if (!TextUtils.isEmpty(bigImagePath))
            Glide.with(this).load(bigImagePath).into(photo_view);
        photo_view.enable();
        photo_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick
    void rlDownload() {
        AndPermission.with(BigImageActivity.this).runtime().permission(Group.STORAGE).onGranted(permissions -> {
            // The current ClockTimer time becomes the file name, and only bigImageStr is
            // downloaded. With no URL string the user sees 下载失败 and nothing is fetched.
            String fileName = String.valueOf(ClockTimer.getInstance().getTime());
            String imageUrl = bigImageStr;
            if (TextUtils.isEmpty(imageUrl)) {
                BigImageActivity.this.showMessage("下载失败！");
                return;
            }
            downloadImage(fileName, imageUrl);
        }).onDenied(permissions -> ConfirmDialog.create(BigImageActivity.this, "申请权限", "需要储存权限才能使用!", "开启权限", () -> {
            PermissionPageManager.getInstance(BigImageActivity.this).openPermissionPage();
        }).show()).start();
    }

    private void downloadImage(String fileName, String imageUrl) {
        // The extension is read from the URL as if it were a file path. The file is saved in the
        // appdata/下载图片 folder, named with the time value followed by that extension.
        String imageExtension = MediaFileUtils.getFileExtension(new File(imageUrl));
        showLoadingMessage("下载中...");
        String path = StorageUtils.PathHelper.getDirPath("appdata/下载图片");
        String savePath = StorageUtils.PathHelper.getDirPath("appdata/下载图片") + fileName + imageExtension;
        FileDownloader.download(imageUrl, savePath, path, new MessageView() {
            // FileDownloader reports success through showMessage, whose text is ignored, and
            // failure through dismiss. Both run their UI work through runOnUiThread.
            @Override
            public void showMessage(String message) {
                runOnUiThread(() -> {
                    dismissLoadingSafe();
                    BigImageActivity.this.showMessage("下载成功！");
                    Uri uri = Uri.fromFile(new File(savePath));
                    // The media scan broadcast for savePath makes the new image visible to gallery
                    // apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                });
            }

            @Override
            public void dismiss() {
                BigImageActivity.this.runOnUiThread(() -> {
                    dismissLoadingSafe();
                    BigImageActivity.this.showMessage("下载失败！");
                });
            }
        });
    }
}
