/*
 * Promoter screen callbacks that extend BaseView, each with a default body. Three show methods
 * forward: my promotion goes to onMyPromotionLoaded, collection time to onCollectionTimeLoaded,
 * and the transshipment promotion to showQrCode. showRedEnvelope and showTransshipment stay empty.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.promoter.CollectionTimeBean;
import com.tormedex.manager.model.promoter.MyPromotionBean;
import com.tormedex.manager.model.promoter.RedEnvelopeAmountBean;
import com.tormedex.manager.model.promoter.TransshipmentPromotionBean;

public interface BaseView2 extends BaseView {

    default void showMyPromotion(MyPromotionBean myPromotionBean) { onMyPromotionLoaded(myPromotionBean); }

    default void showRedEnvelope(RedEnvelopeAmountBean redEnvelopeAmountBean) { }

    /**
     * Takes the same bean as showTransshipmentPromotion but does not reach showQrCode.
     */
    default void showTransshipment(TransshipmentPromotionBean transshipmentPromotionBean) { }

    default void showCollectionTime(CollectionTimeBean collectionTime) { onCollectionTimeLoaded(collectionTime); }

    default void showTransshipmentPromotion(TransshipmentPromotionBean transshipmentPromotionBean) { showQrCode(transshipmentPromotionBean); }
    default void showRedEnvelopeAmount(RedEnvelopeAmountBean redEnvelopeAmountBean) { }
    default void showQrCode(TransshipmentPromotionBean transshipmentPromotionBean) { }
    default void onCollectionTimeLoaded(CollectionTimeBean collectionTimeBean) { }
    default void onMyPromotionLoaded(MyPromotionBean myPromotionBean) { }
    /**
     * No show method forwards here. A red envelope result reaches a screen only through an
     * overridden showRedEnvelope or showRedEnvelopeAmount.
     */
    default void onRedEnvelopeAmountLoaded(RedEnvelopeAmountBean redEnvelopeAmountBean) { }
    default void onTransshipmentRefreshed(TransshipmentPromotionBean transshipmentPromotionBean) { }
}
