/*
 * Handles a granted storage permission during a forced upgrade. It dismisses the upgrade dialog
 * and starts the download through NurseMainActivity.startUpdate with forceUpdate true, using the
 * version stored in the listener.
 */
package com.tormedex.manager.activitys;

import android.content.DialogInterface;

import com.yanzhenjie.permission.Action;

import java.util.List;

class StoragePermissionGrantedAction implements Action<List<String>> {
    final UpgradeClickListener upgradeListener;
    final DialogInterface dialog;

    StoragePermissionGrantedAction(UpgradeClickListener upgradeClickListener, DialogInterface dialog) {
        this.upgradeListener = upgradeClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onAction(List<String> permissions) {
        dialog.dismiss();
        upgradeListener.activity.startUpdate(upgradeListener.version, true);
    }
}
