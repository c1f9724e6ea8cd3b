/*
 * Handles a denied storage permission during a forced upgrade started by UpgradeClickListener. It
 * dismisses the upgrade dialog, shows a toast saying the update cannot run without storage
 * permission, and finishes the activity held by the listener.
 */
package com.tormedex.manager.activitys;

import android.content.DialogInterface;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;

import java.util.List;

class StoragePermissionDeniedAction implements Action<List<String>> {
    final UpgradeClickListener upgradeListener;
    final DialogInterface dialog;

    StoragePermissionDeniedAction(UpgradeClickListener upgradeClickListener, DialogInterface dialog) {
        this.upgradeListener = upgradeClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onAction(List<String> permissions) {
        dialog.dismiss();
        Toast.makeText(upgradeListener.activity, "没有存储权限，无法更新!", Toast.LENGTH_SHORT).show();
        upgradeListener.activity.finishWithAnimation(false);
    }
}
