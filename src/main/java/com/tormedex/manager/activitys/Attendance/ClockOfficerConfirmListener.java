/*
 * Holds the activity and the row index that one ConfirmDialog2 callback needs. onConfirm only
 * passes this listener on to DialogListenerBinder.bindListener.
 */
package com.tormedex.manager.activitys.Attendance;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

/**
 * Same bridge for ClockOfficerActivity. Cancel, not confirm, runs deletePerson for the
 * stored position.
 */
public final class ClockOfficerConfirmListener implements ConfirmDialog2.OnConfirmListener {
    public final ClockOfficerActivity owner;
    /**
     * Index captured when the listener is built; deletePerson gets this same value however long
     * the dialog stays open.
     */
    public final int position;

    public ClockOfficerConfirmListener(ClockOfficerActivity owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onCancel() {
        owner.deletePerson(position);
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }
}
