/*
 * Reacts to a denied storage permission request with a confirmation dialog whose confirm action,
 * through StorageSettingsOpener, opens the permission settings page.
 */
package com.tormedex.manager.presenter;

import android.app.Activity;

import com.yanzhenjie.permission.Action;

import com.tormedex.manager.view.ConfirmDialog;

import java.util.List;

class StoragePermissionDenied implements Action<List<String>> {
    /**
     * Read by StorageSettingsOpener to reach the settings page.
     */
    final Activity activity;

    StoragePermissionDenied(MediaUploadPresenter2 presenter, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> permissions) {
        ConfirmDialog.create(activity, "申请权限", "需要储存权限才能使用!",
                "开启权限", new StorageSettingsOpener(this))
                .show();
    }
}
