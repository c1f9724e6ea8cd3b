/*
 * Goes from the AI assistant to the condition picker and narrows the list by typing one character.
 * It picks a matching condition and checks that the chat opens with a popular-science question
 * about that condition already asked.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.ai.ChatConsultationActivity;
import com.tormedex.manager.activitys.ai.SelectiveConditionActivity;

import org.junit.Test;

/** The AI assistant's conditions: one searched for and picked, and asked about in the chat. */
public class AiConditionTest extends AppTest {

    @Test
    public void aPickedConditionIsAskedAbout() {
        app.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signInAsManager();
        app.tap("ivAiCenter");
        app.tap("rlSymptom");
        assertShown(SelectiveConditionActivity.class, app.current());
        assertTrue(app.describe(), app.shows("高血压"));
        // One character is enough to filter the list; the condition shown before no longer matches
        // and disappears.
        app.type("etContent", "糖");
        assertTrue(app.describe(), !app.shows("高血压"));
        app.tap("糖尿病");
        assertShown(ChatConsultationActivity.class, app.current());
        assertTrue(app.describe(), app.shows("您的问题：糖尿病疾病科普"));
    }
}
