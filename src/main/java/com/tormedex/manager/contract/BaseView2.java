package com.tormedex.manager.contract;

import com.tormedex.manager.model.promoter.CollectionTimeBean;
import com.tormedex.manager.model.promoter.MyPromotionBean;
import com.tormedex.manager.model.promoter.RedEnvelopeAmountBean;
import com.tormedex.manager.model.promoter.TransshipmentPromotionBean;

/**
 * Extends BaseView with promoter data: my promotion, red envelope amount, transshipment promotion
 * and collection time.
 */
public interface BaseView2 extends BaseView {

    void showMyPromotion(MyPromotionBean myPromotionBean);

    void showRedEnvelope(RedEnvelopeAmountBean redEnvelopeAmountBean);

    void showTransshipment(TransshipmentPromotionBean transshipmentPromotionBean);

    /**
     * The parameter is a CollectionTimeBean despite the name msg.
     */
    void showCollectionTime(CollectionTimeBean msg);
}
