/*
 * Checks moving carers between hospitals. The test adds a second hospital of company-1 and a new
 * carer in hospital-1, then opens the roster and moves only the new carer through
 * MoveToHospitalActivity. It then checks that the roster switched hospitals and that only that
 * carer's record changed.
 */
package com.tormedex.manager.carers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.accounts.MoveToHospitalActivity;
import com.tormedex.manager.activitys.accounts.NursingInformationActivity;

import backend.Records;

import org.junit.Test;

/** Moving checked carers of the roster's hospital to another hospital of the company. */
public class MoveCarersTest extends CarerTest {

    @Test
    public void managerMovesACheckedCarerToAnotherHospital() {
        JsonObject hospital = new JsonObject();
        hospital.addProperty("name", "中山第二医院");
        hospital.addProperty("companyId", "company-1");
        // This deadline is one year ahead in milliseconds. The 1000L keeps the product a long,
        // since 31,536,000,000 does not fit in an int.
        hospital.addProperty("deadline", System.currentTimeMillis() + 365 * 24 * 3600 * 1000L);
        backend.records().add("hospitals", hospital);
        JsonObject wang = addCarer("王阿姨", "13900000011", "hospital-1");
        openRoster();
        app.tap("tvSelectedOptions");
        assertShown(MoveToHospitalActivity.class, app.current());
        assertTrue(app.describe(), app.shows("李护工") && app.shows("王阿姨"));
        // With no carer checked the move is refused with a toast.
        app.tap("btnMoveHospital");
        assertTrue(app.describe(), app.toasts().contains("请选择需要移动的护工！"));

        app.tap("王阿姨");
        app.tap("btnMoveHospital");
        app.tap("中山第二医院");

        // the roster follows to the hospital chosen (it hears the same event)
        assertShown(NursingInformationActivity.class, app.current());
        assertEquals("中山第二医院", app.text("tvHospital"));
        assertTrue(app.describe(), app.shows("王阿姨") && !app.shows("李护工"));
        // The hospital's id was assigned by the backend when it was added, and the move writes
        // that id into the carer's hospitalId.
        assertEquals(Records.text(hospital, "id"), Records.text(wang, "hospitalId"));
        assertEquals("中山第二医院", Records.text(wang, "hospital"));
        // The seeded carer stayed unchecked, so it keeps hospital-1.
        assertEquals("hospital-1", Records.text(backend.records().find("carers", "id", "carer-1"), "hospitalId"));
    }
}
