/*
 * Drives the carer's own profile screens. Each field is opened from its row, edited on its own
 * screen and saved, and the row must then show the new value. Afterwards the carer record in the
 * backend is checked for the stored form of each value. Every test starts with openProfile, which
 * seeds the carer with a hospital, signs in and reaches the profile through the drawer.
 */
package com.tormedex.manager.carerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.nurs.ChangeNurBaseMsgActivity;
import com.tormedex.manager.activitys.nurs.NursePersonalInformationActivity;

import org.junit.Test;

import backend.Records;

/** The carer edits their own profile from the drawer, one field at a time. */
public class ProfileTest extends AppTest {

    /**
     * Returns the seeded carer record so a test can read the stored values after editing.
     */
    private JsonObject openProfile() {
        JsonObject carer = carerWithHospital();
        signInAsCarer();
        app.tap("iv_avatar");
        app.tap("rl_cover_name");
        assertShown(NursePersonalInformationActivity.class, app.current());
        return carer;
    }

    @Test
    public void carerEditsWorkAgeEducationReligionSkillsMandarinAndIntroduction() {
        JsonObject carer = openProfile();
        app.tap("cl_work_age");
        app.type("mNurse_et_content", "8");
        app.tap("保存");
        assertEquals(app.describe(), "8年", app.text("tv_work_age"));
        app.tap("cl_education");
        app.tap("本科");
        app.tap("保存");
        assertEquals(app.describe(), "本科", app.text("tv_education"));
        app.tap("cl_religion");
        app.tap("佛教");
        app.tap("保存");
        assertEquals(app.describe(), "佛教", app.text("tv_religion"));
        app.tap("cl_skill");
        app.tap("喂饭");
        app.tap("吸痰");
        app.tap("保存");
        // With two skills picked, the row shows their count, 2项, rather than their names.
        assertEquals(app.describe(), "2项", app.text("tv_skill"));
        // This radio button is what sets canPth to 1 in the checks below.
        app.tap("rb_meeting");
        app.tap("cl_personal_profile");
        app.type("mNurse_et_content", "十年陪护经验");
        app.tap("保存");
        assertEquals(app.describe(), "十年陪护经验", app.text("tv_personal_profile"));

        assertEquals(8, Records.number(carer, "workAge"));
        // The education choice is stored as a number, 本科 as 6, while religion is stored as its
        // text.
        assertEquals(6, Records.number(carer, "education"));
        assertEquals("佛教", Records.text(carer, "religion"));
        // 喂饭 and 吸痰 are stored as their ids, in pick order, as the text of a JSON array.
        assertEquals("[\"skill-1\",\"skill-5\"]", Records.text(carer, "skillIds"));
        assertEquals(1, Records.number(carer, "canPth"));
        assertEquals("十年陪护经验", Records.text(carer, "personalProfile"));
    }

    @Test
    public void carerSetsCurrentCity() {
        JsonObject carer = openProfile();
        app.tap("clServiceArea");
        app.tap("layout_select_region");
        app.tap("越秀区");
        app.tap("tv_address_confirm");
        assertEquals(app.describe(), "广东省广州市越秀区", app.text("txt_location"));
        app.type("edit_address", "中山二路2号");
        app.tap("btn_location_submit");

        assertEquals("广东省广州市越秀区", Records.text(carer, "location"));
        assertEquals("中山二路2号", Records.text(carer, "address"));
        // Besides the text location and the street address, the picked district is expected to be
        // stored as this id.
        assertEquals("440104", Records.text(carer, "city3Id"));
        assertEquals(app.describe(), "广东省广州市越秀区", app.text("tvCurrentCity"));
    }

    @Test
    public void workAgeOutOfRangeIsRefused() {
        JsonObject carer = openProfile();
        app.tap("cl_work_age");
        app.type("mNurse_et_content", "0");
        app.tap("保存");
        // A work age of 0 keeps the edit screen open with a toast, and the record keeps its seeded
        // 5.
        assertShown(ChangeNurBaseMsgActivity.class, app.current());
        assertTrue(app.describe(), app.toasts().contains("请输入正确的工龄"));
        assertEquals(5, Records.number(carer, "workAge"));
    }
}
