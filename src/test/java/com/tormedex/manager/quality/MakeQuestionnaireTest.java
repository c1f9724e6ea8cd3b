/*
 * Checks making a questionnaire from the questionnaire list. MakeQuestionnaireActivity takes the
 * title and purpose, and EditQuestionnaireActivity adds a written question that can be reopened
 * through its sheet in QuestionsAnswersActivity. Publishing leads to QuestionnaireReleaseActivity,
 * and from there the test returns to MyQuestionnaireActivity. The stored title and question type
 * are checked against the backend.
 */
package com.tormedex.manager.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.questionnaire.EditQuestionnaireActivity;
import com.tormedex.manager.activitys.questionnaire.MakeQuestionnaireActivity;
import com.tormedex.manager.activitys.questionnaire.MyQuestionnaireActivity;
import com.tormedex.manager.activitys.questionnaire.QuestionnaireReleaseActivity;
import com.tormedex.manager.activitys.questionnaire.QuestionsAnswersActivity;

import backend.Records;

import org.junit.Test;

/** The manager makes a questionnaire: title and purpose, a written question, published, back in the list. */
public class MakeQuestionnaireTest extends QuestionnaireTest {

    @Test
    public void questionnaireIsMadeAndPublished() {
        openQuestionnaires();
        app.tap("制作问卷");
        assertShown(MakeQuestionnaireActivity.class, app.current());
        app.type("mEd_Questionnaire", "出院回访");
        // A title without a purpose is refused with the 调查目的不能为空 toast, and the app stays on this
        // screen.
        app.tap("下一步");
        assertTrue(app.describe(), app.toasts().contains("调查目的不能为空！"));
        app.type("mEd_purpose", "了解出院病患的恢复情况");
        app.tap("下一步");

        assertShown(EditQuestionnaireActivity.class, app.current());
        // Publishing with no questions is refused until at least one question has been added.
        app.tap("立即发布");
        assertTrue(app.describe(), app.toasts().contains("至少添加一个问题！"));
        app.tap("添加问题");
        // 问答题 (a written-answer question) is the type stored as BLANK in the questionnaire's list.
        app.tap("问答题");
        app.type("mEd_text", "您对护工有什么建议");
        app.tap("保存");
        assertTrue(app.describe(), app.shows("您对护工有什么建议"));
        app.tap("drag_view");                           // the question's sheet: 修改 / 删除 / 上移 / 下移
        app.tap("修改");
        assertShown(QuestionsAnswersActivity.class, app.current());
        assertEquals("您对护工有什么建议", app.text("mEd_text"));
        // Going back from the question editor returns to the questionnaire editor, where
        // publishing is tried again.
        app.back();
        app.tap("立即发布");

        assertShown(QuestionnaireReleaseActivity.class, app.current());
        JsonObject questionnaire = backend.records().all("questionnaires").get(0);
        assertEquals("出院回访", Records.text(questionnaire, "title"));
        assertEquals("BLANK", Records.text(questionnaire.getAsJsonArray("list").get(0).getAsJsonObject(), "type"));
        app.tap("返回问卷列表");
        assertShown(MyQuestionnaireActivity.class, app.current());
        assertTrue(app.describe(), app.shows("出院回访"));
    }
}
