/*
 * Confirm handler for the storage-permission dialog; it opens the permission settings page for the
 * activity held by the StoragePermissionDenied that created it.
 */
package com.tormedex.manager.presenter;

import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.view.ConfirmDialog;

class StorageSettingsOpener implements ConfirmDialog.OnConfirmListener {
    final StoragePermissionDenied permissionDenied;

    StorageSettingsOpener(StoragePermissionDenied permissionDenied) {
        this.permissionDenied = permissionDenied;
    }

    @Override
    public void open() {
        PermissionPageManager.getInstance(permissionDenied.activity).openPermissionPage();
    }
}
