/*
 * Holds a roll count and a list of MessageList entries. build() returns a new instance with the
 * success value set, a roll count of 1 and one unread message.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class MessageBean extends BaseResponse implements BaseModel {

    private int rollCount;
    private List<MessageList> list;

    @Override
    public <T extends BaseModel> T build() {
        MessageBean object = new MessageBean();
        object.setSuccess(true);
        object.setRollCount(1);
        List<MessageList> list = new ArrayList<>();
        MessageList messageList = new MessageList();
        messageList.setMessageCid("01");
        messageList.setMessageContent("顶了你一下");
        // The message time is 1000 ms before the System.currentTimeMillis() reading taken when
        // build() runs.
        messageList.setMessageTime(System.currentTimeMillis() - 1000);
        messageList.setRead(false);
        list.add(messageList);
        object.setList(list);
        return (T) object;
    }

    /**
     * A missing list yields a fresh empty list that is not stored, so additions to it do not reach
     * the bean.
     */
    public List<MessageList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<MessageList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
