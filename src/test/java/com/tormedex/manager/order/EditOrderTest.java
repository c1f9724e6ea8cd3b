/*
 * Opens an in-service order's detail, edits its patient name and age in the edit form, and checks
 * the change on the detail shown after submitting and in the order record, where one submit is
 * expected to raise updateCount to 1.
 */
package com.tormedex.manager.order;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.order.TypOrderActivity;

import backend.Records;

import org.junit.Test;

/** Editing an order's patient data from its detail (修改订单). */
public class EditOrderTest extends OrderTest {

    @Test
    public void managerEditsThePatientFromTheDetail() {
        JsonObject order = addOrder(1, "赵六");
        signInAsManager();
        openDetail(order);
        app.tap("修改订单");
        assertShown(TypOrderActivity.class, app.current());
        app.type("mInputName", "赵六一");
        app.type("mInputAge", "67");
        app.tap("提交");
        assertEquals(app.describe(), "赵六一", app.text("mName"));
        assertEquals("67岁", app.text("mAge"));
        assertEquals("赵六一", Records.text(order, "patientName"));
        assertEquals(1, Records.number(order, "updateCount"));
    }
}
