/*
 * Builds an in-service order for carer-1 directly in the backend, then walks the carer app from
 * the in-service list to the order's care record. There it adds a vital-sign event. The test
 * checks that the event is saved to diaryEvents with the typed value and its unit inside a JSON
 * content string.
 */
package com.tormedex.manager.careplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.housePatrol.NewEventActivity;
import com.tormedex.manager.activitys.order.CarePlanManagementActivity;

import org.junit.Test;

import java.util.List;

/** The carer's side of an order's care record: a vital sign recorded for the order in service. */
public class CarerCareRecordTest extends AppTest {

    @Test
    public void carerRecordsAVitalSign() {
        // All times are set relative to the current clock, so the order is always already in
        // service when the test runs.
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        // State 1 with takerId carer-1 puts the order in the carer's 进行中 tab.
        order.addProperty("state", 1);
        order.addProperty("takerId", "carer-1");
        order.addProperty("customerName", "王大爷");
        order.addProperty("patientName", "王大爷");
        order.addProperty("setMealTitle", "全天陪护");
        order.addProperty("setMealPrice", 200);
        order.addProperty("serviceAddress", "中山第一医院 心内科");
        // The order was placed two hours ago, and the appointment and service start were one hour
        // ago.
        order.addProperty("orderTime", now - 7200_000L);
        order.addProperty("appointmentTime", now - 3600_000L);
        order.addProperty("serviceStartTime", now - 3600_000L);
        order.addProperty("prepaidDays", 3);
        order.addProperty("openOrder", true);
        backend.records().add("orders", order);
        // The carer gets a hospital before signing in, so the home offers tvCareTasks instead of
        // asking for intention hospitals.
        carerWithHospital();
        signInAsCarer();
        app.tap("tvCareTasks");
        app.tap("进行中");
        app.tap("照护记录");
        assertShown(CarePlanManagementActivity.class, app.current());
        app.tap("新增事件");
        assertShown(NewEventActivity.class, app.current());
        // This picks the vital-sign kind of event, then the beats-per-minute unit, then types the
        // reading 72.
        app.tap("体征检测");
        app.tap("rbBpm");
        app.type("etTestValue", "72");
        app.tap("提交");
        assertShown(CarePlanManagementActivity.class, app.current());
        List<JsonObject> events = backend.records().all("diaryEvents");
        assertEquals(1, events.size());
        assertEquals("vitalSigns", events.get(0).get("eventType").getAsString());
        // The content is a JSON string, so the value is checked as the quoted pair
        // "testValue":"72". The message shows the whole content if the check fails.
        assertTrue(events.get(0).get("content").getAsString(), events.get(0).get("content").getAsString().contains("\"testValue\":\"72\""));
        assertTrue(events.get(0).get("content").getAsString().contains("bpm"));
    }
}
