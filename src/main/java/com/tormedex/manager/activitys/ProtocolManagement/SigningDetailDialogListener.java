package com.tormedex.manager.activitys.ProtocolManagement;

import com.tormedex.manager.view.ConfirmDialog2;

/**
 * Cancelling the dialog calls goProtocolManagement on the activity held for this listener's
 * lifetime.
 */
public final class SigningDetailDialogListener implements ConfirmDialog2.OnConfirmListener {
    public final AgreementSigningDetailActivity activity;
    public SigningDetailDialogListener(AgreementSigningDetailActivity activity) { this.activity = activity; }
    @Override
    public final void onCancel() { activity.goProtocolManagement(); }
}
