/*
 * Ties a ConfirmDialog2 to one list row. Cancel passes the stored position to the owner's
 * handleItemAction. Confirm only hands this listener to DialogListenerBinder.bindListener.
 */
package com.tormedex.manager.activitys.Attendance;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class ClockGroupMConfirmListener implements ConfirmDialog2.OnConfirmListener {
    public final ClockGroupMActivity.ItemActionHandler owner;
    public final int position;

    public ClockGroupMConfirmListener(ClockGroupMActivity.ItemActionHandler owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onCancel() {
        owner.handleItemAction(position);
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }
}
