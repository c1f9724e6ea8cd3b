package com.tormedex.manager.contract;

import com.tormedex.manager.model.nursr.order.MessageList;

import java.util.List;

public interface OrderMessageView extends BaseView {
    /**
     * Order-specific loading; BaseView's showLoading and hideLoading must be implemented as well.
     */
    void showOrderLoading();
    void showOrderMessages(List<MessageList> messages);
    void onMessageEmpty();
    void onOrderRefresh();
}
