/*
 * Covers the carer's care-task screens, reached through openCareTasks after carerWithHospital and
 * sign-in. The order helper writes each order straight into the backend with a given state, taker
 * and appointment time, and returns that record. The assertions then read state, takerId,
 * serviceStartTime and the other fields from it after taps. The state values used are 3 for an
 * order waiting to be taken, 1 for an order in service and 2 for a finished order.
 */
package com.tormedex.manager.carerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.ProtocolManagement.MyPreOrderActivity;
import com.tormedex.manager.activitys.nurs.OrderDetailsActivity;
import com.tormedex.manager.activitys.nurs.PackageDetailsActivity;
import com.tormedex.manager.activitys.order.CarePlanManagementActivity;
import com.tormedex.manager.activitys.nurse.InpatientCareTaskActivity;

import org.junit.Test;

import java.io.IOException;

import backend.Records;

/** The carer's care tasks: orders to take, in service, finished, and reservations. */
public class CarerOrdersTest extends AppTest {

    /**
     * One hour in milliseconds, used to place times before or after now.
     */
    private static final long HOUR = 3600_000L;

    /** An order of the carer's company, shaped as the carer-side rows read it. */
    private JsonObject order(int state, String taker, long appointmentTime) {
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("state", state);
        order.addProperty("takerId", taker);
        order.addProperty("customerName", "王大爷");
        order.addProperty("setMealTitle", "全天陪护");
        order.addProperty("setMealPrice", 200);
        order.addProperty("serviceAddress", "中山第一医院 心内科");
        order.addProperty("orderTime", System.currentTimeMillis() - 2 * HOUR);
        order.addProperty("appointmentTime", appointmentTime);
        order.addProperty("prepaidDays", 3);
        order.addProperty("openOrder", true);
        // The record that add returns is the one the app later changes, so callers assert on it
        // directly.
        return backend.records().add("orders", order);
    }

    /**
     * The cast is safe because assertShown has just checked that the current screen is
     * InpatientCareTaskActivity.
     */
    private InpatientCareTaskActivity openCareTasks() {
        carerWithHospital();
        signInAsCarer();
        app.tap("tvCareTasks");
        return (InpatientCareTaskActivity) assertShown(InpatientCareTaskActivity.class, app.current());
    }

    @Test
    public void carerTakesAWaitingOrder() {
        // A waiting order with no taker, whose appointment was one hour ago.
        JsonObject order = order(3, "", System.currentTimeMillis() - HOUR);
        InpatientCareTaskActivity tasks = openCareTasks();
        app.tap("快速抢单");
        assertTrue(app.describe(), app.shows("抢单成功"));
        // Taking the order moves it to state 1 with carer-1 as its taker.
        assertEquals(1, Records.number(order, "state"));
        assertEquals("carer-1", Records.text(order, "takerId"));
        app.tap("前往查看");
        // 前往查看 switches the pager to page 1, where the order in service is shown.
        assertEquals(1, ((ViewPager) tasks.findViewById(com.tormedex.manager.R.id.mViewPager)).getCurrentItem());
        assertTrue(app.describe(), app.shows("确认到达并开始服务"));
    }

    @Test
    public void carerWithAnOrderInServiceCannotTakeAnother() {
        // An order already in service for carer-1 blocks taking the waiting one.
        order(1, "carer-1", System.currentTimeMillis() - HOUR);
        JsonObject waiting = order(3, "", System.currentTimeMillis() - HOUR);
        openCareTasks();
        app.tap("快速抢单");
        assertTrue(app.describe(), app.shows("你当前有正在服务中的订单,请结束后再接单"));
        // The waiting order stays at state 3.
        assertEquals(3, Records.number(waiting, "state"));
    }

    @Test
    public void carerStartsServiceThenAppliesToFinish() {
        JsonObject order = order(1, "carer-1", System.currentTimeMillis() - HOUR);
        openCareTasks();
        app.tap("进行中");
        app.tap("确认到达并开始服务");
        // serviceStartTime is set only after the dialog's confirm_button is tapped.
        app.tap("confirm_button");
        assertTrue(order.toString(), order.has("serviceStartTime"));
        app.tap("结束订单");
        app.tap("家属自行照护");
        app.tap("提交");
        assertEquals("家属自行照护", Records.text(order, "reasonEnding"));
        // Ending goes through a request: the reason is stored, applyCloseOrder is 0, and the row
        // waits for the customer's consent.
        assertEquals(0, Records.number(order, "applyCloseOrder"));
        assertTrue(app.describe(), app.shows("结束中：等待客户同意"));
    }

