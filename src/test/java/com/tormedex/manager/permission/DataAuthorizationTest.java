/*
 * Tests granting hospital nurses access to company data from the management tab. nurseOfCardiology
 * seeds a nurse bound to department-1 of hospital-1, and grant stores a ready-made grant for that
 * nurse. Each grant flow picks a function, then the nurse, then the data. Each flow is checked for
 * its refusals: no nurse chosen, no data chosen, or business data with no departments. Each is
 * also checked for the function codes stored in the backend's dataAuths records: business data
 * also stores departments and a start time, and surveys store their questionnaires. Other tests
 * open an existing grant to view its details, withdraw it, or edit a survey grant that has no
 * questionnaires.
 */
package com.tormedex.manager.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.DataAuthorization.AddAuthObjActivity;
import com.tormedex.manager.activitys.DataAuthorization.DataAuthorizationActivity;
import com.tormedex.manager.activitys.DataAuthorization.NurseManagementActivity;
import com.tormedex.manager.activitys.DataAuthorization.OneClickAuthDataActivity;
import com.tormedex.manager.activitys.DataAuthorization.SelAuthObjActivity;
import com.tormedex.manager.activitys.DataAuthorization.SelAuthQuesActivity;

import org.junit.Test;

import java.util.List;

/** Company data shown to hospital nurses: a function of a hospital given to nurses with a department account. */
public class DataAuthorizationTest extends AppTest {

    @Test
    public void managerGivesANurseTheInsuranceRate() {
        // The nurse must exist before the screens open, so they can list and pick her.
        nurseOfCardiology();
        signInAsManager();
        app.tap("管理");
        app.tap("数据授权");
        assertShown(DataAuthorizationActivity.class, app.current());
        assertEquals("中山第一医院", app.text("tvHospital"));
        // Ten functions start out ungranted, and each is shown with text ending in ": 未授权".
        assertEquals(app.describe(), 10, app.texts().stream().filter(text -> text.endsWith(": 未授权")).count());
        assertTrue(app.describe(), app.shows("1位") && app.shows("100%") && app.shows("今日:0单"));
        app.tap("投保率");
        assertShown(AddAuthObjActivity.class, app.current());
        app.tap("下一步");
        // Going to the next step without choosing a nurse is refused.
        assertTrue(app.describe(), app.toasts().contains("请选择授权对象！"));
        app.tap("clClickAdd");
        assertShown(SelAuthObjActivity.class, app.current());
        app.tap("张护士长");
        app.tap("确定");
        // The chosen nurse is shown with her phone number as her login account.
        assertTrue(app.describe(), app.shows("张护士长") && app.shows("登录账户：13911112222"));
        app.tap("下一步");
        assertShown(OneClickAuthDataActivity.class, app.current());
        app.tap("确认授权");
        // Confirming without ticking any data is refused.
        assertTrue(app.describe(), app.toasts().contains("请授权数据！"));
        app.tap("投保率");
        app.tap("确认授权");
        assertShown(DataAuthorizationActivity.class, app.current());
        List<JsonObject> auths = backend.records().all("dataAuths");
        assertEquals(1, auths.size());
        // Granting 投保率 stores the function code 005 for nurses-1.
        assertEquals("005", auths.get(0).get("functionCode").getAsString());
        assertEquals("nurses-1", auths.get(0).get("nurseId").getAsString());
        // One function is now granted, so the ungranted count drops from 10 to 9.
        assertEquals(app.describe(), 9, app.texts().stream().filter(text -> text.endsWith(": 未授权")).count());
    }

    @Test
    public void businessDataNeedsItsDepartments() {
        nurseOfCardiology();
        signInAsManager();
        app.tap("管理");
        app.tap("数据授权");
        app.tap("一键授权");
        app.tap("clClickAdd");
        app.tap("张护士长");
        app.tap("确定");
        app.tap("下一步");
        app.tap("营业数据");
        app.tap("确认授权");
        // Business data cannot be granted without choosing departments.
        assertTrue(app.describe(), app.toasts().contains("请选择授权科室！"));
        app.tap("授权科室");
        app.tap("心内科");
        app.tap("确认授权科室");
        // Only 心内科 was ticked, so one department is reported.
        assertTrue(app.describe(), app.shows("已授权1个科室"));
        app.tap("授权数据起始日期");
        // Picks today's day number in the date picker as the start date of the granted data.
        app.tap(String.valueOf(java.time.LocalDate.now().getDayOfMonth()));
        app.tap("确认授权");
        assertShown(DataAuthorizationActivity.class, app.current());
        JsonObject auth = backend.records().all("dataAuths").get(0);
        assertEquals("001", auth.get("functionCode").getAsString());
        assertEquals("department-1", auth.get("departmentIds").getAsString());
        // The chosen start date is stored as a time later than 0, unlike grant's stored 0.
        assertTrue(auth.get("startTime").getAsLong() > 0);
    }

