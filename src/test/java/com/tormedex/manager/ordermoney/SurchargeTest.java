/*
 * Tests surcharges, the items charged on an order separately from its care money. addItem seeds
 * the company's item list with suggested prices. The tests cover several paths. One charges an
 * item in cash, first needing a related person, and confirms it was paid. Another refunds a paid
 * cash surcharge with a bounded amount and confirms the hand-over. Others add an item from the
 * item list, void an unpaid surcharge, and check that a live row reached by scrolling past void
 * rows does not keep their colours. Each check reads the screens and the backend's surcharge
 * records. The order's own paid total is shown to stay at 600.
 */
package com.tormedex.manager.ordermoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.surcharge.ChooseSurchargeActivity;
import com.tormedex.manager.activitys.surcharge.SurchargeActivity;

import org.junit.Test;

import java.util.List;

/** Surcharges: an item charged on an order apart from its care money, collected in cash, refunded. */
public class SurchargeTest extends OrderMoneyTest {

    /**
     * Stores an item for company-1. The chooser lists it by name and suggested price.
     */
    private void addItem(String name, double suggestPrice) {
        JsonObject item = new JsonObject();
        item.addProperty("companyId", "company-1");
        item.addProperty("itemName", name);
        item.addProperty("suggestPrice", suggestPrice);
        backend.records().add("surchargeItems", item);
    }

    @Test
    public void aCashSurchargeIsChargedAndCollected() {
        JsonObject order = addOrder(1, 3, 600);
        addItem("陪护床", 20);
        addItem("餐费", 30);
        signInAsManager();
        openDetail(order);

        app.tap("tvSurchargeBtn");
        assertShown(ChooseSurchargeActivity.class, app.current());
        // The chooser shows suggested prices with two decimals, so the 30 stored for 餐费 appears as
        // 30.00元.
        assertTrue(app.describe(), app.shows("餐费") && app.shows("30.00元"));
        app.tap("陪护床");
        // Picking an item fills the amount field with its suggested price, here 20.
        assertEquals("20", app.text("tvMoney"));
        // The charged amount is overridden to 25. That 25, not the suggested 20, is what must be
        // stored.
        app.type("tvMoney", "25");
        // On this screen the field with id etRefundMoney takes the related person's name.
        app.type("etRefundMoney", "李护工");
        app.tap("立即收费");
        // Charging without choosing what kind of person the name belongs to is refused with this
        // toast.
        assertTrue(app.describe(), app.toasts().contains("请选择关联人"));
        app.tap("护工");
        app.tap("立即收费");
        app.tap("现金支付");

        assertShown(SurchargeActivity.class, app.current());
        // A cash surcharge starts as unpaid cash until it is confirmed.
        assertEquals("现金未支付", app.text("tv_order_flag"));
        assertEquals("关联人：护工李护工", app.text("tv_correspond_person"));
        app.tap("确认已现金支付");
        app.tap("已支付");
        assertEquals("现金支付", app.text("tv_order_flag"));
        // Once the surcharge is paid, the refund button is offered.
        assertEquals("我要退款", app.text("refund_btn"));

        List<JsonObject> surcharges = backend.records().all("surcharges");
        assertEquals(1, surcharges.size());
        assertEquals(25, surcharges.get(0).get("amount").getAsDouble(), 0.001);
        // status 1 is the paid state, and the stored amount is the 25 that was typed.
        assertEquals(1, surcharges.get(0).get("status").getAsInt());
        // Collecting the surcharge leaves the order's paid total at 600, because surcharge money
        // is kept apart from it.
        assertEquals(600, order.get("paid").getAsDouble(), 0.001);
    }

    @Test
    public void aCashRefundIsDueUntilHandedOverAndNeverExceedsThePayment() {
        JsonObject order = addOrder(1, 3, 600);
        // A paid cash surcharge of 20 is stored directly (status 1 with a payTime), so the test
        // can go straight to its refund.
        JsonObject surcharge = new JsonObject();
        surcharge.addProperty("companyId", "company-1");
        surcharge.addProperty("orderId", order.get("id").getAsString());
        surcharge.addProperty("itemName", "陪护床");
        surcharge.addProperty("amount", 20);
        surcharge.addProperty("payType", 2);
        surcharge.addProperty("status", 1);
        surcharge.addProperty("payWay", 3);
        surcharge.addProperty("payTime", System.currentTimeMillis());
        surcharge.addProperty("createTime", System.currentTimeMillis());
        backend.records().add("surcharges", surcharge);
        signInAsManager();
        openDetail(order);

        app.tap("查看");
        assertShown(SurchargeActivity.class, app.current());
        app.tap("我要退款");
        app.type("refund_edit", "30");
        app.tap("确认退款");
        // 30 is more than the 20 paid, so it is refused. The toast's rule is: above 0 and no more
        // than the payment.
        assertTrue(app.describe(), app.toasts().contains("退款金额须大于0且不超过支付金额"));
        // 20 equals the payment and is accepted.
        app.type("refund_edit", "20");
        app.tap("确认退款");
        assertEquals("现金退款", app.text("tv_refund_order_flag"));
        // refundState 1 means the refund is due but the cash has not been handed over yet.
        assertEquals(1, surcharge.get("refundState").getAsInt());

        app.tap("确认已退款");
        app.tap("已退款");
        assertEquals(2, surcharge.get("refundState").getAsInt());
        // Once refundState is 2, the hand-over confirmation button must be gone.
        assertTrue(app.describe(), !app.shows("确认已退款"));
    }

