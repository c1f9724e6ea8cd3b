/*
 * Seeds one message for manager-1 and one for carer-1. The list must show only the manager's
 * message, and tapping it (type 6) must open the waiting-orders screen. Clearing from the toolbar
 * must give a success toast, hide the message, and delete every manager-1 message from the
 * backend's records.
 */
package com.tormedex.manager.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.accounts.SystemMessageActivity;
import com.tormedex.manager.activitys.order.WaitOrdersActivity;

import org.junit.Test;

/** The manager's system messages: listed from the stand-in, a message opens what it tells of, cleared from the toolbar. */
public class SystemMessageTest extends AppTest {

    @Test
    public void messagesAreListedThenCleared() {
        addMessage("manager-1", "您有新的待接订单", 6);
        // Addressed to another receiver, so it must never appear in the manager's list.
        addMessage("carer-1", "护工的消息", 2);

        signInAsManager();
        app.tap("ivOrderMsg");
        assertShown(SystemMessageActivity.class, app.current());
        assertTrue(app.describe(), app.shows("您有新的待接订单"));
        assertFalse(app.describe(), app.shows("护工的消息"));
        // A type 6 message opens the waiting orders screen.
        app.tap("您有新的待接订单");
        assertShown(WaitOrdersActivity.class, app.current());
        app.back();

        app.tap("清空");
        assertTrue(app.describe(), app.toasts().contains("清除成功"));
        assertFalse(app.describe(), app.shows("您有新的待接订单"));
        // Checks the stored records as well as the screen, so a clear that only hid the list would
        // fail.
        assertTrue(backend.records().where("messages", message -> message.get("receiverId").getAsString().equals("manager-1")).isEmpty());
    }

    /**
     * Adds a message stamped with the current time for the given receiver.
     */
    private void addMessage(String receiverId, String title, int type) {
        JsonObject message = new JsonObject();
        message.addProperty("receiverId", receiverId);
        message.addProperty("title", title);
        message.addProperty("type", type);
        message.addProperty("time", System.currentTimeMillis());
        backend.records().add("messages", message);
    }
}
