/*
 * Dialog listener holding the settings screen: the cancel callback triggers the screen's tracked
 * logout, whereas the confirm callback only passes this listener to the shared binder.
 */
package com.tormedex.manager.activitys.nurs;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class SettingDismissListener implements ConfirmDialog2.OnConfirmListener {

    public final SettingActivity activity;

    public SettingDismissListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        this.activity.logoutWithTracking();
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(SettingDismissListener.this);
    }
}
