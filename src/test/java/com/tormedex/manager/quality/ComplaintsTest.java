/*
 * Checks how complaints are handled, starting from two seeded complaints that differ in state. The
 * list is filtered to unhandled complaints, one is opened in ComplaintDetailActivity, and the
 * handling is written in DealComplaintActivity. After submitting, the app returns to the detail
 * screen, and the test checks both the shown state and the stored state number. addComplaint seeds
 * each record for company-1 and hospital-1.
 */
package com.tormedex.manager.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.quality.ComplaintDetailActivity;
import com.tormedex.manager.activitys.quality.ComplaintsActivity;
import com.tormedex.manager.activitys.quality.DealComplaintActivity;

import backend.Records;

import org.junit.Test;

/** The manager handles complaints: listed by state, a complaint's detail, the handling saved. */
public class ComplaintsTest extends AppTest {

    @Test
    public void complaintIsHandledAndLeavesTheUnhandledList() {
        // State 0 is shown as 未处理 (unhandled) and state 1 as 已处理 (handled), so only the first
        // complaint passes the unhandled filter.
        JsonObject complaint = addComplaint("王女士", "护工服务态度差", 0);
        addComplaint("赵先生", "已处理过的投诉", 1);

        signInAsManager();
        app.tap("管理");
        app.tap("mComplaintBt");
        assertShown(ComplaintsActivity.class, app.current());
        // The state filter starts at 全部状态 (all states); choosing 未处理 hides the complaint seeded
        // with state 1.
        app.tap("全部状态");
        app.tap("未处理");
        assertTrue(app.describe(), app.shows("护工服务态度差"));
        assertFalse(app.describe(), app.shows("已处理过的投诉"));

        app.tap("护工服务态度差");
        assertShown(ComplaintDetailActivity.class, app.current());
        assertEquals("未处理", app.text("mDealType"));
        app.tap("处理");
        assertShown(DealComplaintActivity.class, app.current());
        // Submitting with empty content is refused with a toast, and the app stays on
        // DealComplaintActivity.
        app.tap("提交");
        assertTrue(app.describe(), app.toasts().contains("请输入处理内容"));
        app.type("mInput", "已与护工沟通并致歉");
        app.tap("提交");

        assertShown(ComplaintDetailActivity.class, app.current());
        // Submitting sets the stored state to 1 in place on the seeded object, and the detail
        // screen then shows 已处理.
        assertEquals(1, Records.number(complaint, "state"));
        assertEquals("已处理", app.text("mDealType"));
        assertTrue(app.describe(), app.shows("已与护工沟通并致歉"));
    }

    /**
     * Seeds a complaint for company-1 and hospital-1 with the current time as createTime; state is
     * passed through as given.
     */
    private JsonObject addComplaint(String name, String content, int state) {
        JsonObject complaint = new JsonObject();
        complaint.addProperty("companyId", "company-1");
        complaint.addProperty("hospitalId", "hospital-1");
        complaint.addProperty("hospitalName", "中山第一医院");
        complaint.addProperty("name", name);
        complaint.addProperty("type", "病患家属");
        complaint.addProperty("content", content);
        complaint.addProperty("patientName", "王大爷");
        complaint.addProperty("contactPhone", "13900000021");
        complaint.addProperty("createTime", System.currentTimeMillis());
        complaint.addProperty("state", state);
        return backend.records().add("complaints", complaint);
    }
}
