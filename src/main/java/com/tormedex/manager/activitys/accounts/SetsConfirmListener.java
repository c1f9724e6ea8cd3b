/*
 * Relays a ConfirmDialog2's cancel callback to logout on the held SetsActivity, while a confirm
 * only passes this listener to DialogListenerBinder.bindListener and does nothing else here.
 */
package com.tormedex.manager.activitys.accounts;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class SetsConfirmListener implements ConfirmDialog2.OnConfirmListener {
    public final SetsActivity activity;

    public SetsConfirmListener(SetsActivity setsActivity) {
        this.activity = setsActivity;
    }

    @Override
    public final void onCancel() {
        this.activity.logout();
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }
}
