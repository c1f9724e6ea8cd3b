/*
 * BaseView extension for surcharge orders and fee items. All nine methods are abstract, so every
 * implementer must handle both lists and each create, cancel, refund, cash and fee event.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.surcharge.AdditionalFeeList;
import com.tormedex.manager.model.surcharge.SurchargeList;

import java.util.List;

public interface SurchargeListView extends BaseView {
    void showSurcharges(List<SurchargeList> surcharges);
    void showAdditionalFees(List<AdditionalFeeList> fees);
    void onFeeItemDeleted();
    void onSurchargeOrderCancelled();
    void onSurchargeRefunded();
    void onFeeItemSaved();
    void onCashRefundRemarked();
    void onPaidInCash();
    void onSurchargeOrderCreated();
}
