/*
 * Maps complaint, evaluation, diary, questionnaire and study-plan paths to handlers that read the
 * call's parameters and change the JSON records in call.records in place. Many lookups go through
 * ofCompany, which refuses with the given message when the id is missing or the record belongs to
 * another company than call.companyId(). Lists pass through newestFirst and page, and handlers
 * often rename the returned "list" key. Study records are made on a carer's first look or progress
 * update, uploadPractice sets state 0, and appraise sets 1 or 2. New question cids and course ids
 * come from static counters shared by every call.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend server: quality management (complaints, service evaluations,
 * escort diaries), questionnaires and study plans.
 *
 * "complaints": companyId, hospitalId, hospitalName, name (who complains), type (their account
 * type, as text), content, patientName, contactPhone, createTime, state (1 handled), and once
 * handled dealName, dealPhone, dealContent, dealTime.
 * "evaluations": companyId, orderId, orderNum, hospitalId, hospitalName, patientName, contactPhone,
 * headUrl, starLevel, createTime, evaluateNurs [{nurName, content, starLevel}].
 * "diaries": companyId, orderId, patientName, serviceAddress, content, pictures [url], createTime;
 * a diary is kept for an order of the company in service.
 * "questionnaires": companyId, title, target, createDate, shares, list [{cid, serialNumber, type
 * SINGLE / MULTIPLE / BLANK, question, options}], display {hospitalId: {escortOpen,
 * immediatelyOpen}}. "questionnaireAnswers" (what the people asked send in): questionnaireId,
 * nickName, headUrl, createDate, answers {question cid: [chosen options] or the written answer}.
 * "studyPlans": companyId, planName, planDes, cover, createTime, list [{courseId, courseName,
 * videoUrl, cover, orderIndex, duration}] (the reference videos). "studyRecords" (a carer's study of
 * a course): planId, courseId, escorterId, watched and currentDuration (set by the study player's
 * progress updates: seconds seen), videoUrl / videoCover (their own practice
 * video), uploadTime, state (0 waiting for review, 1 passed, 2 failed), score, comment.
 */
public class QualityEndpoints {

    static void register(EndpointTable table) {
        // complaints
        table.put("/api/buz/getcomplain/page/list", QualityEndpoints::complaints);      // ComplaintsRes: type 0 all / 1 handled / 2 not handled, hospitalId, paged
        table.put("/api/buz/get/getcomplain/info", QualityEndpoints::complaint);         // CompliantRes: one complaint by cId
        table.put("/api/buz/escortcomplain/processiong", QualityEndpoints::handleComplaint);
        // evaluations
        table.put("/api/buz/getservicejudge/page/list", QualityEndpoints::evaluations);  // EvaluatesRes: by hospitalId, paged
        table.put("/api/buz/get/getjudge/info", QualityEndpoints::evaluation);           // EvaluteRes: one evaluation and its carers' ratings
        // escort diaries
        table.put("/api/buz/getescortdiary/page/list", QualityEndpoints::diaries);       // DiariesRes: by the order's hospitalId, paged
        table.put("/api/buz/getescortdiary/page/list/byorderid", QualityEndpoints::orderDiaries); // DiariesRes: of one orderId, paged
        table.put("/api/buz/add/or/update/escort/diary", QualityEndpoints::saveDiary);
        table.put("/api/buz/delete/escort/diary", QualityEndpoints::deleteDiary);
        table.put("/api/buz/get/serviceing/patient", QualityEndpoints::patientsInService); // PatientsRes: patients of the orders in service, by hospital cId
        table.put("/api/buz/search/patient", QualityEndpoints::patientsInService);         // PatientsRes: the same, narrowed by name
        // questionnaires
        table.put("/api/questionnaire/page/list", QualityEndpoints::questionnaires);     // QuestionnaireList: the company's, newest first, paged
        table.put("/api/questionnaire/create", QualityEndpoints::saveQuestionnaire);     // Questionnaire: the one made
        table.put("/api/questionnaire/update", QualityEndpoints::saveQuestionnaire);     // Questionnaire: the one changed
        table.put("/api/questionnaire/detail", QualityEndpoints::questionnaireDetail);   // ModifyQuestionnaire: with its questions
        table.put("/api/questionnaire/del", QualityEndpoints::deleteQuestionnaire);
        table.put("/api/questionnaire/statistics", QualityEndpoints::questionnaireStatistics); // QuestionnaireStatistics: per question, of the answers sent in startTime..endTime
        table.put("/api/questionnaire/blank/answer/page/list", QualityEndpoints::writtenAnswers); // QuestionsAndAnswersAllBean: the written answers to one question (cid), paged
        table.put("/api/questionnaire/show/setting/list", QualityEndpoints::displaySettings); // QuestionnaireHospitalB: per hospital of the company, whether it is shown
        table.put("/api/questionnaire/show/set", QualityEndpoints::setDisplay);
        // study plans
        table.put("/api/escort/study/get/plan/page/list", QualityEndpoints::studyPlans);  // StudyPlanBean: the company's plans, newest first, with watched / uploaded counts
        table.put("/api/escort/study/save/plan", QualityEndpoints::saveStudyPlan);        // a new plan, or planId's changes (videos with updateType 3 removed)
        table.put("/api/escort/study/del/plan", QualityEndpoints::deleteStudyPlan);
        table.put("/api/escort/study/get/record/wait/audit/page/list", QualityEndpoints::pendingReviews); // PendingReviewBean: planId's uploaded practice videos not yet reviewed, oldest first
        table.put("/api/escort/study/record/appraisal", QualityEndpoints::appraise);      // studyRecordId passed (isApprove) or failed
        table.put("/api/escort/study/get/escorter/completion", QualityEndpoints::completion); // ReviewListBean: state 1 carers who have not finished planId, 2 those who have (every course passed); by hospitalId
        table.put("/api/escort/study/get/record/of/escorter", QualityEndpoints::carerStudy); // LearningDetailBean: nurseId's courses of planId
        // the carer's learning classroom
        table.put("/api/escorter/study/get/plan/page/list", QualityEndpoints::carerStudyPlans); // StudyPlansBean: the plans of the carer's company
        table.put("/api/escorter/study/get/record", QualityEndpoints::ownStudy);          // OwnStudyDetailBean: the carer's record of each course of planId (made on first look, watched once studied)
        table.put("/api/escorter/study/upload/appraisalMedia", QualityEndpoints::uploadPractice); // the carer's practice video of studyRecordId, waiting for review
        table.put("/api/escorter/study/recod/of/others", QualityEndpoints::othersPractice);  // NursingVideoBean: the other carers' practice videos of the company's courses (of courseId when given), newest first, paged
        table.put("/api/escorter/study/update/progress", QualityEndpoints::watchProgress);  // OwnStudyDetailList: the carer watched courseId up to lastSeeSecond; its studyRecordId
    }

