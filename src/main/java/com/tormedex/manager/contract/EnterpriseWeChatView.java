package com.tormedex.manager.contract;

import com.tormedex.manager.model.EnterpriseWeChat.EnterpriseWeChatList;

import java.util.List;

public interface EnterpriseWeChatView extends BaseView {
    void showEnterpriseWeChatLoading();
    void showEnterpriseWeChatList(List<EnterpriseWeChatList> list);
    /**
     * Separate from the inherited showEmpty; implementers provide both.
     */
    void onEnterpriseWeChatEmpty();
}