    @Test
    public void carerStartsServiceFromTheOrderDetailOnConfirmAndOpensItsPackage() throws IOException {
        JsonObject order = order(1, "carer-1", System.currentTimeMillis() - HOUR);
        // meal-1 gets a cover picture and a standard meal whose itemIds name one nursing item. The
        // id that add assigns links the two records.
        order.addProperty("mealId", "meal-1");
        JsonObject meal = backend.records().find("meals", "id", "meal-1");
        meal.addProperty("cover", keptPicture("meals/cover.png"));
        JsonObject standard = new JsonObject();
        standard.addProperty("itemIds", "nursing-item-1");
        meal.addProperty("standardMealId", Records.text(backend.records().add("standardMeals", standard), "id"));
        openCareTasks();
        app.tap("进行中");
        app.tap("王大爷");
        assertShown(OrderDetailsActivity.class, app.current());
        assertTrue(app.describe(), ((ImageView) app.find("iv_cover_icon")).getDrawable() instanceof BitmapDrawable);
        View start = app.find("确认到达并开始服务");
        // The start button is scrolled into view and the screen settles. The check then requires
        // its whole height to be visible on screen.
        start.requestRectangleOnScreen(new Rect(0, 0, start.getWidth(), start.getHeight()));
        app.settle();
        Rect shown = new Rect();
        assertTrue("the button is below the window", start.getGlobalVisibleRect(shown) && shown.height() == start.getHeight());
        app.tap("确认到达并开始服务");
        // Cancelling the dialog must leave serviceStartTime unset. Only 确定 sets it.
        app.tap("取消");
        assertFalse(order.toString(), order.has("serviceStartTime"));
        app.tap("确认到达并开始服务");
        app.tap("确定");
        assertTrue(order.toString(), order.has("serviceStartTime"));
        app.tap("服务包详情");
        assertShown(PackageDetailsActivity.class, app.current());
        assertTrue(app.describe(), ((ImageView) app.find("iv_package_bg")).getDrawable() instanceof BitmapDrawable);
        assertTrue(app.describe(), app.shows("起居护理") && app.shows("翻身、洗脸"));   // its items, 翻身 held and 洗脸 not
    }

    @Test
    public void serviceCannotStartBeforeTheAppointment() {
        // The appointment is five hours ahead, so starting is refused and no start time is
        // written.
        JsonObject order = order(1, "carer-1", System.currentTimeMillis() + 5 * HOUR);
        openCareTasks();
        app.tap("进行中");
        app.tap("确认到达并开始服务");
        assertTrue(app.describe(), app.shows("未到达上门时间无法开始服务！"));
        assertTrue(!order.has("serviceStartTime"));
    }

    @Test
    public void carerOpensAFinishedOrderAndItsCareRecordFromHistory() {
        // A finished order, state 2, that started 50 hours ago and finished one hour ago.
        JsonObject order = order(2, "carer-1", System.currentTimeMillis() - 50 * HOUR);
        order.addProperty("serviceStartTime", System.currentTimeMillis() - 50 * HOUR);
        order.addProperty("finishTime", System.currentTimeMillis() - HOUR);
        openCareTasks();
        app.tap("已完成");
        app.tap("王大爷");
        assertShown(OrderDetailsActivity.class, app.current());
        assertTrue(app.describe(), app.shows("王大爷") && app.shows("全天陪护"));
        // This goes back to the 已完成 list, where the row's 照护记录 opens the care record.
        app.back();
        app.tap("照护记录");
        assertShown(CarePlanManagementActivity.class, app.current());
    }

    @Test
    public void carerSeesReservations() {
        // A waiting order due in 20 hours, pre-dispatched to carer-1 through a preDispatchRecords
        // entry linked by orderId.
        JsonObject order = order(3, "", System.currentTimeMillis() + 20 * HOUR);
        JsonObject record = new JsonObject();
        record.addProperty("companyId", "company-1");
        record.addProperty("orderId", Records.text(order, "id"));
        record.addProperty("escorterId", "carer-1");
        record.addProperty("preTime", System.currentTimeMillis() + 20 * HOUR);
        backend.records().add("preDispatchRecords", record);
        openCareTasks();
        app.tap("ivYuPai");
        assertShown(MyPreOrderActivity.class, app.current());
        assertEquals(app.describe(), "王大爷", app.text("tvPatientName"));
        // The address is shown with the 地点： prefix.
        assertEquals("地点：中山第一医院 心内科", app.text("tvAddress"));
    }
}