    // ---- complaints

    static JsonObject complaints(Call call) {
        int type = call.number("type", 0);
        String hospitalId = call.text("hospitalId");
        List<JsonObject> found = newestFirst(call, "complaints", complaint -> (hospitalId.isEmpty() || Records.text(complaint, "hospitalId").equals(hospitalId))
                && (type == 0 || (type == 1) == (Records.number(complaint, "state") == 1)));
        JsonObject answer = page(call, found, QualityEndpoints::complaintShown);
        answer.add("complaints", answer.remove("list"));
        return answer;
    }

    static JsonObject complaint(Call call) {
        JsonObject answer = new JsonObject();
        answer.add("complaint", complaintShown(ofCompany(call, "complaints", call.text("cId"), "投诉不存在")));
        return answer;
    }

    static JsonObject handleComplaint(Call call) {
        JsonObject complaint = ofCompany(call, "complaints", call.text("cId"), "投诉不存在");
        if (call.text("content").isEmpty()) {
            throw Call.refuse("请输入处理内容");
        }
        JsonObject manager = call.account();
        complaint.addProperty("state", 1);
        complaint.addProperty("dealName", Records.text(manager, "name").isEmpty() ? Records.text(manager, "account") : Records.text(manager, "name"));
        complaint.addProperty("dealPhone", Records.text(manager, "tel"));
        complaint.addProperty("dealContent", call.text("content"));
        complaint.addProperty("dealTime", System.currentTimeMillis());
        return new JsonObject();
    }

    static JsonObject complaintShown(JsonObject complaint) {
        JsonObject shown = Records.shown(complaint);
        shown.addProperty("cId", Records.text(complaint, "id"));
        return shown;
    }

    // ---- evaluations

    static JsonObject evaluations(Call call) {
        String hospitalId = call.text("hospitalId");
        List<JsonObject> found = newestFirst(call, "evaluations", evaluation -> hospitalId.isEmpty()
                || Records.text(evaluation, "hospitalId").equals(hospitalId));
        JsonObject answer = page(call, found, QualityEndpoints::withCId);
        answer.add("evaluates", answer.remove("list"));
        return answer;
    }

    static JsonObject evaluation(Call call) {
        JsonObject evaluation = withCId(ofCompany(call, "evaluations", call.text("cId"), "评价不存在"));
        JsonObject answer = new JsonObject();
        answer.add("evaluateNurs", evaluation.has("evaluateNurs") ? evaluation.remove("evaluateNurs") : new JsonArray());
        answer.add("evaluate", evaluation);
        return answer;
    }

