package com.tormedex.manager.contract;

import com.tormedex.manager.receiver.PaymentManager;

public interface PayCallback extends BaseView {

    /**
     * Receives a PaymentManager status together with an accompanying message string.
     */
    void onPayStatus(PaymentManager.PayStatus status, String msg);
}
