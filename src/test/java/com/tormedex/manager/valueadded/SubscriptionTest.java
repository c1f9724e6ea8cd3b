/*
 * Renews a hospital's service from the orders tab and checks pay records and the displayed
 * deadline. openRenewal signs in, checks the seeded deadline of 2099-12-31, and opens the renewal
 * with the 2980 yearly option preselected. A pay record of type buyHospital is created once the
 * agreement is ticked and pay is tapped, before any payment happens. Only a WeChat payment
 * completed through WeChatPay.pay moves the deadline; backing out of WeChat or choosing Alipay
 * leaves it as it was. The last test buys for a hospital not yet bound to the company.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.projectServer.ChooseHospitalActivity;
import com.tormedex.manager.activitys.projectServer.ItemPurchaseRecordActivity;
import com.tormedex.manager.activitys.projectServer.ProjectServerActivity;
import com.tormedex.manager.finance.WeChatPay;
import com.tormedex.manager.wxapi.WXPayEntryActivity;

import org.junit.Test;

/** The orders tab's service projects: a hospital's service renewed and paid with WeChat Pay. */
public class SubscriptionTest extends AppTest {

    private void openRenewal() {
        signInAsManager();
        app.tap("clProjectServer");
        assertShown(ProjectServerActivity.class, app.current());
        // This seeded deadline is the base from which the paid renewal is measured.
        assertEquals("有效期至：2099年12月31日", app.text("tv_tips"));
        app.tap("续费");
        assertEquals(app.describe(), "2980", app.text("price_text"));   // the flagship year, chosen first
    }

    @Test
    public void aPaidRenewalMovesTheDeadlineOnAYear() {
        openRenewal();
        // The agreement must be ticked before pay_button does anything but toast.
        app.tap("agree_checkbox");
        app.tap("pay_button");
        assertShown(WXPayEntryActivity.class, app.current());
        JsonObject payment = backend.records().find("payRecords", "type", "buyHospital");
        assertEquals("hospital-1", Records.text(payment, "hospitalId"));
        // The record is for 12 months on hospital-1 and exists before payment is made.
        assertEquals(12, Records.number(payment, "months"));

        // Completes the WeChat payment against the backend and returns control to the app.
        WeChatPay.pay(backend, app);
        assertShown(ProjectServerActivity.class, app.current());
        // A year is added to the deadline: 2099-12-31 becomes 2100-12-31.
        assertEquals(app.describe(), "有效期至：2100年12月31日", app.text("tv_tips"));

        app.tap("购买记录");
        assertShown(ItemPurchaseRecordActivity.class, app.current());

        assertTrue(app.describe(), app.shows("购买时长：12个月"));
        assertTrue(app.describe(), app.shows("2980元"));
    }

    @Test
    public void anUnpaidOrUnagreedRenewalChangesNothing() {
        openRenewal();
        // Without the agreement ticked, paying shows a toast and creates no pay record.
        app.tap("pay_button");
        assertTrue(app.describe(), app.toasts().contains("请同意协议！"));
        assertTrue(backend.records().all("payRecords").isEmpty());

        app.tap("agree_checkbox");
        app.tap("pay_button");
        // The record is created on tapping pay, so it remains even though WeChat is then left
        // unpaid.
        assertEquals(1, backend.records().all("payRecords").size());
        app.back();                                   // WeChat closed without paying
        assertEquals("有效期至：2099年12月31日", app.text("tv_tips"));
    }

    @Test
    public void aRenewalByAlipayKeepsItsPayRecordUnpaid() {
        openRenewal();
        app.tap("支付宝支付");
        app.tap("agree_checkbox");
        app.tap("pay_button");
        JsonObject payment = backend.records().find("payRecords", "type", "buyHospital");
        // The Alipay choice is stored in payWay, and the record's state stays 0, matching the
        // unpaid record the test name describes.
        assertEquals(2, Records.number(payment, "payWay"));
        assertEquals(0, Records.number(payment, "state"));
        assertEquals("hospital-1", Records.text(payment, "hospitalId"));
        assertEquals(app.describe(), "有效期至：2099年12月31日", app.text("tv_tips"));
    }

    @Test
    public void anAddedHospitalIsBoundToTheCompanyBeforePaying() {
        JsonObject hospital = backend.records().find("hospitals", "name", "花都区人民医院"); // seeded, not the company's
        signInAsManager();
        app.tap("clProjectServer");
        app.tap("ivAddPackage");
        assertShown(ChooseHospitalActivity.class, app.current());
        assertTrue(app.describe(), app.shows("花都区人民医院") && app.shows("可购买"));
        // tv_buy picks the listed hospital and opens the renewal for it.
        app.tap("tv_buy");
        app.tap("agree_checkbox");
        app.tap("pay_button");

        // Tapping pay binds the hospital to company-1 before the payment screen opens, and the new
        // pay record points at that hospital.
        assertEquals("company-1", Records.text(hospital, "companyId"));
        assertShown(WXPayEntryActivity.class, app.current());
        assertEquals(Records.text(hospital, "id"), Records.text(backend.records().find("payRecords", "type", "buyHospital"), "hospitalId"));
    }
}
