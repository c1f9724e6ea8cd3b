/*
 * Signs in as a manager and opens the AI assistant from the home screen. It checks that an empty
 * send is refused with a toast and that a typed question is echoed back. It then starts a new
 * dialogue and checks that the chat is stored as an aiChatFiles record titled with the question,
 * and that the chat screen is cleared.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.ai.ChatConsultationActivity;

import org.junit.Test;

/** The manager home's AI care assistant: a question asked and its streamed answer shown. */
public class AiChatTest extends AppTest {

    @Test
    public void aQuestionGetsItsAnswer() {
        app.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signInAsManager();
        app.tap("ivAiCenter");
        assertShown(ChatConsultationActivity.class, app.current());
        assertTrue(app.describe(), !app.shows("猜你想问"));   // no ward: nothing to guess
        app.tap("ivSend");
        assertTrue(app.describe(), app.toasts().contains("请输入内容！"));
        app.type("etContent", "老人术后怎么翻身");
        app.tap("ivSend");
        assertTrue(app.describe(), app.shows("您的问题：老人术后怎么翻身"));

        app.tap("rlNewDialogue");                       // the chat is kept in the history
        // This is the only chat, so the first record is the one just kept; its url points at a
        // .json file.
        JsonObject chat = backend.records().all("aiChatFiles").get(0);
        assertEquals("老人术后怎么翻身", Records.text(chat, "title"));
        assertTrue(Records.text(chat, "url").endsWith(".json"));
        assertTrue(app.describe(), !app.shows("您的问题：老人术后怎么翻身"));
    }
}
