package com.tormedex.manager.adapter.nurse;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.nursr.order.MessageList;

import app.sysinfo.DateUtil2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends b_2<MessageList, c_2> {

    /**
     * This copy is cleared and refilled on every Z call, so it holds only the latest list.
     */
    private List<MessageList> messages = new ArrayList<>();

    public MessageListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void Z(List<MessageList> messageLists) {
        // A null list throws here, before super.Z is reached.
        messages.clear();
        messages.addAll(messageLists);
        super.Z(messageLists);
        notifyDataSetChanged();
    }

    @Override
    protected void q(c_2 viewHolder, MessageList messageList) {
        viewHolder.n(R.id.tv_title, messageList.getMessageContent());
        // If the time fails to parse, the stack trace is printed and this bind leaves the time
        // view unset. Title and the unread marker still bind.
        try {
            viewHolder.n(R.id.message_time, DateUtil2.formatFullDateTime(messageList.getMessageTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only unread messages show the remind marker.
        if (messageList.isRead()) {
            viewHolder.j(R.id.message_remind, false);
        } else {
            viewHolder.j(R.id.message_remind, true);
        }
    }
}
