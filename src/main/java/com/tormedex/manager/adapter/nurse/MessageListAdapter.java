/*
 * Shows message rows with their content, their formatted time and an unread marker. setNewData
 * keeps a private copy of the latest list and also passes the list on to the base adapter, which
 * convert draws from.
 */
package com.tormedex.manager.adapter.nurse;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.nursr.order.MessageList;

import app.sysinfo.DateUtil2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<MessageList, BaseViewHolder> {

    /**
     * This copy is cleared and refilled on every setNewData call, so it holds only the latest list.
     */
    private List<MessageList> messages = new ArrayList<>();

    public MessageListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void setNewData(List<MessageList> messageLists) {
        // A null list throws here, before super.setNewData is reached.
        messages.clear();
        messages.addAll(messageLists);
        super.setNewData(messageLists);
        // Forces a full redraw after the base adapter takes the new list.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, MessageList messageList) {
        viewHolder.setText(R.id.tv_title, messageList.getMessageContent());
        // If formatting the time throws, the error is only logged, and the time view keeps
        // whatever text the recycled row last held.
        try {
            viewHolder.setText(R.id.message_time, DateUtil2.formatFullDateTime(messageList.getMessageTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In this library setGone's boolean is the visibility flag, so the remind marker is
        // visible only while the message is unread.
        if (messageList.isRead()) {
            viewHolder.setGone(R.id.message_remind, false);
        } else {
            viewHolder.setGone(R.id.message_remind, true);
        }
    }
}
