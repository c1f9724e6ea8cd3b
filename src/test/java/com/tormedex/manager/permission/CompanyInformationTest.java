/*
 * Tests the company information screen opened from the management tab. The screen must show the
 * stored company name and address. Saving edits to the brand name, phone and description writes
 * them to company-1's stored record. That save also keeps the longitude that was already on
 * record. An empty brand name is refused with a toast, and the stored brand name stays unchanged.
 */
package com.tormedex.manager.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.permission.CompanyInformationActivity;

import org.junit.Test;

/** The company's own information, edited from the management tab. */
public class CompanyInformationTest extends AppTest {

    @Test
    public void managerEditsTheCompanyInformation() {
        signInAsManager();
        app.tap("管理");
        app.tap("公司信息");
        assertShown(CompanyInformationActivity.class, app.current());
        // These are company-1's stored name and address, shown when the screen opens.
        assertEquals("安康陪护服务有限公司", app.text("tvCompanyName"));
        assertEquals("广州市越秀区中山二路1号", app.text("tvSelectAdd"));
        app.type("etBrandName", "安康");
        app.type("etCompanyPhone", "02088888888");
        app.type("etCompanyDes", "十年陪护经验");
        app.tap("保存");
        // The success message must appear before the stored record is checked.
        assertTrue(app.describe(), app.shows("公司资料修改成功"));
        JsonObject company = backend.records().find("companies", "id", "company-1");
        assertEquals("安康", company.get("brandName").getAsString());
        // The phone typed into etCompanyPhone is stored under the field name tel.
        assertEquals("02088888888", company.get("tel").getAsString());
        assertEquals("十年陪护经验", company.get("companyDes").getAsString());
        // The location was not edited, so the save must carry the longitude already on record
        // through unchanged.
        assertEquals(113.29, company.get("lon").getAsDouble(), 0.001);
    }

    @Test
    public void theBrandNameIsRequired() {
        signInAsManager();
        app.tap("管理");
        app.tap("公司信息");
        // Clearing the brand name makes the save fail validation.
        app.type("etBrandName", "");
        app.tap("保存");
        assertTrue(app.describe(), app.toasts().contains("请输入品牌缩写！"));
        // The refused save must leave the stored brand name as 安康陪护.
        assertEquals("安康陪护", backend.records().find("companies", "id", "company-1").get("brandName").getAsString());
    }
}
