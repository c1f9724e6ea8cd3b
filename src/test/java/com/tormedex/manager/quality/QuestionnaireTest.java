package com.tormedex.manager.quality;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.questionnaire.MyQuestionnaireActivity;

/** Base of the questionnaire tests: questionnaires and answers set up in the stand-in, the list opened as a manager does. */
public abstract class QuestionnaireTest extends AppTest {

    /** Signs in as the seeded manager and opens 管理 > 问卷调查. */
    protected MyQuestionnaireActivity openQuestionnaires() {
        signInAsManager();
        app.tap("管理");
        app.tap("rlQuestionnaire");
        return (MyQuestionnaireActivity) assertShown(MyQuestionnaireActivity.class, app.current());
    }

    /** A questionnaire of the seeded company with one single-choice question (q1: 满意 / 不满意) and one written (q2). */
    protected JsonObject addQuestionnaire(String title) {
        JsonArray list = new JsonArray();
        list.add(question("q1", 1, "SINGLE", "您对服务满意吗", "满意", "不满意"));
        list.add(question("q2", 2, "BLANK", "您的建议"));
        JsonObject questionnaire = new JsonObject();
        questionnaire.addProperty("companyId", "company-1");
        questionnaire.addProperty("title", title);
        questionnaire.addProperty("target", "住院病患家属");
        questionnaire.addProperty("createDate", System.currentTimeMillis());
        questionnaire.add("display", new JsonObject());
        questionnaire.add("list", list);
        return backend.records().add("questionnaires", questionnaire);
    }

    /** An answer sent in: the chosen option of q1 and the written answer to q2. */
    protected void addAnswer(JsonObject questionnaire, String chosen, String written) {
        JsonObject answers = new JsonObject();
        JsonArray options = new JsonArray();
        options.add(chosen);
        answers.add("q1", options);
        answers.addProperty("q2", written);
        JsonObject answer = new JsonObject();
        answer.addProperty("questionnaireId", questionnaire.get("id").getAsString());
        answer.addProperty("nickName", "家属");
        answer.addProperty("createDate", System.currentTimeMillis());
        answer.add("answers", answers);
        backend.records().add("questionnaireAnswers", answer);
    }

    private static JsonObject question(String cid, int serialNumber, String type, String text, String... options) {
        JsonObject question = new JsonObject();
        question.addProperty("cid", cid);
        question.addProperty("serialNumber", serialNumber);
        question.addProperty("type", type);
        question.addProperty("question", text);
        if (options.length > 0) {
            JsonArray list = new JsonArray();
            for (String option : options) {
                list.add(option);
            }
            question.add("options", list);
        }
        return question;
    }
}
