/*
 * A shared ConfirmDialog2 listener whose confirm and cancel callbacks do the same thing: each
 * passes this single instance to DialogListenerBinder.bindListener.
 */
package com.tormedex.manager.presenter;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

final public class DefaultDialogListener implements ConfirmDialog2.OnConfirmListener {
    public static final DefaultDialogListener INSTANCE = new DefaultDialogListener();

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private DefaultDialogListener() {}

    @Override
    public final void onConfirm() {
        // "我知道了" only closes the dialog, which ConfirmDialog2 does before calling back.
        DialogListenerBinder.bindListener(this);
    }

    @Override
    public void onCancel() {
        DialogListenerBinder.bindListener(this);
    }
}
