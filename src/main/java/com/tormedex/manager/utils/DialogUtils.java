/*
 * Shows a top-anchored, dismissible dialog with its button hidden when the storage permission
 * group is not granted, and returns it so the caller can close it later; when storage is already
 * granted nothing is shown and null is returned.
 */
package com.tormedex.manager.utils;

import android.content.Context;
import android.view.Gravity;

import com.yanzhenjie.permission.AndPermission;
import com.tormedex.manager.view.SingleButtonDialog;

public class DialogUtils {

    public static SingleButtonDialog showPermissionDialog(Context context, String permissionName, String permissionDesc) {
        // The check always uses the storage group; permissionName and permissionDesc are only
        // passed to the dialog constructor.
        if (!AndPermission.hasPermissions(context, com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)) {
            SingleButtonDialog singleButtonDialog = new SingleButtonDialog(context, permissionName, permissionDesc, null);
            singleButtonDialog.inflateAndShow();
            singleButtonDialog.setButtonVisible(false);
            singleButtonDialog.setWindowGravity(Gravity.TOP);
            singleButtonDialog.setDismissible(true);
            return singleButtonDialog;
        }
        return null;
    }
}
