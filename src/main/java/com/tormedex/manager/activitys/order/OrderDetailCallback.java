package com.tormedex.manager.activitys.order;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

/**
 * Adapts the confirm dialog to the order detail screen. Only its one button (前往上传) reaches the
 * activity, and it opens protocol management.
 */
public final class OrderDetailCallback implements ConfirmDialog2.OnConfirmListener {

    public final OrderDetailActivity activity;

    public OrderDetailCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        DialogListenerBinder.bindListener(this);
    }

    @Override
    public final void onConfirm() {
        activity.openProtocolManagement();
    }
}
