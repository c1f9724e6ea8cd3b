/*
 * Both tests start from askAndStartANewDialogue, which leaves exactly one kept chat. The first
 * renames it from the history screen and checks both the backend title and the list row. It then
 * reopens the chat and deletes it after confirmation. The second test checks that leaving the chat
 * after the new dialogue does not store a second copy.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import backend.Records;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.ai.ChatConsultationActivity;
import com.tormedex.manager.activitys.ai.HistoryActivity;

import org.junit.Test;

/** The AI assistant's chat history: a kept chat renamed, reopened and deleted. */
public class AiHistoryTest extends AppTest {

    @Test
    public void aKeptChatIsRenamedReopenedAndDeleted() {
        askAndStartANewDialogue();

        app.tap("历史记录");
        assertShown(HistoryActivity.class, app.current());
        assertEquals("老人术后怎么翻身", app.text("tv_title"));
        app.tap("mTv_name");
        app.type("nameInput", "翻身护理");
        app.tap("confirmButton");
        assertEquals("翻身护理", Records.text(backend.records().all("aiChatFiles").get(0), "title"));
        assertEquals(app.describe(), "翻身护理", app.text("tv_title"));

        app.tap("tv_title");                               // reopened in the chat
        assertShown(ChatConsultationActivity.class, app.current());
        // The reopened chat still shows the original question, because the rename changes only the
        // stored title.
        assertTrue(app.describe(), app.shows("您的问题：老人术后怎么翻身"));

        app.tap("历史记录");
        app.tap("mTv_delete");
        app.tap("确定");
        assertTrue(backend.records().all("aiChatFiles").isEmpty());
    }

    @Test
    public void aChatKeptOnANewDialogueIsKeptOnce() {
        askAndStartANewDialogue();
        // Going back after the new dialogue must not store the chat again, so exactly one record
        // remains.
        app.back();
        assertEquals(1, backend.records().all("aiChatFiles").size());
    }

    /** The manager asks the assistant a question, then starts a new dialogue, which keeps the chat. */
    private void askAndStartANewDialogue() {
        app.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signInAsManager();
        app.tap("ivAiCenter");
        app.type("etContent", "老人术后怎么翻身");
        app.tap("ivSend");
        app.tap("rlNewDialogue");
    }
}
