package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.TransshipmentView;

/**
 * Loads the transshipment promotion (its amount and QR code) of one carer.
 */
public interface CheckView extends DataCallback<TransshipmentView> {
    void loadTransshipmentPromotion(String cId);
}
