/*
 * Dialog listener holding the settings screen: the cancel callback calls the screen's sign-out,
 * and the confirm callback only hands this listener to the shared binder.
 */
package com.tormedex.manager.activitys.nurs;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class SettingHideLoadingListener implements ConfirmDialog2.OnConfirmListener {

    public final SettingActivity activity;

    public SettingHideLoadingListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        this.activity.signOut();
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(SettingHideLoadingListener.this);
    }
}
