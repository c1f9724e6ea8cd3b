/*
 * Serves as the positive-button listener of the forced upgrade dialog and holds the activity and
 * the version. On click it requests the STORAGE runtime group through AndPermission. It passes the
 * same dialog to StoragePermissionGrantedAction on a grant and to StoragePermissionDeniedAction on
 * a denial, and both read these two fields back.
 */
package com.tormedex.manager.activitys;

import android.content.DialogInterface;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.model.UpVersion;

class UpgradeClickListener implements DialogInterface.OnClickListener {
    final NurseMainActivity activity;
    final UpVersion version;

    UpgradeClickListener(NurseMainActivity activity, UpVersion version) {
        this.activity = activity;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndPermission.with(activity)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(new StoragePermissionGrantedAction(this, dialog))
                .onDenied(new StoragePermissionDeniedAction(this, dialog)).start();
    }
}
