package com.tormedex.manager.view.dialog;

import com.tormedex.manager.view.ConfirmDialog2;

/**
 * Confirm handler of the label dialog's "是否删除该标签". ConfirmDialog2's confirm button reports
 * onCancel: it deletes the label by saving an empty name. The other button only closes.
 */
class LabelDeleteHandler implements ConfirmDialog2.OnConfirmListener {
    final LabelEditDialog owner;

    LabelDeleteHandler(LabelEditDialog labelEditDialog) {
        owner = labelEditDialog;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        owner.resetInput();
    }
}
