package com.tormedex.manager.activitys.accounts;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

/**
 * Relays a ConfirmDialog2's cancel callback to handleOption on the held
 * SetsActivity.OptionHandler, while a confirm only passes this listener to
 * DialogListenerBinder.bindListener and does nothing else here.
 */
public final class SetsOptionListener implements ConfirmDialog2.OnConfirmListener {
    public final SetsActivity.OptionHandler owner;

    public SetsOptionListener(SetsActivity.OptionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        this.owner.handleOption();
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }
}
