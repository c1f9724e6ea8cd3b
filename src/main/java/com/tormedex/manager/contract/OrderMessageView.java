package com.tormedex.manager.contract;

import com.tormedex.manager.model.nursr.order.MessageList;

import java.util.List;

public interface OrderMessageView extends BaseView {
    /**
     * All messages were marked read. BaseView's showLoading and hideLoading must be implemented
     * as well.
     */
    void onAllMessagesRead();
    void showOrderMessages(List<MessageList> messages);
    void onMessageRead();
    void onLoadMoreEnd();
}
