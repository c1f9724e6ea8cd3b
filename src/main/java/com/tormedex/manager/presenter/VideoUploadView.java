package com.tormedex.manager.presenter;

import com.tormedex.manager.contract.ActionView;
import com.tormedex.manager.contract.DataCallback;

/**
 * Order actions of a carer: accept an order and start its service.
 */
public interface VideoUploadView extends DataCallback<ActionView> {

    void acceptOrder(String orderCid);

    void startOrderService(String orderCid);
}
