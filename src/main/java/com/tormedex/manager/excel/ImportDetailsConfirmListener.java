/*
 * Dialog callback bound to one row of ImportDetailsListActivity. It keeps the activity and the row
 * position given at construction. When the dialog reports cancel it removes that row through
 * removeUser, and on confirm it hands itself to DialogListenerBinder.
 */
package com.tormedex.manager.excel;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class ImportDetailsConfirmListener implements ConfirmDialog2.OnConfirmListener {
    public final ImportDetailsListActivity activity;
    public final int position;

    public ImportDetailsConfirmListener(ImportDetailsListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override // com.tormedex.manager.view.ConfirmDialog2.OnConfirmListener
    public final void onCancel() {
        this.activity.removeUser(this.position);
    }

    @Override // com.tormedex.manager.view.ConfirmDialog2.OnConfirmListener
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }
}
