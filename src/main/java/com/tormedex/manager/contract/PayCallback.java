/*
 * Payment result callbacks that extend BaseView. onPayStatus is empty, and onPayResult passes its
 * status and text unchanged to onPurchaseResult.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.receiver.PaymentManager;

public interface PayCallback extends BaseView {

    default void onPayStatus(PaymentManager.PayStatus status, String msg) { }

    default void onPayResult(PaymentManager.PayStatus payStatus, String text) { onPurchaseResult(payStatus, text); }
    default void onPurchaseResult(PaymentManager.PayStatus payStatus, String text) { }
}