    // ---- escort diaries

    static JsonObject diaries(Call call) {
        String hospitalId = call.text("hospitalId");
        List<JsonObject> found = newestFirst(call, "diaries", diary -> hospitalId.isEmpty()
                || hospitalId.equals(Records.text(call.records.find("orders", "id", Records.text(diary, "orderId")), "channelId")));
        JsonObject answer = page(call, found, QualityEndpoints::withCId);
        answer.add("diaries", answer.remove("list"));
        return answer;
    }

    static JsonObject orderDiaries(Call call) {
        String orderId = call.text("orderId");
        List<JsonObject> found = newestFirst(call, "diaries", diary -> Records.text(diary, "orderId").equals(orderId));
        JsonObject answer = page(call, found, QualityEndpoints::withCId);
        answer.add("diaries", answer.remove("list"));
        return answer;
    }

    static JsonObject saveDiary(Call call) {
        if (call.text("content").isEmpty()) {
            throw Call.refuse("请输入日志内容");
        }
        JsonObject diary = call.text("cId").isEmpty() ? null : ofCompany(call, "diaries", call.text("cId"), "日志不存在");
        if (diary == null) {
            JsonObject order = call.records.find("orders", "id", call.text("orderId"));
            if (order == null || !HomeEndpoints.ofCompany(order, call.companyId())) {
                throw Call.refuse("请选择病患");
            }
            diary = new JsonObject();
            diary.addProperty("companyId", call.companyId());
            diary.addProperty("orderId", Records.text(order, "id"));
            diary.addProperty("patientName", Records.text(order, "patientName"));
            diary.addProperty("serviceAddress", Records.text(order, "serviceAddress"));
            diary.addProperty("createTime", System.currentTimeMillis());
            diary.add("pictures", new JsonArray());
            call.records.add("diaries", diary);
        }
        diary.addProperty("content", call.text("content"));
        JsonElement pictures = call.params.get("pictures");
        if (pictures != null && pictures.isJsonArray()) {
            for (JsonElement picture : pictures.getAsJsonArray()) {
                diary.getAsJsonArray("pictures").add(picture);
            }
        }
        return new JsonObject();
    }

    static JsonObject deleteDiary(Call call) {
        call.records.remove("diaries", Records.text(ofCompany(call, "diaries", call.text("cId"), "日志不存在"), "id"));
        return new JsonObject();
    }

    static JsonObject patientsInService(Call call) {
        String hospitalId = call.text("cId");
        String name = call.text("name").isEmpty() ? call.text("keyword") : call.text("name");
        String companyId = call.companyId();
        List<JsonObject> found = call.records.where("orders", order -> HomeEndpoints.ofCompany(order, companyId)
                && Records.number(order, "state") == 1
                && (hospitalId.isEmpty() || Records.text(order, "channelId").equals(hospitalId))
                && Records.text(order, "patientName").contains(name));
        JsonObject answer = page(call, found, order -> {
            JsonObject patient = new JsonObject();
            patient.addProperty("cId", Records.text(order, "id"));
            patient.addProperty("orderId", Records.text(order, "id"));
            patient.addProperty("orderNumber", Records.text(order, "orderNumber"));
            patient.addProperty("name", Records.text(order, "patientName"));
            patient.addProperty("phone", Records.text(order, "patientPhone"));
            patient.addProperty("gander", Records.number(order, "patientGender"));
            patient.addProperty("age", Records.number(order, "patientAge"));
            patient.addProperty("department", order.has("address") ? Records.text(order.getAsJsonObject("address"), "departName") : "");
            patient.addProperty("type", 1);
            return patient;
        });
        answer.add("patients", answer.remove("list"));
        return answer;
    }

    // ---- questionnaires

    static JsonObject questionnaires(Call call) {
        List<JsonObject> found = call.records.where("questionnaires", questionnaire -> HomeEndpoints.ofCompany(questionnaire, call.companyId()));
        found.sort(Comparator.comparingLong((JsonObject questionnaire) -> questionnaire.get("createDate").getAsLong()).reversed());
        return page(call, found, questionnaire -> questionnaireShown(call, questionnaire));
    }

