package com.tormedex.manager.activitys;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

/**
 * Confirm-dialog listener for BindWeChatActivity. Cancelling unbinds WeChat, and
 * confirming hands this listener to DialogListenerBinder.
 */
public final class BindWeChatActivityListener implements ConfirmDialog2.OnConfirmListener {
    public final BindWeChatActivity activity;

    public BindWeChatActivityListener(BindWeChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.unbindWeChat();
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }
}
