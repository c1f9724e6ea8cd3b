/*
 * Requests a company invoice for a completed order from its detail, with the tax number required.
 * It checks the invoice detail and that the new invoices record is linked to the order by
 * invoiceId. A second path ticks an order in the completed list's invoicing mode and invoices it
 * for a person.
 */
package com.tormedex.manager.ordermoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.invoice.CombinedInvoicingActivity;
import com.tormedex.manager.activitys.invoice.InvoiceDetailActivity;
import com.tormedex.manager.activitys.invoice.RequestAnInvoiceActivity;

import org.junit.Test;

import java.util.List;

/** Invoices: requested for an order from its detail, or for orders picked in the completed list. */
public class InvoiceTest extends OrderMoneyTest {

    @Test
    public void anOrdersInvoiceIsRequestedAndThenShown() {
        JsonObject order = addOrder(2, 3, 1000);
        signInAsManager();
        openDetail(order);

        app.tap("btn_Invoicing");
        assertShown(RequestAnInvoiceActivity.class, app.current());
        // The amount shown is the 1000 paid, not the 600 that three days at 200 cost.
        assertEquals("1000元", app.text("tv_order_amount"));
        app.tap("btn_company");
        app.type("et_company_name", "张三贸易有限公司");
        app.tap("btn_submit");
        assertTrue(app.describe(), app.toasts().contains("请填写纳税人识别号！"));
        app.type("et_tax_number", "91440101MA5CXXXX1X");
        app.tap("btn_submit");
        app.tap("确定");
        app.tap("前往查看");

        assertShown(InvoiceDetailActivity.class, app.current());
        assertEquals("待接收", app.text("mStatus"));
        assertEquals("公司", app.text("mType"));
        assertEquals("张三贸易有限公司", app.text("mRise"));
        assertEquals("1000元", app.text("mAmount"));
        List<JsonObject> invoices = backend.records().all("invoices");
        assertEquals(1, invoices.size());
        // The order's invoiceId points at the one stored invoice, and once the order has one, the
        // same button below leads to the invoice detail rather than the request form.
        assertEquals(invoices.get(0).get("id").getAsString(), order.get("invoiceId").getAsString());

        app.back();
        app.tap("btn_Invoicing");
        assertShown(InvoiceDetailActivity.class, app.current());
    }

    @Test
    public void anOrderPickedInTheCompletedListIsInvoiced() {
        JsonObject order = addOrder(2, 2, 300, "李四");
        // Ended a day ago so it falls within the completed list's last week.
        order.addProperty("endTime", System.currentTimeMillis() - DAY);
        signInAsManager();
        app.tap("mOrder_btn_closed");
        // Turns on picking, ticks the only listed order and confirms the pick.
        app.tap("iv_invoicing");
        app.tap("iv_check");
        app.tap("btn_select_success");
        assertShown(CombinedInvoicingActivity.class, app.current());
        assertEquals("300", app.text("tv_all_amount"));

        app.tap("去开票");
        app.type("et_personal_name", "李四");
        app.tap("btn_submit");
        app.tap("确定");
        app.tap("前往查看");
        assertEquals("300元", app.text("mAmount"));
        assertEquals(order.get("orderNumber").getAsString(), app.text("tv_order_no"));
    }
}
