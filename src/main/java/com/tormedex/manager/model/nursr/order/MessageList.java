/*
 * One message with an identifier, text, a time and a read flag. build() returns a new unread
 * message whose time is taken from the clock at the call, matching the entry that
 * MessageBean.build() creates.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class MessageList extends BaseResponse implements BaseModel {

    private String messageCid;
    private String messageContent;
    private long messageTime;
    private boolean isRead;

    /**
     * Does not set the inherited success value. Since the time is System.currentTimeMillis() minus
     * 1000, two calls yield different times.
     */
    @Override
    public <T extends BaseModel> T build() {
        MessageList object = new MessageList();
        object.setMessageCid("01");
        object.setMessageContent("顶了你一下");
        object.setMessageTime(System.currentTimeMillis() - 1000);
        object.setRead(false);
        return (T) object;
    }

    /**
     * A null identifier or text reads as an empty string, while messageTime and isRead default to
     * 0 and false.
     */
    public String getMessageCid() {
        return messageCid == null ? "" : messageCid;
    }

    public String getMessageContent() {
        return messageContent == null ? "" : messageContent;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setMessageCid(String messageCid) {
        this.messageCid = messageCid;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
