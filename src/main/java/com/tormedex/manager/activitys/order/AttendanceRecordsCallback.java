/*
 * Adapts ConfirmDialog2's listener to an AttendanceRecordsTarget: the cancel callback forwards to
 * the target's onConfirm, while the confirm callback only hands this listener to
 * DialogListenerBinder.bindListener.
 */
package com.tormedex.manager.activitys.order;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class AttendanceRecordsCallback implements ConfirmDialog2.OnConfirmListener {

    public final AttendanceRecordsActivity.AttendanceRecordsTarget target;

    public AttendanceRecordsCallback(AttendanceRecordsActivity.AttendanceRecordsTarget target) {
        this.target = target;
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }

    @Override
    public final void onCancel() {
        target.onConfirm();
    }
}
