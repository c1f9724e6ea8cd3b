package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.NurOrderView;

/**
 * Carer home contract: the carer's info, the order in progress and the unread message count.
 */
public interface StatusView extends DataCallback<NurOrderView> {
    public void loadNurseInfo(String userId);

    public void loadOrderInProgress();

    public void loadUnreadMessageCount();
}
