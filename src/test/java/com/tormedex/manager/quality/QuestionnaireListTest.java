package com.tormedex.manager.quality;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The manager's questionnaires: listed with their answer counts, one deleted from its row's menu. */
public class QuestionnaireListTest extends QuestionnaireTest {

    @Test
    public void questionnaireIsListedThenDeleted() {
        addAnswer(addQuestionnaire("住院满意度调查"), "满意", "很好");

        openQuestionnaires();
        assertTrue(app.describe(), app.shows("住院满意度调查"));
        app.tap("iv_more");
        app.tap("删除");
        app.tap("确定");

        assertFalse(app.describe(), app.shows("住院满意度调查"));
        assertTrue(backend.records().all("questionnaires").isEmpty());
    }
}
