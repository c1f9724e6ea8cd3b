/*
 * Connects a ConfirmDialog2 to a LabelEditDialog: cancelling resets the dialog's input, and
 * confirming passes this listener to DialogListenerBinder.bindListener.
 */
package com.tormedex.manager.view.dialog;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class LabelEditConfirmListener implements ConfirmDialog2.OnConfirmListener {
    public final LabelEditDialog dialog;

    public LabelEditConfirmListener(LabelEditDialog labelEditDialog) {
        this.dialog = labelEditDialog;
    }

    @Override
    public final void onCancel() {
        this.dialog.resetInput();
    }

    // 调用接口的默认实现
    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }
}
