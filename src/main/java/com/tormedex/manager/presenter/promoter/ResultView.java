package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.OrderDetailView;

/**
 * Order detail contract: loads the detail of one order.
 */
public interface ResultView extends DataCallback<OrderDetailView> {
    void loadOrderDetail(String orderCid);
}
