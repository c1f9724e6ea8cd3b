/*
 * Confirm-dialog callback for AdminMainActivity: cancelling sends the activity to its login page,
 * while confirming passes this listener itself to DialogListenerBinder.
 */
package com.tormedex.manager.activitys;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class AdminMainActivityListener implements ConfirmDialog2.OnConfirmListener {
    public final AdminMainActivity activity;

    public AdminMainActivityListener(AdminMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.openLoginPage();
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }
}
