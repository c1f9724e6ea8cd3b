/*
 * BaseView extension for enterprise WeChat groups: the save and delete events are abstract, and
 * the list display methods default to nothing.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.EnterpriseWeChat.EnterpriseWeChatList;

import java.util.List;

public interface EnterpriseWeChatView extends BaseView {
    void onWeChatGroupSaved();
    default void showEnterpriseWeChatList(List<EnterpriseWeChatList> list) { }
    void onWeChatGroupDeleted();

    /**
     * Passes the same list to showGroupList first and then to showEnterpriseWeChatList, so an
     * implementer overriding both gets it twice.
     */
    default void showGroups(List<EnterpriseWeChatList> enterpriseWeChatLists) { showGroupList(enterpriseWeChatLists); showEnterpriseWeChatList(enterpriseWeChatLists); }
    default void showGroupList(List<EnterpriseWeChatList> enterpriseWeChatLists) { }
}
