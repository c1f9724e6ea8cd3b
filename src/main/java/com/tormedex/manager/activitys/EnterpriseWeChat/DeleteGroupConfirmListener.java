/*
 * Connects the delete-confirmation dialog to the group list. It keeps the tapped row's position.
 * When the dialog reports onCancel, it asks the row-click listener to delete the group at that
 * position. onConfirm only hands this listener to DialogListenerBinder.
 */
package com.tormedex.manager.activitys.EnterpriseWeChat;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class DeleteGroupConfirmListener implements ConfirmDialog2.OnConfirmListener {
    public final EnterpriseWeChatActivity.GroupItemChildClickListener clickListener;
    public final int position;

    public DeleteGroupConfirmListener(EnterpriseWeChatActivity.GroupItemChildClickListener clickListener, int position) {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public final void onCancel() {
        clickListener.deleteGroup(position);
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }
}
