/*
 * Confirm handler for the camera-permission dialog; it opens the permission settings page for the
 * activity held by the CameraPermissionDenied that created it.
 */
package com.tormedex.manager.presenter;

import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.view.ConfirmDialog;

class CameraSettingsOpener implements ConfirmDialog.OnConfirmListener {
    final CameraPermissionDenied permissionDenied;

    CameraSettingsOpener(CameraPermissionDenied permissionDenied) {
        this.permissionDenied = permissionDenied;
    }

    @Override
    public void open() {
        PermissionPageManager.getInstance(permissionDenied.activity).openPermissionPage();
    }
}
