/*
 * BaseView extension: showTransshipmentPromotion is abstract, while the refresh hook, which takes
 * the same TransshipmentPromotionBean type, defaults to nothing.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.promoter.TransshipmentPromotionBean;

public interface TransshipmentView extends BaseView {
    void showTransshipmentPromotion(TransshipmentPromotionBean promotion);

    default void onTransshipmentRefreshed(TransshipmentPromotionBean transshipmentPromotionBean) { }
}
