/*
 * Dialog callback for TipsActivity that stores the dialog id in position. When the dialog reports
 * cancel it forwards the id to onTipsDialogAction; on confirm it hands itself to
 * DialogListenerBinder.
 */
package com.tormedex.manager.excel;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class TipsConfirmListener implements ConfirmDialog2.OnConfirmListener {
    public final int position;
    public final TipsActivity activity;

    public TipsConfirmListener(TipsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override // com.tormedex.manager.view.ConfirmDialog2.OnConfirmListener
    public final void onCancel() {
        this.activity.onTipsDialogAction(this.position);
    }

    @Override // com.tormedex.manager.view.ConfirmDialog2.OnConfirmListener
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }
}
