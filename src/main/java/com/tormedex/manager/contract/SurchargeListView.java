package com.tormedex.manager.contract;

import com.tormedex.manager.model.surcharge.AdditionalFeeList;
import com.tormedex.manager.model.surcharge.SurchargeList;

import java.util.List;

public interface SurchargeListView extends BaseView {
    void showSurcharges(List<SurchargeList> surcharges);
    void showAdditionalFees(List<AdditionalFeeList> fees);
    void onSurchargeRefresh();
    void onSurchargeSubmitted();
    void onSurchargeSaved();
    void onSurchargeDeleted();
    /**
     * Its own loading, empty and error methods sit beside BaseView's; implement both.
     */
    void showSurchargeLoading();
    void showSurchargeEmpty();
    /**
     * Unlike BaseView.showError, this takes no message.
     */
    void showSurchargeError();
}
