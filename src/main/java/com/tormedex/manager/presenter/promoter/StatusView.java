package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.NurOrderView;

/**
 * Status contract that shows a status string and offers retry and done actions.
 */
public interface StatusView extends DataCallback<NurOrderView> {
    public void showStatus(String status);

    public void onRetry();

    public void onDone();
}
