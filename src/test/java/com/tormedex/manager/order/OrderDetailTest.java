/*
 * Opens the detail of an in-service order with 500 paid and checks its patient, place, order
 * number and amounts, and the entry labels. It then follows the online-signature path, which leads
 * to the protocol upload screen for a company with no uploaded protocol.
 */
package com.tormedex.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.ProtocolManagement.AddProtocolsActivity;

import org.junit.Test;

/** The order detail: its overview, amounts and entries. */
public class OrderDetailTest extends OrderTest {

    @Test
    public void detailShowsTheOrderAndItsEntries() {
        JsonObject order = addOrder(1, "赵六");
        // Set after addOrder stored the order, so the expected 500 below relies on the detail
        // reading this same object.
        order.addProperty("paid", 500);
        signInAsManager();
        openDetail(order);
        assertEquals(app.describe(), "赵六", app.text("mName"));
        assertEquals("护理地点：中山第一医院心内科_8床", app.text("mServiceAddress"));
        assertEquals(order.get("orderNumber").getAsString(), app.text("mOrderNum"));
        assertEquals("500", app.text("mReal"));
        assertEquals("0", app.text("mArrears"));
        assertTrue(app.describe(), app.shows("根据今日单价计算：2天后将欠费"));
        assertTrue(app.shows("收款记录") && app.shows("照护方案") && app.shows("床位监控") && app.shows("服务记录"));
        app.tap("线上签字");
        assertTrue(app.describe(), app.shows("贵公司暂未上传协议"));
        app.tap("前往上传");
        assertShown(AddProtocolsActivity.class, app.current());
    }
}
