/*
 * BaseView extension receiving typed RefundList items and an abstract refund-submitted event.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.refundNote.RefundList;

import java.util.List;

public interface RefundView extends BaseView {
    void onRefundSubmitted();
    void showRefunds(List<RefundList> refunds);
}