    static JsonObject saveQuestionnaire(Call call) {
        if (call.text("title").isEmpty()) {
            throw Call.refuse("问卷标题不能为空！");
        }
        JsonArray questions = com.google.gson.JsonParser.parseString(call.text("list")).getAsJsonArray();
        if (questions.size() == 0) {
            throw Call.refuse("至少添加一个问题！");
        }
        JsonObject questionnaire;
        if (call.path.endsWith("/update")) {
            questionnaire = questionnaire(call, call.text("cid"));
        } else {
            questionnaire = new JsonObject();
            questionnaire.addProperty("companyId", call.companyId());
            questionnaire.addProperty("createDate", System.currentTimeMillis());
            questionnaire.addProperty("shares", 0);
            questionnaire.add("display", new JsonObject());
            call.records.add("questionnaires", questionnaire);
        }
        for (JsonElement question : questions) {
            JsonObject item = question.getAsJsonObject();
            if (Records.text(item, "cid").isEmpty()) {
                item.addProperty("cid", Records.text(questionnaire, "id") + "-q" + (nextQuestion++));
            }
        }
        questionnaire.addProperty("title", call.text("title"));
        questionnaire.addProperty("target", call.text("target"));
        questionnaire.add("list", questions);
        return questionnaireShown(call, questionnaire);
    }

    private static int nextQuestion = 1;

    static JsonObject questionnaireDetail(Call call) {
        JsonObject questionnaire = questionnaire(call, call.text("cid"));
        JsonObject answer = questionnaireShown(call, questionnaire);
        answer.add("list", questionnaire.get("list").deepCopy());
        answer.addProperty("reads", Records.number(questionnaire, "reads"));
        return answer;
    }

    static JsonObject deleteQuestionnaire(Call call) {
        String id = Records.text(questionnaire(call, call.text("cid")), "id");
        call.records.remove("questionnaires", id);
        call.records.all("questionnaireAnswers").removeIf(answer -> Records.text(answer, "questionnaireId").equals(id));
        return new JsonObject();
    }

    static JsonObject questionnaireStatistics(Call call) {
        JsonObject questionnaire = questionnaire(call, call.text("cid"));
        long startTime = call.params.has("startTime") ? call.params.get("startTime").getAsLong() : Long.MIN_VALUE;
        long endTime = call.params.has("endTime") ? call.params.get("endTime").getAsLong() : Long.MAX_VALUE;
        List<JsonObject> answers = call.records.where("questionnaireAnswers", answer -> Records.text(answer, "questionnaireId").equals(Records.text(questionnaire, "id"))
                && answer.get("createDate").getAsLong() >= startTime && answer.get("createDate").getAsLong() <= endTime);
        JsonArray list = new JsonArray();
        for (JsonElement element : questionnaire.getAsJsonArray("list")) {
            JsonObject question = element.getAsJsonObject();
            String questionId = Records.text(question, "cid");
            JsonObject row = new JsonObject();
            row.addProperty("cid", questionId);
            row.addProperty("question", Records.text(question, "question"));
            row.addProperty("type", Records.text(question, "type"));
            row.addProperty("serialNumber", Records.number(question, "serialNumber"));
            JsonArray selectAnswers = new JsonArray();
            if (question.has("options")) {
                int answered = (int) answers.stream().filter(answer -> answer.getAsJsonObject("answers").has(questionId)).count();
                for (JsonElement option : question.getAsJsonArray("options")) {
                    int peoples = (int) answers.stream().filter(answer -> {
                        JsonElement chosen = answer.getAsJsonObject("answers").get(questionId);
                        return chosen != null && chosen.isJsonArray() && chosen.getAsJsonArray().contains(option);
                    }).count();
                    JsonObject selectAnswer = new JsonObject();
                    selectAnswer.addProperty("option", option.getAsString());
                    selectAnswer.addProperty("peoples", peoples);
                    selectAnswer.addProperty("percent", answered == 0 ? 0f : (float) peoples / answered);
                    selectAnswers.add(selectAnswer);
                }
            }
            row.add("selectAnswers", selectAnswers);
            JsonArray blankAnswers = new JsonArray();
            for (JsonObject sent : answers) {
                JsonElement written = sent.getAsJsonObject("answers").get(questionId);
                if (written != null && written.isJsonPrimitive()) {
                    blankAnswers.add(written);
                }
            }
            row.add("blankAnswers", blankAnswers);
            row.addProperty("itemType", "BLANK".equals(Records.text(question, "type")) ? 2 : 1);
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("title", Records.text(questionnaire, "title"));
        answer.addProperty("target", Records.text(questionnaire, "target"));
        answer.addProperty("createDate", questionnaire.get("createDate").getAsLong());
        answer.addProperty("recoveries", answers.size());
        answer.addProperty("scanCount", Records.number(questionnaire, "reads"));
        answer.add("list", list);
        return answer;
    }

    static JsonObject writtenAnswers(Call call) {
        String questionId = call.text("cid");
        List<JsonObject> found = call.records.where("questionnaireAnswers", answer -> {
            JsonElement written = answer.getAsJsonObject("answers").get(questionId);
            return written != null && written.isJsonPrimitive()
                    && HomeEndpoints.ofCompany(call.records.find("questionnaires", "id", Records.text(answer, "questionnaireId")), call.companyId());
        });
        found.sort(Comparator.comparingLong((JsonObject answer) -> answer.get("createDate").getAsLong()).reversed());
        JsonObject answer = page(call, found, sent -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("nickName", Records.text(sent, "nickName"));
            reply.addProperty("headUrl", Records.text(sent, "headUrl"));
            reply.addProperty("blankAnswer", sent.getAsJsonObject("answers").get(questionId).getAsString());
            reply.addProperty("createDate", sent.get("createDate").getAsLong());
            return reply;
        });
        answer.addProperty("dataSize", found.size());
        return answer;
    }

