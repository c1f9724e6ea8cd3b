package com.tormedex.manager.contract;

import com.tormedex.manager.model.refundNote.RefundList;

import java.util.List;

public interface RefundView extends BaseView {
    /**
     * Refund-specific loading; BaseView's showLoading and hideLoading still need implementing.
     */
    void showRefundLoading();
    void showRefunds(List<RefundList> refunds);
}
