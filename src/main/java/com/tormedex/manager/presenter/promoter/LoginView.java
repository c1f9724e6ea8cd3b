package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.OrderMessageView;

/**
 * Message list contract covering marking all read, the next page, marking one read and reloading.
 */
public interface LoginView extends DataCallback<OrderMessageView> {
    void markAllRead();

    void loadNextPage();

    void markRead(String messageId);

    public void reloadMessages();
}
