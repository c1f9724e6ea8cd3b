package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.OrderListView;
import com.tormedex.manager.enums.OrderStatus;

/**
 * Order list contract with next-page and hide hooks. loadOrders receives an OrderStatus.
 */
public interface PickerView extends DataCallback<OrderListView> {

    public void loadNextPage();
    public void onPickerHide();

    public void loadOrders(OrderStatus orderStatus);

    public void reset();




}
