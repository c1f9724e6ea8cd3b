package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.TransshipmentView;

/**
 * Check contract that shows the check outcome as a message.
 */
public interface CheckView extends DataCallback<TransshipmentView> {
    void showCheckResult(String message);
}
