/*
 * Relays a ConfirmDialog2's cancel callback to unbindAccount on the held WeChatLoginActivity,
 * which starts the unbind request, while a confirm only passes this listener to
 * DialogListenerBinder.bindListener.
 */
package com.tormedex.manager.activitys.accounts;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class UnbindConfirmListener implements ConfirmDialog2.OnConfirmListener {
    public final WeChatLoginActivity activity;

    public UnbindConfirmListener(WeChatLoginActivity weChatLoginActivity) {
        this.activity = weChatLoginActivity;
    }

    @Override
    public final void onCancel() {
        this.activity.unbindAccount();
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }
}
