/*
 * Seeds orders in state 1 (in service) and 2 (completed), then walks the orders tab. It covers the
 * in-service list with its hospital and department filters, the completed list limited by endTime,
 * and the patient-name search in each list. It opens a detail from each to check that the right
 * order loaded.
 */
package com.tormedex.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.order.AllEndActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.activitys.order.ServiceOrderActivity;

import org.junit.Test;

/** The in-service and completed order lists of the orders tab, their filters and the name search. */
public class OrderListsTest extends OrderTest {

    /**
     * One day in milliseconds, used to place endTime values relative to now.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void inServiceListNarrowsByDepartmentAndOpensTheDetail() {
        addOrder(1, "赵六");
        JsonObject other = addOrder(1, "孙八");
        // Moves this order to another department; the 骨科 filter below is expected to keep only
        // this order.
        other.getAsJsonObject("address").addProperty("departId", "department-2");
        addOrder(2, "钱七");
        signInAsManager();
        app.tap("服务中");
        assertShown(ServiceOrderActivity.class, app.current());
        // The count of 2 covers the two state-1 orders; the state-2 order stays off this list.
        assertTrue(app.describe(), app.shows("服务单(2)") && app.shows("赵六") && app.shows("孙八") && !app.shows("钱七"));
        app.tap("全部医院");
        app.tap("中山第一医院");
        app.tap("全部科室");
        app.tap("骨科");
        assertTrue(app.describe(), app.shows("孙八") && !app.shows("赵六"));
        app.tap("孙八");
        assertShown(OrderDetailActivity.class, app.current());
        app.closeDialogs();
        assertEquals(app.describe(), "孙八", app.text("mName"));
    }

    @Test
    public void completedListShowsOrdersFinishedInTheLastWeek() {
        JsonObject recent = addOrder(2, "钱七");
        // One day ago falls inside the last week, while the next order's 20 days does not, which
        // gives the count of 1 below.
        recent.addProperty("endTime", System.currentTimeMillis() - DAY);
        JsonObject old = addOrder(2, "周九");
        old.addProperty("endTime", System.currentTimeMillis() - 20 * DAY);
        signInAsManager();
        app.tap("已完结");
        assertShown(AllEndActivity.class, app.current());
        assertTrue(app.describe(), app.shows("已完结(1)") && app.shows("钱七"));
        assertFalse(app.describe(), app.shows("周九"));
        app.tap("钱七");
        app.closeDialogs();
        assertEquals(app.describe(), "护工结算", app.text("btnCaregiverBilling"));
    }

    @Test
    public void searchByPatientNameFindsInServiceAndCompletedOrders() {
        addOrder(1, "赵六");
        JsonObject done = addOrder(2, "赵小七");
        done.addProperty("endTime", System.currentTimeMillis() - DAY);
        signInAsManager();
        app.tap("服务中");
        app.tap("clShare1");
        app.type("mInputName", "赵");
        // Only the in-service list is searched here, so the completed 赵小七 must not match 赵 even
        // though its name also contains it.
        assertTrue(app.describe(), app.shows("赵六") && !app.shows("赵小七"));
        app.tap("赵六");
        assertShown(OrderDetailActivity.class, app.current());
        app.back();
        app.back();
        app.back();
        app.tap("已完结");
        app.tap("mSearch_tv_search");
        app.type("mInputName", "小七");
        app.tap("赵小七");
        app.closeDialogs();
        assertEquals(app.describe(), "赵小七", app.text("mName"));
    }
}
