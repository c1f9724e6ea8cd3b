/*
 * BaseView extension that redeclares showEmpty abstract, so implementers must write it.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.nursr.order.OrderDetailsBean;

public interface OrderDetailView extends BaseView {
    void showOrderDetail(OrderDetailsBean detail);

    @Override
    void showEmpty();
}
