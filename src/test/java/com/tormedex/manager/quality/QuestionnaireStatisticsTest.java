/*
 * Tests the questionnaire statistics screen. Questionnaires and answers are seeded into the
 * backend records through the base-class helpers, then the app is driven as a signed-in manager.
 * Each test seeds first and only then calls openQuestionnaires, so the screens load the seeded
 * records. The second test rewrites an answer's createDate before the app is opened.
 */
package com.tormedex.manager.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.questionnaire.AnswerListActivity;
import com.tormedex.manager.activitys.questionnaire.QuestionnaireStatisticsActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

/** A questionnaire's statistics: each option's share of the answers sent in, the written answers to a question. */
public class QuestionnaireStatisticsTest extends QuestionnaireTest {

    @Test
    public void optionsAreCountedAndWrittenAnswersListed() {
        JsonObject questionnaire = addQuestionnaire("住院满意度调查");
        addAnswer(questionnaire, "满意", "护工很耐心");
        addAnswer(questionnaire, "满意", "饭菜偏咸");
        addAnswer(questionnaire, "不满意", "夜里呼叫来得慢");

        openQuestionnaires();
        app.tap("住院满意度调查");
        assertShown(QuestionnaireStatisticsActivity.class, app.current());
        // Two of the three answers chose 满意, and 2/3 is 66.67%, so the expected text 66% means the
        // share is cut down rather than rounded to 67%.
        assertTrue(app.describe(), app.shows("66%"));  // 满意: two of three
        // The single 不满意 answer is expected as a head count of one.
        assertTrue(app.describe(), app.shows("1人"));
        app.tap("2. 您的建议");
        assertShown(AnswerListActivity.class, app.current());
        assertTrue(app.describe(), app.shows("夜里呼叫来得慢"));
        assertTrue(app.describe(), app.shows("护工很耐心"));

        app.back();
        // All seeded answers are dated now, so moving to the previous month leaves none of them in
        // range.
        app.tap("上月");  // the previous month's statistics: none of this month's answers
        assertEquals(LocalDate.now().minusMonths(1).withDayOfMonth(1).toString(), app.text("tvStartTime"));
        assertTrue(app.describe(), app.shows("共0份"));

        app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE");
        app.tap("分享");
        assertTrue(app.describe(), app.shows("微信好友") && app.shows("朋友圈"));
    }

    @Test
    public void aWrittenAnswerFromLongAgoShowsTheDaySent() {
        JsonObject questionnaire = addQuestionnaire("住院满意度调查");
        addAnswer(questionnaire, "满意", "护工很耐心");
        // 40 days in milliseconds is 40 × 24 × 60 × 60 × 1000 = 3,456,000,000, which is past the
        // int range, so the 40L literal keeps the product in long.
        long sent = System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000;
        // This questionnaire has one answer, found by questionnaireId and changed in place, so its
        // written answer now dates from 40 days ago; the list is expected to show that day as
        // yyyy-MM-dd.
        backend.records().find("questionnaireAnswers", "questionnaireId", questionnaire.get("id").getAsString())
                .addProperty("createDate", sent);

        openQuestionnaires();
        app.tap("住院满意度调查");
        app.tap("2. 您的建议");
        assertShown(AnswerListActivity.class, app.current());
        assertTrue(app.describe(), app.shows(new SimpleDateFormat("yyyy-MM-dd").format(new Date(sent))));
    }
}
