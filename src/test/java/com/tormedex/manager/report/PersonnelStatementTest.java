package com.tormedex.manager.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.report.PersonnelStatementActivity;

import org.junit.Test;

/** The reports tab's personnel statement of a hospital: its carers by sex, age, education and skill, and this year's head counts. */
public class PersonnelStatementTest extends AppTest {

    @Test
    public void carersOfTheHospitalBySexEducationAndSkill() {
        // the seeded carer (a woman of 45, education 2) and a man of 35 with a college degree who can feed and turn
        JsonObject carer = new JsonObject();
        carer.addProperty("name", "王护工");
        carer.addProperty("escortCompanyId", "company-1");
        carer.addProperty("hospitalId", "hospital-1");
        carer.addProperty("gender", 1);
        carer.addProperty("age", 35);
        carer.addProperty("workAge", 2);
        carer.addProperty("education", 5);
        JsonArray skills = new JsonArray();
        skills.add("skill-1");
        skills.add("skill-2");
        carer.add("skillIds", skills);
        carer.addProperty("createTime", System.currentTimeMillis());
        backend.records().add("carers", carer);

        signInAsManager();
        app.tap("报表");
        app.tap("人员报表");
        app.tap("医院统计");
        assertShown(PersonnelStatementActivity.class, app.current());
        assertEquals(app.describe(), "2", app.text("tvServicePatientNum"));
        assertEquals("1", app.text("tvPeopleMan"));
        assertEquals("50%", app.text("tvPercentageWoman"));
        assertEquals("40", app.text("tvAge"));
        assertEquals("1人", app.text("juniorCollegeNum"));
        assertEquals("1人", app.text("juniorHighSchoolNum"));
        assertEquals("喂饭", app.text("tvSkillsTopLb"));
        assertTrue(app.text("tvSkillsTop"), app.text("tvSkillsTop").startsWith("1人"));
    }
}
