/*
 * Covers the manager's list of room-patrol items. startItem opens the item dialog and names the
 * item, and typeOption fills option rows directly on the dialog's RecyclerView. Each test then
 * submits the dialog and reads patrolItems from the backend. The tests check that at least two
 * options are required, that blank rows are dropped, and that an item can be deleted from its type
 * tab.
 */
package com.tormedex.manager.careplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.housePatrol.RoomPatrolWarehouseActivity;

import org.junit.Test;

import java.util.List;

/** The room-patrol items a patrol asks about: added with their options, listed by type, deleted. */
public class PatrolItemsTest extends AppTest {

    /** The manager opens 巡房项 from 管理 > 查房记录 and starts a new item named 着装规范. */
    private void startItem() {
        // startItem must run before typeOption, because the item_list rows exist only once the 添加
        // dialog is open.
        signInAsManager();
        app.tap("管理");
        app.tap("查房记录");
        app.tap("巡房项");
        assertShown(RoomPatrolWarehouseActivity.class, app.current());
        app.tap("添加");
        app.type("et_project_name", "着装规范");
    }

    @Test
    public void managerAddsAndDeletesAPatrolItem() {
        startItem();
        RecyclerView options = (RecyclerView) app.find("item_list");
        // The dialog starts with at least two option rows, because rows 0 and 1 are filled without
        // tapping 添加选项.
        typeOption(options, 0, "合格");
        typeOption(options, 1, "不合格");
        app.tap("提交");
        List<JsonObject> items = backend.records().all("patrolItems");
        assertEquals(1, items.size());
        // Options are saved as a single comma-joined string in row order.
        assertEquals("合格,不合格", items.get(0).get("options").getAsString());
        assertTrue(app.describe(), app.shows("1、着装规范") && app.shows("不合格"));

        // The new item is not listed under 病人情况, so it does not belong to that type.
        app.tap("病人情况");
        assertTrue(app.describe(), !app.shows("1、着装规范"));
        app.tap("员工反馈");
        // Deleting needs the 确定 confirmation. Afterwards the item is gone both from the screen and
        // from patrolItems.
        app.tap("删除");
        app.tap("确定");
        assertTrue(app.describe(), !app.shows("1、着装规范"));
        assertEquals(0, backend.records().all("patrolItems").size());
    }

    @Test
    public void itemNeedsTwoOptions() {
        startItem();
        RecyclerView options = (RecyclerView) app.find("item_list");
        typeOption(options, 0, "合格");
        app.tap("提交");
        // With only one option filled, submitting is refused with a toast and nothing is stored.
        assertTrue(app.describe(), app.toasts().contains("请输入至少两个选项值！"));
        assertEquals(0, backend.records().all("patrolItems").size());
    }

    @Test
    public void blankOptionRowIsLeftOutOfTheSavedItem() {
        startItem();
        // This adds a third row. Row 1 is left blank between the two filled rows.
        app.tap("添加选项");
        RecyclerView options = (RecyclerView) app.find("item_list");
        typeOption(options, 0, "合格");
        typeOption(options, 2, "不合格");
        app.tap("提交");
        List<JsonObject> items = backend.records().all("patrolItems");
        assertEquals(1, items.size());
        // The blank middle row is skipped, giving 合格,不合格 rather than a string with an empty entry.
        assertEquals("合格,不合格", items.get(0).get("options").getAsString());
    }

    /** Types an option into its row of the dialog's list (the row keeps what is typed while focused). */
    private void typeOption(RecyclerView options, int row, String text) {
        // getChildAt counts only the rows laid out on screen, so row must be one of those.
        EditText field = options.getChildAt(row).findViewById(R.id.item_title);
        // Focus is given before setText so the text arrives while the row is focused.
        field.requestFocus();
        field.setText(text);
    }
}
