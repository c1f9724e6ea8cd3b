package com.tormedex.manager.activitys;

import android.content.DialogInterface;

import com.yanzhenjie.permission.b_2;
import com.yanzhenjie.permission.k.e_2;
import com.tormedex.manager.model.UpVersion;

/**
 * Positive button of the forced-upgrade dialog. StoragePermissionGrantedAction and
 * StoragePermissionDeniedAction receive the dialog to close it.
 */
class UpgradeClickListener implements DialogInterface.OnClickListener {
    final NurseMainActivity activity;
    final UpVersion version;

    UpgradeClickListener(NurseMainActivity activity, UpVersion version) {
        this.activity = activity;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        b_2.e(activity)
                .a()
                .a(e_2.c)
                .c(new StoragePermissionGrantedAction(this, dialog))
                .d(new StoragePermissionDeniedAction(this, dialog)).start();
    }
}