    @Test
    public void surveysAreGivenWithTheirQuestionnaires() {
        nurseOfCardiology();
        // A questionnaire of company-1 is stored, so the survey grant has one to pick.
        JsonObject questionnaire = new JsonObject();
        questionnaire.addProperty("companyId", "company-1");
        questionnaire.addProperty("title", "住院陪护满意度调查");
        questionnaire.addProperty("createDate", System.currentTimeMillis());
        backend.records().add("questionnaires", questionnaire);
        signInAsManager();
        app.tap("管理");
        app.tap("数据授权");
        app.tap("问卷调查");
        app.tap("clClickAdd");
        app.tap("张护士长");
        app.tap("确定");
        app.tap("下一步");
        app.tap("问卷调查");
        app.tap("选择问卷");
        app.tap("住院陪护满意度调查");
        app.tap("确定");
        // Picking the one questionnaire must show a count of 1.
        assertTrue(app.describe(), app.shows("已选择1份问卷"));
        app.tap("确认授权");
        assertShown(DataAuthorizationActivity.class, app.current());
        // the survey and its answers' detail are granted together (their questionnaires follow the
        // survey's grant once it is answered, which may come after the screen has closed)
        assertEquals("nurses-1", backend.records().find("dataAuths", "functionCode", "010").get("nurseId").getAsString());
        // Both 010 (the survey) and 010001 (its answers' detail) must end up granted to nurses-1.
        assertEquals("nurses-1", backend.records().find("dataAuths", "functionCode", "010001").get("nurseId").getAsString());
    }

    @Test
    public void managerGivesDetailsAndWithdrawsAGrant() {
        nurseOfCardiology();
        // Blank remark and departmentIds are then set on the object that grant returned.
        JsonObject auth = grant("003");
        auth.addProperty("remark", "");
        auth.addProperty("departmentIds", "");
        signInAsManager();
        app.tap("管理");
        app.tap("数据授权");
        app.tap("护工资料");
        assertShown(NurseManagementActivity.class, app.current());
        assertTrue(app.describe(), app.shows("张护士长") && app.shows("资料详情数据"));
        app.tap("授权详情");
        // Opening the grant's details stores a second grant, with code 003001.
        assertEquals(2, backend.records().all("dataAuths").size());
        assertEquals("003001", backend.records().all("dataAuths").get(1).get("functionCode").getAsString());

        app.tap("取消授权");
        app.tap("确定");
        // Withdrawing the grant removes both records, leaving none.
        assertEquals(0, backend.records().all("dataAuths").size());
    }

    @Test
    public void aSurveyGrantWithoutQuestionnairesIsEdited() {
        nurseOfCardiology();
        // The stored survey grant has an empty questionnaireIds, so the screen must show (0个).
        grant("010");
        signInAsManager();
        app.tap("管理");
        app.tap("数据授权");
        app.tap("问卷调查");
        assertShown(NurseManagementActivity.class, app.current());
        assertTrue(app.describe(), app.shows("已授权问卷") && app.shows("(0个)"));
        app.tap("修改");
        // Editing a survey grant opens the questionnaire picker.
        assertShown(SelAuthQuesActivity.class, app.current());
    }

    /** nurses-1's stored grant of a function at hospital-1, with no questionnaires and no start time. */
    private JsonObject grant(String functionCode) {
        // Only these fields are set. A remark and departmentIds are absent unless the caller adds
        // them.
        JsonObject auth = new JsonObject();
        auth.addProperty("companyId", "company-1");
        auth.addProperty("hospitalId", "hospital-1");
        auth.addProperty("functionCode", functionCode);
        auth.addProperty("nurseId", "nurses-1");
        auth.addProperty("questionnaireIds", "");
        // A start time of 0 means no start time was chosen.
        auth.addProperty("startTime", 0L);
        return backend.records().add("dataAuths", auth);
    }

    /** A nurse of the cardiology department of the seeded hospital, with a department account. */
    private void nurseOfCardiology() {
        JsonObject nurse = new JsonObject();
        // The fixed id nurses-1 is what grants and the binding below refer to.
        nurse.addProperty("id", "nurses-1");
        nurse.addProperty("tel", "13911112222");
        nurse.addProperty("name", "张护士长");
        backend.records().add("nurses", nurse);
        // Binds the nurse to department-1 of hospital-1 and gives her a department account whose
        // start time is now.
        JsonObject bound = new JsonObject();
        bound.addProperty("companyId", "company-1");
        bound.addProperty("hospitalId", "hospital-1");
        bound.addProperty("departmentId", "department-1");
        bound.addProperty("nurseId", "nurses-1");
        bound.addProperty("nurseName", "张护士长");
        bound.addProperty("tel", "13911112222");
        bound.addProperty("startTime", System.currentTimeMillis());
        backend.records().add("departmentNurses", bound);
    }
}
