/*
 * Connects a confirm dialog to an order detail activity: confirming passes this listener to
 * DialogListenerBinder, and cancelling calls the held activity's cancelOrder.
 */
package com.tormedex.manager.activitys.instantService;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class OrderDetailListener implements ConfirmDialog2.OnConfirmListener {

    public final RealTimeOrderDetailActivity activity;

    public OrderDetailListener(RealTimeOrderDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 确认
     */
    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }

    /**
     * 取消
     */
    @Override
    public final void onCancel() {
        activity.cancelOrder();
    }
}
