/*
 * Drives the manager app through the care-task screens for one in-service order that has a single
 * temperature task. Each test first calls orderWithTasks, which builds on OrderTest's addOrder and
 * adds a careTasks record to the shared fake backend. It then signs in as the manager and moves
 * between screens by tapping labels or view ids. The assertions check both what app shows and what
 * backend.records() holds, so a change on either side can break them.
 */
package com.tormedex.manager.careplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.order.CareTasksActivity;
import com.tormedex.manager.activitys.order.CompleteCareTasksActivity;
import com.tormedex.manager.activitys.order.PerformMonitoringActivity;
import com.tormedex.manager.order.OrderTest;

import org.junit.Test;

import java.util.List;

/** The care tasks of the in-service orders: watched by the manager (per order, per hospital) and executed. */
public class CareTasksTest extends OrderTest {

    @Test
    public void managerWatchesTheTasksOfEachOrder() {
        // The returned order is kept so its generated id can be compared with the task's orderId
        // at the end.
        JsonObject order = orderWithTasks();
        signInAsManager();
        app.tap("管理");
        app.tap("照护任务");
        assertShown(CareTasksActivity.class, app.current());
        assertTrue(app.describe(), app.shows("赵六") && app.shows("中山第一医院心内科_8床") && app.shows("未完成"));
        // Opening the order's row lists its tasks. The count 完成0/2 matches the seeded task, which
        // has times 2 and days 1 and no record yet.
        app.tap("orderNum");
        assertTrue(app.describe(), app.shows("测量体温") && app.shows("完成0/2"));

        app.back();
        app.tap("状况管理");
        assertShown(PerformMonitoringActivity.class, app.current());
        assertEquals("中山第一医院", app.text("tvHospital"));
        // The task name is followed by two tabs and its state in brackets, so the whole string
        // must match exactly.
        assertTrue(app.describe(), app.shows("赵六") && app.shows("测量体温\t\t(未完成)"));
        // The order's only task is unfinished, so the 已完成 filter hides it and the 全部 filter brings
        // it back.
        app.tap("已完成");
        assertTrue(app.describe(), !app.shows("赵六"));
        app.tap("全部");
        assertTrue(app.describe(), app.shows("赵六"));
        assertEquals(order.get("id").getAsString(), backend.records().all("careTasks").get(0).get("orderId").getAsString());
    }

    @Test
    public void managerRecordsAVitalSign() {
        orderWithTasks();
        signInAsManager();
        app.tap("管理");
        app.tap("照护任务");
        app.tap("orderNum");
        app.tap("去完成");
        assertShown(CompleteCareTasksActivity.class, app.current());
        assertEquals("测量体温", app.text("tv_project_name"));
        // The seeded task has the unit TEMP, and this label shows it as degrees Celsius.
        assertEquals(app.describe(), "本次监测数值 (℃)", app.text("tv_unit"));
        // Submitting with an empty value only shows a toast. The screen stays open and nothing is
        // recorded.
        app.tap("提交");
        assertTrue(app.describe(), app.toasts().contains("请输入监测数值"));
        app.type("et_unit", "36.8");
        app.tap("提交");
        assertShown(CareTasksActivity.class, app.current());
        List<JsonObject> records = backend.records().all("careTaskRecords");
        // One value saves exactly one careTaskRecords entry, and the value keeps the text as it
        // was typed.
        assertEquals(1, records.size());
        assertEquals("36.8", records.get(0).get("value").getAsString());
        app.tap("orderNum");
        // After one of the two expected measurements is recorded, the count reads 1/2.
        assertTrue(app.describe(), app.shows("完成1/2"));
    }

    /** An order in service by the seeded carer whose care plan asks for the temperature twice a day. */
    private JsonObject orderWithTasks() {
        // The order is given carer-1 as its taker so that it counts as an order in service by the
        // seeded carer.
        JsonObject order = addOrder(1, "赵六");
        order.addProperty("takerId", "carer-1");
        JsonObject task = new JsonObject();
        task.addProperty("companyId", "company-1");
        task.addProperty("orderId", order.get("id").getAsString());
        task.addProperty("title", "测量体温");
        task.addProperty("description", "腋下测量五分钟");
        task.addProperty("claim", "如实记录");
        task.addProperty("type", "vitalSignsMonitor");
        task.addProperty("unit", "TEMP");
        task.addProperty("normalValue", "36-37.2");
        task.addProperty("times", 2);
        task.addProperty("days", 1);
        backend.records().add("careTasks", task);
        return order;
    }
}