    static JsonObject displaySettings(Call call) {
        JsonObject display = questionnaire(call, call.text("questionId")).getAsJsonObject("display");
        JsonArray list = new JsonArray();
        for (JsonObject hospital : call.records.where("hospitals", hospital -> HomeEndpoints.ofCompany(hospital, call.companyId()))) {
            JsonObject shown = display.has(Records.text(hospital, "id")) ? display.getAsJsonObject(Records.text(hospital, "id")) : new JsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("hospitalId", Records.text(hospital, "id"));
            row.addProperty("hospitalName", Records.text(hospital, "name"));
            row.addProperty("escortOpen", Records.flag(shown, "escortOpen"));
            row.addProperty("immediatelyOpen", Records.flag(shown, "immediatelyOpen"));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject setDisplay(Call call) {
        JsonObject display = questionnaire(call, call.text("questionId")).getAsJsonObject("display");
        JsonObject hospital = call.records.find("hospitals", "id", call.text("hospitalId"));
        if (hospital == null || !HomeEndpoints.ofCompany(hospital, call.companyId())) {
            throw Call.refuse("医院不存在");
        }
        JsonObject shown = new JsonObject();
        shown.addProperty("escortOpen", Boolean.parseBoolean(call.text("escortOpen")));
        shown.addProperty("immediatelyOpen", Boolean.parseBoolean(call.text("immediatelyOpen")));
        display.add(call.text("hospitalId"), shown);
        return new JsonObject();
    }

    static JsonObject questionnaire(Call call, String cid) {
        return ofCompany(call, "questionnaires", cid, "问卷不存在");
    }

    /** A questionnaire as Questionnaire reads it: its answers counted, its hospitals that show it counted. */
    static JsonObject questionnaireShown(Call call, JsonObject questionnaire) {
        String id = Records.text(questionnaire, "id");
        JsonObject row = new JsonObject();
        row.addProperty("cid", id);
        row.addProperty("title", Records.text(questionnaire, "title"));
        row.addProperty("target", Records.text(questionnaire, "target"));
        row.addProperty("createDate", questionnaire.get("createDate").getAsLong());
        row.addProperty("shares", Records.number(questionnaire, "shares"));
        row.addProperty("recoveries", call.records.count("questionnaireAnswers", answer -> Records.text(answer, "questionnaireId").equals(id)));
        int shown = 0;
        for (java.util.Map.Entry<String, JsonElement> hospital : questionnaire.getAsJsonObject("display").entrySet()) {
            shown += Records.flag(hospital.getValue().getAsJsonObject(), "escortOpen") || Records.flag(hospital.getValue().getAsJsonObject(), "immediatelyOpen") ? 1 : 0;
        }
        row.addProperty("showHospitalNum", shown);
        return row;
    }

    // ---- study plans

    static JsonObject studyPlans(Call call) {
        List<JsonObject> found = newestFirst(call, "studyPlans", plan -> true);
        return page(call, found, plan -> studyPlanShown(call, plan));
    }

    static JsonObject saveStudyPlan(Call call) {
        if (call.text("planName").isEmpty()) {
            throw Call.refuse("请输入标题！");
        }
        JsonArray videos = new JsonArray();
        for (JsonElement element : com.google.gson.JsonParser.parseString(call.text("list")).getAsJsonArray()) {
            JsonObject video = element.getAsJsonObject();
            if (Records.number(video, "updateType") != 3) {
                video.remove("updateType");
                if (Records.text(video, "courseId").isEmpty()) {
                    video.addProperty("courseId", "course-" + (nextCourse++));
                }
                videos.add(video);
            }
        }
        if (videos.size() == 0) {
            throw Call.refuse("请添加参考视频！");
        }
        JsonObject plan;
        if (call.text("planId").isEmpty()) {
            plan = new JsonObject();
            plan.addProperty("companyId", call.companyId());
            plan.addProperty("createTime", System.currentTimeMillis());
            call.records.add("studyPlans", plan);
        } else {
            plan = ofCompany(call, "studyPlans", call.text("planId"), "计划不存在");
        }
        plan.addProperty("planName", call.text("planName"));
        plan.addProperty("planDes", call.text("planDes"));
        plan.addProperty("cover", call.text("cover"));
        plan.add("list", videos);
        return new JsonObject();
    }

    private static int nextCourse = 1;

    static JsonObject deleteStudyPlan(Call call) {
        String id = Records.text(ofCompany(call, "studyPlans", call.text("planId"), "计划不存在"), "id");
        call.records.remove("studyPlans", id);
        call.records.all("studyRecords").removeIf(record -> Records.text(record, "planId").equals(id));
        return new JsonObject();
    }

    static JsonObject pendingReviews(Call call) {
        JsonObject plan = ofCompany(call, "studyPlans", call.text("planId"), "计划不存在");
        List<JsonObject> found = call.records.where("studyRecords", record -> Records.text(record, "planId").equals(Records.text(plan, "id"))
                && !Records.text(record, "videoUrl").isEmpty() && Records.number(record, "state") == 0);
        found.sort(Comparator.comparingLong((JsonObject record) -> record.get("uploadTime").getAsLong()));
        return page(call, found, record -> {
            JsonObject carer = call.records.find("carers", "id", Records.text(record, "escorterId"));
            JsonObject course = course(plan, Records.text(record, "courseId"));
            JsonObject row = new JsonObject();
            row.addProperty("studyRecordId", Records.text(record, "id"));
            row.addProperty("nurseId", Records.text(carer, "id"));
            row.addProperty("nurseName", Records.text(carer, "name"));
            row.addProperty("headUrl", Records.text(carer, "headUrl"));
            row.addProperty("hospitalName", Records.text(carer, "hospital"));
            row.addProperty("courseName", Records.text(course, "courseName"));
            row.addProperty("standardVideoUrl", Records.text(course, "videoUrl"));
            row.addProperty("standardVideoCover", Records.text(course, "cover"));
            row.addProperty("videoId", Records.text(record, "id"));
            row.addProperty("videoUrl", Records.text(record, "videoUrl"));
            row.addProperty("videoCover", Records.text(record, "videoCover"));
            return row;
        });
    }

    static JsonObject appraise(Call call) {
        JsonObject record = call.records.find("studyRecords", "id", call.text("studyRecordId"));
        if (record == null || ofCompany(call, "studyPlans", Records.text(record, "planId"), "计划不存在") == null) {
            throw Call.refuse("记录不存在");
        }
        record.addProperty("state", Boolean.parseBoolean(call.text("isApprove")) ? 1 : 2);
        record.addProperty("reviewTime", System.currentTimeMillis());
        return new JsonObject();
    }

    static JsonObject completion(Call call) {
        JsonObject plan = ofCompany(call, "studyPlans", call.text("planId"), "计划不存在");
        String hospitalId = call.text("hospitalId");
        boolean finished = call.number("state", 1) == 2;
        List<JsonObject> carers = call.records.where("carers", carer -> HomeEndpoints.ofCompany(carer, call.companyId())
                && (hospitalId.isEmpty() || Records.text(carer, "hospitalId").equals(hospitalId))
                && finished(call, plan, Records.text(carer, "id")) == finished);
        JsonObject answer = page(call, carers, carer -> {
            JsonObject row = new JsonObject();
            row.addProperty("nurseId", Records.text(carer, "id"));
            row.addProperty("nurseName", Records.text(carer, "name"));
            row.addProperty("headUrl", Records.text(carer, "headUrl"));
            row.addProperty("hospitalName", Records.text(carer, "hospital"));
            return row;
        });
        answer.addProperty("nurseCount", carers.size());
        return answer;
    }

    static JsonObject carerStudy(Call call) {
        JsonObject plan = ofCompany(call, "studyPlans", call.text("planId"), "计划不存在");
        JsonObject carer = call.records.find("carers", "id", call.text("nurseId"));
        JsonArray list = new JsonArray();
        for (JsonElement element : plan.getAsJsonArray("list")) {
            JsonObject course = element.getAsJsonObject();
            JsonObject record = studyRecord(call, plan, Records.text(carer, "id"), Records.text(course, "courseId"));
            JsonObject row = new JsonObject();
            row.addProperty("standardVideoName", Records.text(course, "courseName"));
            row.addProperty("standardVideoUrl", Records.text(course, "videoUrl"));
            row.addProperty("standardVideoCover", Records.text(course, "cover"));
            row.addProperty("studyRecordId", Records.text(record, "id"));
            row.addProperty("watchState", record != null && Records.flag(record, "watched") ? 1 : 2);
            row.addProperty("approveState", approveState(record));
            row.addProperty("videoId", Records.text(record, "id"));
            row.addProperty("videoUrl", Records.text(record, "videoUrl"));
            row.addProperty("videoCover", Records.text(record, "videoCover"));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("nurseId", Records.text(carer, "id"));
        answer.addProperty("nurseName", Records.text(carer, "name"));
        answer.addProperty("headUrl", Records.text(carer, "headUrl"));
        answer.addProperty("hospitalName", Records.text(carer, "hospital"));
        answer.add("list", list);
        return answer;
    }

    static JsonObject carerStudyPlans(Call call) {
        List<JsonObject> found = newestFirst(call, "studyPlans", plan -> true);
        return page(call, found, plan -> studyPlanShown(call, plan));
    }

    static JsonObject ownStudy(Call call) {
        JsonObject plan = ofCompany(call, "studyPlans", call.text("planId"), "计划不存在");
        String carerId = Records.text(call.account(), "id");
        JsonArray list = new JsonArray();
        int uploaded = 0;
        for (JsonElement element : plan.getAsJsonArray("list")) {
            JsonObject course = element.getAsJsonObject();
            JsonObject record = studyRecord(call, plan, carerId, Records.text(course, "courseId"));
            if (record == null) {
                record = new JsonObject();
                record.addProperty("planId", Records.text(plan, "id"));
                record.addProperty("courseId", Records.text(course, "courseId"));
                record.addProperty("escorterId", carerId);
                record.addProperty("state", 0);
                call.records.add("studyRecords", record);
            }
            uploaded += Records.text(record, "videoUrl").isEmpty() ? 0 : 1;
            JsonObject row = new JsonObject();
            row.addProperty("studyRecordId", Records.text(record, "id"));
            row.addProperty("courseId", Records.text(course, "courseId"));
            row.addProperty("courseName", Records.text(course, "courseName"));
            row.addProperty("standardVideoUrl", Records.text(course, "videoUrl"));
            row.addProperty("standardVideoCover", Records.text(course, "cover"));
            row.addProperty("standardDuration", Records.number(course, "duration"));
            row.addProperty("currentDuration", Records.number(record, "currentDuration"));
            row.addProperty("approveState", approveState(record));
            row.addProperty("videoUrl", Records.text(record, "videoUrl"));
            row.addProperty("videoCover", Records.text(record, "videoCover"));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("uploadNum", uploaded);
        return answer;
    }

    static JsonObject uploadPractice(Call call) {
        JsonObject record = call.records.find("studyRecords", "id", call.text("studyRecordId"));
        if (record == null || !Records.text(record, "escorterId").equals(Records.text(call.account(), "id"))) {
            throw Call.refuse("学习记录不存在");
        }
        if (call.text("videoUrl").isEmpty()) {
            throw Call.refuse("请上传视频");
        }
        record.addProperty("videoUrl", call.text("videoUrl"));
        record.addProperty("videoCover", call.text("cover"));
        record.addProperty("uploadTime", System.currentTimeMillis());
        record.addProperty("state", 0);
        return new JsonObject();
    }

    static JsonObject othersPractice(Call call) {
        String carerId = Records.text(call.account(), "id");
        String courseId = call.text("courseId");
        List<JsonObject> found = call.records.where("studyRecords", record -> !Records.text(record, "videoUrl").isEmpty()
                && !Records.text(record, "escorterId").equals(carerId) && (courseId.isEmpty() || Records.text(record, "courseId").equals(courseId))
                && HomeEndpoints.ofCompany(call.records.find("studyPlans", "id", Records.text(record, "planId")), call.companyId()));
        found.sort(Comparator.comparingLong((JsonObject record) -> record.get("uploadTime").getAsLong()).reversed());
        return page(call, found, record -> {
            JsonObject carer = call.records.find("carers", "id", Records.text(record, "escorterId"));
            JsonObject row = new JsonObject();
            row.addProperty("courseId", Records.text(record, "courseId"));
            row.addProperty("courseName", Records.text(course(call.records.find("studyPlans", "id", Records.text(record, "planId")), Records.text(record, "courseId")), "courseName"));
            row.addProperty("videoUrl", Records.text(record, "videoUrl"));
            row.addProperty("videoCover", Records.text(record, "videoCover"));
            row.addProperty("name", Records.text(carer, "name"));
            row.addProperty("headUrl", Records.text(carer, "avater"));
            row.addProperty("uploadTime", record.get("uploadTime").getAsLong());
            return row;
        });
    }

    static JsonObject watchProgress(Call call) {
        String carerId = Records.text(call.account(), "id");
        String courseId = call.text("courseId");
        List<JsonObject> plans = call.records.where("studyPlans", plan -> HomeEndpoints.ofCompany(plan, call.companyId()) && course(plan, courseId) != null);
        if (plans.isEmpty()) {
            throw Call.refuse("课程不存在");
        }
        JsonObject record = studyRecord(call, plans.get(0), carerId, courseId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("planId", Records.text(plans.get(0), "id"));
            record.addProperty("courseId", courseId);
            record.addProperty("escorterId", carerId);
            record.addProperty("state", 0);
            call.records.add("studyRecords", record);
        }
        record.addProperty("watched", true);
        record.addProperty("currentDuration", Math.max(Records.number(record, "currentDuration"), call.number("lastSeeSecond", 0)));
        JsonObject answer = new JsonObject();
        answer.addProperty("studyRecordId", Records.text(record, "id"));
        answer.addProperty("courseId", courseId);
        answer.addProperty("currentDuration", Records.number(record, "currentDuration"));
        return answer;
    }

    /** A course's review state as the study screens read it: "0" no practice video, "1" waiting, "2" failed, "3" passed. */
    static String approveState(JsonObject record) {
        if (record == null || Records.text(record, "videoUrl").isEmpty()) {
            return "0";
        }
        int state = Records.number(record, "state");
        return state == 1 ? "3" : state == 2 ? "2" : "1";
    }

    /** Whether the carer's practice video of every course of the plan passed review. */
    static boolean finished(Call call, JsonObject plan, String carerId) {
        for (JsonElement course : plan.getAsJsonArray("list")) {
            JsonObject record = studyRecord(call, plan, carerId, Records.text(course.getAsJsonObject(), "courseId"));
            if (record == null || Records.number(record, "state") != 1) {
                return false;
            }
        }
        return true;
    }

    static JsonObject studyRecord(Call call, JsonObject plan, String carerId, String courseId) {
        List<JsonObject> found = call.records.where("studyRecords", record -> Records.text(record, "planId").equals(Records.text(plan, "id"))
                && Records.text(record, "escorterId").equals(carerId) && Records.text(record, "courseId").equals(courseId));
        return found.isEmpty() ? null : found.get(0);
    }

    static JsonObject course(JsonObject plan, String courseId) {
        for (JsonElement course : plan.getAsJsonArray("list")) {
            if (Records.text(course.getAsJsonObject(), "courseId").equals(courseId)) {
                return course.getAsJsonObject();
            }
        }
        return null;
    }

    /** A plan as StudyPlanList reads it: watchNum carers who watched it, uploadNum carers who uploaded a practice video. */
    static JsonObject studyPlanShown(Call call, JsonObject plan) {
        String id = Records.text(plan, "id");
        List<JsonObject> records = call.records.where("studyRecords", record -> Records.text(record, "planId").equals(id));
        JsonObject row = Records.shown(plan);
        row.addProperty("planId", id);
        row.addProperty("watchNum", records.stream().filter(record -> Records.flag(record, "watched"))
                .map(record -> Records.text(record, "escorterId")).distinct().count());
        row.addProperty("uploadNum", records.stream().filter(record -> !Records.text(record, "videoUrl").isEmpty())
                .map(record -> Records.text(record, "escorterId")).distinct().count());
        row.addProperty("isAuthorized", true);
        return row;
    }

    // ---- helpers

    static JsonObject withCId(JsonObject record) {
        JsonObject shown = Records.shown(record);
        shown.addProperty("cId", Records.text(record, "id"));
        return shown;
    }

    /** A record of the signed-in account's company by id, refused with the message when there is none. */
    static JsonObject ofCompany(Call call, String collection, String id, String missing) {
        JsonObject record = call.records.find(collection, "id", id);
        if (record == null || !HomeEndpoints.ofCompany(record, call.companyId())) {
            throw Call.refuse(missing);
        }
        return record;
    }

    /** The company's records of a collection that pass the test, newest createTime first. */
    static List<JsonObject> newestFirst(Call call, String collection, Predicate<JsonObject> test) {
        String companyId = call.companyId();
        List<JsonObject> found = call.records.where(collection, record -> HomeEndpoints.ofCompany(record, companyId) && test.test(record));
        found.sort(Comparator.comparingLong((JsonObject record) -> record.has("createTime") ? record.get("createTime").getAsLong() : 0).reversed());
        return found;
    }

    /** A page (pageNumber from 1, 10 a page) in "list", with rollCount (pages) and totalCount. */
    static JsonObject page(Call call, List<JsonObject> found, java.util.function.Function<JsonObject, JsonObject> row) {
        return InsuranceEndpoints.page(found, call.number("pageNumber", 1), row);
    }
}
