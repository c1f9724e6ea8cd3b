package com.tormedex.manager.view.dialogs.order;

import com.tormedex.manager.view.ConfirmDialog2;

/**
 * Asks the {@link PreDispatchDialog} to cancel the record at the given position.
 */
public final class CancelConfirmListener implements ConfirmDialog2.OnConfirmListener {

    public final PreDispatchDialog dialog;
    public final int position;

    public CancelConfirmListener(PreDispatchDialog dialog, final int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onCancel() {
        // The confirm dialog's cancel callback is what triggers the record cancellation; position
        // is the row index captured when that dialog was opened.
        dialog.notifyRecordCancel(position);
    }
}
