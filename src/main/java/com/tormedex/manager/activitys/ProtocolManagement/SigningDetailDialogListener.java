package com.tormedex.manager.activitys.ProtocolManagement;

import com.tormedex.manager.view.ConfirmDialog2;

/**
 * The dialog's one button (前往上传) calls goProtocolManagement on the activity held for this
 * listener's lifetime.
 */
public final class SigningDetailDialogListener implements ConfirmDialog2.OnConfirmListener {
    public final AgreementSigningDetailActivity activity;
    public SigningDetailDialogListener(AgreementSigningDetailActivity activity) { this.activity = activity; }
    @Override
    public final void onConfirm() { activity.goProtocolManagement(); }
}
