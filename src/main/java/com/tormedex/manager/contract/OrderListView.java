/*
 * BaseView extension receiving typed OrderList items plus an abstract no-more-orders event.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.nursr.order.OrderList;

import java.util.List;

public interface OrderListView extends BaseView {
    void showOrderList(List<OrderList> orders);
    void onNoMoreOrders();
}
