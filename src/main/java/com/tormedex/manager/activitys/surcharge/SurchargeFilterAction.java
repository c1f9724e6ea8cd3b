/*
 * Listener for a ConfirmDialog2 tied to one SurchargeActivity row: onConfirm passes itself to
 * DialogListenerBinder.bindListener, and onCancel confirms that row's cash payment.
 */
package com.tormedex.manager.activitys.surcharge;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class SurchargeFilterAction implements ConfirmDialog2.OnConfirmListener {

    /**
     * Immutable row index, so later adapter changes do not update it.
     */
    public final int position;
    public final SurchargeActivity activity;

    public SurchargeFilterAction(SurchargeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }

    @Override
    public final void onCancel() {
        // Cancel confirms the cash payment at the row position captured at construction.
        activity.confirmCashPayment(position);
    }
}
