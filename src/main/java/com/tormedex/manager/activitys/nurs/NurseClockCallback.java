/*
 * Routes a ConfirmDialog2 choice back into NurseClockActivity: cancelling calls the activity's
 * signIn, while confirming passes this listener to DialogListenerBinder.bindListener instead.
 */
package com.tormedex.manager.activitys.nurs;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class NurseClockCallback implements ConfirmDialog2.OnConfirmListener {
    public final NurseClockActivity activity;

    public NurseClockCallback(NurseClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }

    @Override
    public final void onCancel() {
        this.activity.signIn();
    }
}
