/*
 * Seeds one roomPatrol event into diaryEvents for an order from OrderTest, then follows the
 * manager from the patrol list to the record's details and on to the order. The event's content is
 * a JSON string holding the patrol staff and the items with their answers. A second test shows the
 * list's empty message when no patrol exists.
 */
package com.tormedex.manager.careplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.housePatrol.RoomPatrolRecordDetailsActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.order.OrderTest;

import org.junit.Test;

/** The room-patrol records of the company's orders, read from the orders' care records. */
public class PatrolRecordsTest extends OrderTest {

    @Test
    public void managerReviewsAPatrolRecordAndItsOrder() throws Exception {
        JsonObject order = addOrder(1, "赵六");
        // Patrol records are stored as diaryEvents of eventType roomPatrol that are tied to an
        // order by orderId.
        JsonObject event = new JsonObject();
        event.addProperty("companyId", "company-1");
        event.addProperty("orderId", order.get("id").getAsString());
        event.addProperty("eventType", "roomPatrol");
        event.addProperty("executionTime", System.currentTimeMillis());
        // The two items have different itemType values, 0 and 1, and each stores its options as
        // one comma-joined string plus the chosen answer.
        event.addProperty("content", "{\"patrolStaffId\":\"carer-1\",\"patrolStaffName\":\"李护工\",\"list\":["
                + "{\"itemType\":0,\"itemId\":\"i1\",\"itemName\":\"着装规范\",\"options\":\"合格,不合格\",\"answer\":\"不合格\"},"
                + "{\"itemType\":1,\"itemId\":\"i2\",\"itemName\":\"压疮风险\",\"options\":\"已预防,未预防\",\"answer\":\"已预防\"}]}");
        event.addProperty("remarks", "病房整洁，衣着不整");
        // keptPicture supplies a stored picture as the patrol's media, so the details screen has
        // an image to load.
        event.addProperty("mediaAddress", keptPicture("patrol/ward.png"));
        backend.records().add("diaryEvents", event);

        signInAsManager();
        app.tap("管理");
        app.tap("查房记录");
        // The list row combines the order's patient, the staff name from the content JSON, and the
        // order's place.
        assertTrue(app.describe(), app.shows("赵六") && app.shows("李护工") && app.shows("中山第一医院心内科_8床"));
        app.tap("赵六");
        assertShown(RoomPatrolRecordDetailsActivity.class, app.current());
        assertEquals("病房整洁，衣着不整", app.text("tvRemark"));
        View picture = app.find("imageViewImgRec");      // the patrol's photo across its cell of the grid
        // The photo must have loaded a drawable and been laid out with a nonzero height.
        assertTrue(app.describe(), ((ImageView) picture).getDrawable() != null && picture.getHeight() > 0);
        // The photo's width must equal its parent's width.
        assertEquals(((View) picture.getParent()).getWidth(), picture.getWidth());
        // Both items show as number 1, and they carry different itemType values.
        assertTrue(app.describe(), app.shows("1、着装规范") && app.shows("1、压疮风险") && app.shows("不合格"));
        app.tap("tvOrder");
        assertShown(OrderDetailActivity.class, app.current());
    }

    @Test
    public void noPatrolYetShowsTheEmptyList() {
        signInAsManager();
        app.tap("管理");
        app.tap("查房记录");
        // The empty message is one string split over two lines by a newline.
        assertTrue(app.describe(), app.shows("暂无巡防记录\n赶快前往订单照护记录添加吧"));
    }
}
