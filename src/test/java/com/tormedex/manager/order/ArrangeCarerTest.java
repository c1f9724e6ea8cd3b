/*
 * Tests the service record screens of an order, built with OrderTest's addOrder, addCarer,
 * addService and openDetail. They cover arranging a carer at a day price, the price check,
 * changing the carer of a day, and picking carers from another hospital. Each check covers both
 * the screen and the orderServices or order records.
 */
package com.tormedex.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.order.AddNurAttendanceActivity;
import com.tormedex.manager.activitys.order.ArrangeCaregiverActivity;
import com.tormedex.manager.activitys.order.AttendanceRecordsActivity;

import backend.Records;

import org.junit.Test;

import java.util.List;

/** Arranging a carer for an order, and changing the carer of a service day. */
public class ArrangeCarerTest extends OrderTest {

    @Test
    public void managerArrangesACarerAtADayPrice() {
        JsonObject order = addOrder(1, "赵六");
        JsonObject carer = addCarer("王护工");
        signInAsManager();
        openDetail(order);
        app.tap("服务记录");
        app.tap("安排护工");
        assertShown(ArrangeCaregiverActivity.class, app.current());
        app.tap("王护工");
        app.tap("确定");
        assertShown(AddNurAttendanceActivity.class, app.current());
        // The typed day price has to reach the stored period unchanged: 160 in, dayPrice 160 out.
        app.type("mInputPrice", "160");
        app.tap("保存");
        assertTrue(app.describe(), app.shows("安排成功"));
        app.tap("关闭");
        assertShown(AttendanceRecordsActivity.class, app.current());
        List<JsonObject> periods = backend.records().all("orderServices");
        assertEquals(1, periods.size());
        // The new period's nurId must be the id of the chosen carer.
        assertEquals(carer.get("id").getAsString(), Records.text(periods.get(0), "nurId"));
        assertEquals(160, Records.number(periods.get(0), "dayPrice"));
    }

    @Test
    public void arrangingWithoutAPriceShowsTheScreensMessage() {
        JsonObject order = addOrder(1, "赵六");
        addCarer("王护工");
        signInAsManager();
        openDetail(order);
        app.tap("服务记录");
        app.tap("安排护工");
        app.tap("王护工");
        app.tap("确定");
        // Saving with the price left empty shows the 0-10000 range message.
        app.tap("保存");
        assertTrue(app.describe(), app.toasts().contains("只能输入0-10000的金额！"));
        // The rejected save must not create a service period.
        assertEquals(0, backend.records().all("orderServices").size());
    }

    @Test
    public void managerChangesTheCarerOfADay() {
        JsonObject order = addOrder(1, "赵六");
        // One period at 150 a day with 王护工. The reference is kept so the test can read the change
        // made through the app.
        JsonObject period = addService(order, addCarer("王护工"), 150);
        JsonObject other = addCarer("周护工");
        signInAsManager();
        openDetail(order);
        app.tap("服务记录");
        app.tap("mEdit");
        app.tap("更换护工");
        app.tap("周护工");
        assertTrue(app.describe(), app.shows("您确认更换当前考勤记录的护工？"));
        app.tap("mSure");
        // The period record now names 周护工, and the order's takerName follows it.
        assertEquals(other.get("id").getAsString(), Records.text(period, "nurId"));
        assertTrue(app.describe(), app.shows("周护工") && !app.shows("王护工"));
        assertEquals("周护工", Records.text(order, "takerName"));
    }

    @Test
    public void managerSwitchesTheHospitalToArrangeFrom() {
        // The hospital gets company-1 so it appears among the company's hospitals. Its id is read
        // after add to place 周护工 there.
        JsonObject hospital = new JsonObject();
        hospital.addProperty("name", "市第二人民医院");
        hospital.addProperty("companyId", "company-1");
        backend.records().add("hospitals", hospital);
        JsonObject carer = addCarer("周护工");
        carer.addProperty("hospitalId", hospital.get("id").getAsString());
        JsonObject order = addOrder(1, "赵六");
        // 王护工 stays with the default hospital, so after switching only 周护工 may show.
        addCarer("王护工");
        signInAsManager();
        openDetail(order);
        app.tap("服务记录");
        app.tap("安排护工");
        app.tap("clHospital");
        // The hospital picker is open once its 搜索 field shows.
        assertOnScreen("搜索");
        assertTrue(app.describe(), app.shows("中山第一医院") && app.shows("市第二人民医院"));
        app.tap("市第二人民医院");
        assertShown(ArrangeCaregiverActivity.class, app.current());
        assertEquals("市第二人民医院", app.text("mHospitalName"));
        assertTrue(app.describe(), app.shows("周护工") && !app.shows("王护工"));
    }
}
