/*
 * Adds a remark from an in-service order's detail, edits and deletes it in the remark list, and
 * checks that an empty remark is refused; the order's own list array is read to see what the
 * backend kept.
 */
package com.tormedex.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.order.RemarkInfoActivity;

import org.junit.Test;

/** An order's remarks: added from the detail, edited and deleted in the remark list. */
public class RemarksTest extends OrderTest {

    @Test
    public void managerAddsEditsAndDeletesRemarks() {
        JsonObject order = addOrder(1, "赵六");
        signInAsManager();
        openDetail(order);
        app.tap("添加备注");
        app.type("edit_remark_input", "夜间需要翻身");
        app.tap("保存");
        assertEquals(app.describe(), "夜间需要翻身", app.text("tvRemarkInfo"));
        app.tap("clCenter");
        assertShown(RemarkInfoActivity.class, app.current());
        app.tap("夜间需要翻身");
        app.type("edit_remark_input", "夜间每两小时翻身");
        app.tap("保存");
        assertTrue(app.describe(), app.shows("夜间每两小时翻身") && !app.shows("夜间需要翻身"));
        app.tap("删除");
        app.tap("是");
        // The remark added above lived in the order's list array; after the delete is confirmed
        // the array must be empty.
        assertEquals(0, order.getAsJsonArray("list").size());
        app.back();
        assertTrue(app.describe(), !app.shows("夜间每两小时翻身"));
    }

    @Test
    public void emptyRemarkShowsTheDialogsMessage() {
        JsonObject order = addOrder(1, "赵六");
        signInAsManager();
        openDetail(order);
        app.tap("添加备注");
        app.tap("保存");
        assertTrue(app.describe(), app.toasts().contains("请输入备注信息！"));
        // Saving with nothing typed only toasts; nothing is added to the list.
        assertEquals(0, order.getAsJsonArray("list").size());
    }
}