    @Test
    public void anItemAddedInTheItemListCanBePicked() {
        JsonObject order = addOrder(1, 3, 600);
        signInAsManager();
        openDetail(order);
        app.tap("tvSurchargeBtn");
        app.tap("项目管理");
        app.tap("新增");
        app.type("name_edit", "护理垫");
        app.type("price_edit", "15");
        app.tap("保存");
        // Saving in the item list stores the new item in the backend.
        assertEquals(1, backend.records().all("surchargeItems").size());

        // Going back must return to the chooser, which must already list the new item with its
        // price as 15.00元.
        app.back();
        assertShown(ChooseSurchargeActivity.class, app.current());
        assertTrue(app.describe(), app.shows("护理垫") && app.shows("15.00元"));
    }

    @Test
    public void anUnpaidSurchargeMadeVoidShowsSo() {
        JsonObject order = addOrder(1, 3, 600);
        addItem("餐费", 30);
        signInAsManager();
        openDetail(order);
        app.tap("tvSurchargeBtn");
        app.tap("餐费");
        app.tap("立即收费");
        // Showing the WeChat collection code creates the surcharge unpaid online. Only a surcharge
        // still unpaid is voided in this test.
        app.tap("出示微信收款码");
        assertEquals("线上未支付", app.text("tv_order_flag"));

        app.tap("作废");
        app.tap("确定");
        assertTrue(app.describe(), app.text("invalid_name_time").endsWith("已作废"));
        // Voiding stores status 2 on the surcharge.
        assertEquals(2, backend.records().all("surcharges").get(0).get("status").getAsInt());
    }

    @Test
    public void aLiveSurchargeBelowVoidOnesIsNotGreyedWhenScrolledTo() {
        JsonObject order = addOrder(1, 3, 600);
        long now = System.currentTimeMillis();
        // Eleven surcharges: i == 0 is the single live one (status 0), and i from 1 to 10 are void
        // (status 2).
        for (int i = 0; i <= 10; i++) {
            JsonObject surcharge = new JsonObject();
            surcharge.addProperty("companyId", "company-1");
            surcharge.addProperty("orderId", order.get("id").getAsString());
            surcharge.addProperty("itemName", i == 0 ? "陪护床" : "餐费" + i);
            surcharge.addProperty("amount", 20);
            surcharge.addProperty("payType", 2);
            surcharge.addProperty("status", i == 0 ? 0 : 2);
            // Each surcharge is a minute later than the one before, so i == 0 is the oldest. The
            // inline comment places it in the last row.
            surcharge.addProperty("createTime", now + i * 60000L);
            backend.records().add("surcharges", surcharge);
        }
        signInAsManager();
        openDetail(order);
        app.tap("查看");

        // the oldest, still unpaid, is the last row: the user scrolls down to it past the void ones
        RecyclerView list = app.current().findViewById(R.id.mRecyclerView);
        // Scrolls 200 pixels at a time, at most 40 times, stopping as soon as the live row is
        // shown.
        for (int i = 0; i < 40 && !app.shows("陪护床"); i++) {
            list.scrollBy(0, 200);
            app.settle();
        }
        View row = app.find("陪护床");
        // Scrolling makes the list rebind rows that showed void surcharges. The live row's name
        // must not have the color_999 text colour.
        assertNotEquals(ContextCompat.getColor(app.current(), R.color.color_999),
                ((TextView) row.findViewById(R.id.tv_suggest_item_name)).getCurrentTextColor());
        // Its flag background must also not be the refund_btn colour. These two colours are what
        // this test treats as the void look.
        assertNotEquals(ContextCompat.getColor(app.current(), R.color.refund_btn),
                ((ColorDrawable) row.findViewById(R.id.fl_order_flag).getBackground()).getColor());
    }
}
