package com.tormedex.manager.presenter;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

/**
 * Holds no state, so one shared instance serves every dialog. The private constructor keeps it
 * single.
 */
final public class DefaultDialogListener implements ConfirmDialog2.OnConfirmListener {
    public static final DefaultDialogListener INSTANCE = new DefaultDialogListener();

    private DefaultDialogListener() {}

    @Override
    public final void onConfirm() {
        UserPresenter.access$4100();
    }

    @Override
    public void onCancel() {
        // Cancelling binds this same instance again through DialogListenerBinder.
        DialogListenerBinder.bindListener(this);
    }
}
