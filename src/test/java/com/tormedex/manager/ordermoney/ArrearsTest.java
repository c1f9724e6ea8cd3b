/*
 * Seeds orders whose attendance days cost more than was paid, then opens the arrears overview and
 * one hospital's bill list. It sends an SMS reminder whose fee is paid from the company wallet
 * once the payment password is entered. The wallet and the urgePayments records show the outcome.
 */
package com.tormedex.manager.ordermoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.order.DetailsArrearsBillActivity;
import com.tormedex.manager.activitys.order.SingleArrearsActivity;

import org.junit.Test;

import java.util.List;

/** Arrears: the orders owing money by hospital, an SMS reminder paid from the company wallet. */
public class ArrearsTest extends OrderMoneyTest {

    /**
     * Sets the wallet on the seeded company record and returns that same object, so the test can
     * read the balance after paying.
     */
    private JsonObject companyWithBalance(double balance) {
        JsonObject company = backend.records().find("companies", "id", "company-1");
        company.addProperty("walletAmount", balance);
        return company;
    }

    @Test
    public void remindingACustomerSendsTheSmsAndPaysItsFee() {
        // Three days at 200 cost 600 against 100 paid, owing 500; the next order's one day of 200
        // is covered by its 500, so the totals read 500 over one order.
        JsonObject order = addOrder(1, 3, 100);
        addOrder(1, 1, 500, "李四");
        JsonObject company = companyWithBalance(10);
        signInAsManager();
        app.tap("mOrder_btn_own");
        assertShown(SingleArrearsActivity.class, app.current());
        assertEquals("合计欠费：500元", app.text("tvTotalAmount"));
        assertEquals("（1单）", app.text("tvOrder"));

        app.tap("中山第一医院");
        assertShown(DetailsArrearsBillActivity.class, app.current());
        assertTrue(app.describe(), app.shows("张三") && app.shows("500"));
        assertEquals("心内科-8床", app.text("tvDepartmentBad"));
        app.tap("催费");
        assertEquals("0.10", app.text("totalFeeText"));
        app.tap("支付并发送");
        app.type("passwordEdit", PASSWORD);
        app.tap("确认支付");
        assertTrue(app.describe(), app.shows("短信已发送到用户手机"));
        app.tap("我已知晓");
        assertEquals("今日已催费", app.text("tvCallNow"));

        List<JsonObject> reminders = backend.records().all("urgePayments");
        assertEquals(1, reminders.size());
        assertEquals(order.get("id").getAsString(), reminders.get(0).get("orderId").getAsString());
        // The 10 in the wallet minus the 0.10 fee shown above.
        assertEquals(9.9, company.get("walletAmount").getAsDouble(), 0.001);
    }

    @Test
    public void aWrongPasswordOrAnEmptyWalletSendsNothing() {
        addOrder(1, 3, 0);
        companyWithBalance(0);
        signInAsManager();
        app.tap("mOrder_btn_own");
        app.tap("中山第一医院");
        app.tap("催费");
        app.tap("支付并发送");
        app.type("passwordEdit", "654321");
        app.tap("确认支付");
        assertTrue(app.describe(), app.shows("密码错误，请重新输入"));

        app.type("passwordEdit", PASSWORD);
        app.tap("确认支付");
        // The right password passes, but a zero wallet cannot cover the fee.
        assertTrue(app.describe(), app.shows("公司账户余额不足"));
        assertEquals(0, backend.records().all("urgePayments").size());
    }
}
