package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.OrderListView;
import com.tormedex.manager.enums.OrderStatus;

/**
 * Picker contract with show and hide hooks. setCallback receives an OrderStatus.
 */
public interface PickerView extends DataCallback<OrderListView> {

    public void onPickerShow();
    public void onPickerHide();

    public void setCallback(OrderStatus orderStatus);

    public void reset();




}
