/*
 * Adapts a confirm dialog's two buttons to a RealTimeOrderFragment: cancel calls its cancelOrder,
 * while confirm passes this listener to DialogListenerBinder.bindListener.
 */
package com.tormedex.manager.callbacks;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class WithdrawDialogCallback implements ConfirmDialog2.OnConfirmListener {
    public final RealTimeOrderFragment fragment;

    public WithdrawDialogCallback(RealTimeOrderFragment target) {
        this.fragment = target;
    }

    @Override
    public final void onCancel() {
        fragment.cancelOrder();
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }
}
