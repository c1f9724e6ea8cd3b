/*
 * Checks carers without a hospital. addCarer with an empty hospital id seeds them, and the
 * roster's banner counts them in tvNum and leads to UnassignedCarerActivity. From there one
 * checked carer is assigned with a fee and a wage, or a carer is refused. Each test then checks
 * the banner count, the roster and the carer records.
 */
package com.tormedex.manager.carers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.UnassignedCarerActivity;
import com.tormedex.manager.activitys.accounts.NursingInformationActivity;

import backend.Records;

import org.junit.Test;

/** Carers with no hospital yet, reached from the roster's banner: assigned with a management fee, or refused. */
public class UnassignedCarersTest extends CarerTest {

    @Test
    public void managerAssignsCheckedCarersToAHospitalWithAFee() {
        JsonObject wang = addCarer("王阿姨", "13900000011", "");
        JsonObject zhao = addCarer("赵阿姨", "13900000012", "");
        openRoster();
        // The banner counts unassigned carers: 2 here, and 1 once 王阿姨 is assigned.
        assertEquals(app.describe(), "2", app.text("tvNum"));
        app.tap("llTopLabelBg");
        assertShown(UnassignedCarerActivity.class, app.current());
        // "男  50岁" follows from the gender 1 and age 50 that addCarer sets.
        assertTrue(app.describe(), app.shows("王阿姨") && app.shows("赵阿姨") && app.shows("男  50岁"));

        app.tap("王阿姨");
        app.tap("btnAssignedHospital");
        assertTrue(app.describe(), app.shows("（已选择1人）"));
        app.tap("cl_hospital");
        app.tap("中山第一医院");
        app.tap("bt_submit");
        // Submitting without a management fee is refused, and the same form is used again below.
        assertTrue(app.describe(), app.toasts().contains("请输入管理费！"));
        app.type("et_service_fee", "15");
        app.type("et_rate", "3000");
        app.tap("bt_submit");

        assertShown(NursingInformationActivity.class, app.current());
        // The two carers are the seeded one and 王阿姨, who has now joined hospital-1.
        assertTrue(app.describe(), app.shows("王阿姨") && app.shows("2位护工"));
        assertEquals("hospital-1", Records.text(wang, "hospitalId"));
        // The entered values come back as "15.0" and "3000.0", so they are stored as decimals.
        assertEquals("15.0", Records.text(wang, "escortFeeRate"));
        assertEquals("3000.0", Records.text(wang, "guaranteedWage"));
        assertEquals("", Records.text(zhao, "hospitalId"));
        assertEquals(app.describe(), "1", app.text("tvNum"));
    }

    @Test
    public void managerRefusesAnUnassignedCarer() {
        JsonObject wang = addCarer("王阿姨", "13900000011", "");
        openRoster();
        app.tap("llTopLabelBg");
        app.tap("ivDelete");
        assertTrue(app.describe(), app.shows("确定要删除王阿姨？"));
        app.tap("确定");

        assertFalse(app.describe(), app.shows("王阿姨"));
        // Refusing clears the carer's company instead of removing the record.
        assertEquals("", Records.text(wang, "escortCompanyId"));
    }
}
