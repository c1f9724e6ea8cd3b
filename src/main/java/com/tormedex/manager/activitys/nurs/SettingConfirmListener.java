/*
 * Dialog listener for a setting option: cancelling the dialog runs the option handler's action,
 * and confirming only hands this listener to the shared binder instead of acting directly.
 */
package com.tormedex.manager.activitys.nurs;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class SettingConfirmListener implements ConfirmDialog2.OnConfirmListener {

    public final SettingActivity.SettingOptionHandler owner;

    public SettingConfirmListener(final SettingActivity.SettingOptionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        this.owner.onOptionAction();
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(SettingConfirmListener.this);
    }
}
