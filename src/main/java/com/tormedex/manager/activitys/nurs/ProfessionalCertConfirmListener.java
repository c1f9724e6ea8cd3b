/*
 * Dialog listener that carries a cert item handler and an item index: cancelling the dialog
 * forwards the index to the handler's item action, while confirming hands this listener to the
 * shared binder.
 */
package com.tormedex.manager.activitys.nurs;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class ProfessionalCertConfirmListener implements ConfirmDialog2.OnConfirmListener {

    public final ProfessionalCertActivity.CertItemHandler owner;

    /**
     * Position passed unchanged to onItemAction when the dialog is cancelled.
     */
    public final int index;

    public ProfessionalCertConfirmListener(final ProfessionalCertActivity.CertItemHandler owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onCancel() {
        this.owner.onItemAction(this.index);
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(ProfessionalCertConfirmListener.this);
    }
}
