package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.OrderDetailView;

/**
 * Result contract receiving a single result string to display.
 */
public interface ResultView extends DataCallback<OrderDetailView> {
    void showResult(String result);
}
