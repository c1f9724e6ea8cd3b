package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.BaseView2;
import com.tormedex.manager.contract.DataCallback;

/**
 * Promotion contract: the promotion QR code and info of one carer, receiving the red envelope and
 * the time it can next be received.
 */
public interface EditView extends DataCallback<BaseView2> {
    void loadPromotionQrCode(String cId);

    void loadMyPromotion(String cId);

    public void receiveRedEnvelope();

    public void loadCollectionTime();
}
