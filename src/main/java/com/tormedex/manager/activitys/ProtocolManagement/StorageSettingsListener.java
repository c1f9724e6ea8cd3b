/*
 * Confirm callback for a storage-permission dialog: open() sends the user to the permission
 * settings page through PermissionPageManager for the held MyPreOrderActivity, then starts an
 * EscortSession task.
 */
package com.tormedex.manager.activitys.ProtocolManagement;

import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.view.ConfirmDialog;

class StorageSettingsListener implements ConfirmDialog.OnConfirmListener {
    final MyPreOrderActivity activity;
    StorageSettingsListener(MyPreOrderActivity activity) { this.activity = activity; }
    @Override
    public void open() { PermissionPageManager.getInstance(activity).openPermissionPage(); new EscortSession("m4gzk2").initTask();}
}
