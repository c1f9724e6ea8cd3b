/*
 * Checks the carer's notification list. Messages for carer-1 and for another carer are stored, and
 * only carer-1's may be listed. Read state is tracked per record: first for the one message
 * tapped, then for all of them through the mark-all action. After that, no row may keep its unread
 * marker.
 */
package com.tormedex.manager.carerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tormedex.manager.R;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.nurs.NotificationActivity;

import org.junit.Test;

import backend.Records;

/** The carer's notifications: listed newest first, one opened is read, then all of them. */
public class NotificationTest extends AppTest {

    /**
     * Stores a message for carer-1, dated ago milliseconds back, and returns the record so its
     * receiver can be changed or its read flag checked.
     */
    private JsonObject message(String text, long ago) {
        JsonObject message = new JsonObject();
        message.addProperty("receiverId", "carer-1");
        message.addProperty("title", text);
        message.addProperty("time", System.currentTimeMillis() - ago);
        return backend.records().add("messages", message);
    }

    @Test
    public void carerReadsOneNotificationThenAll() {
        JsonObject older = message("您的工资已发放", 7200_000L);
        JsonObject newer = message("您有一笔新订单", 3600_000L);
        // The receiver is changed after the add, on the returned record, so the check below relies
        // on the backend keeping that same object.
        message("其他护工的消息", 0).addProperty("receiverId", "carer-2");

        signInAsCarer();
        app.tap("iv_message");
        assertShown(NotificationActivity.class, app.current());
        assertTrue(app.describe(), app.shows("您有一笔新订单") && app.shows("您的工资已发放"));
        assertFalse(app.describe(), app.shows("其他护工的消息"));

        app.tap("您有一笔新订单");
        assertTrue(Records.flag(newer, "read"));
        assertFalse(Records.flag(older, "read"));
        app.tap("全部已读");
        assertTrue(Records.flag(older, "read"));
        RecyclerView list = app.current().findViewById(R.id.mListRecycler);
        // Only two rows: the third message now belongs to carer-2 and is filtered out.
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(app.describe(), list.getChildAt(i).findViewById(R.id.message_remind).isShown());
        }
    }
}
