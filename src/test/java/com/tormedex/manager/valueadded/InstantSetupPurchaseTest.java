/*
 * Each test opens the instant service screen through openInstantService. The first buys a year for
 * the seeded hospital with WeChat Pay and checks the payRecords row and the opened-until date. The
 * second checks that an unticked agreement blocks the purchase, that Alipay without payment leaves
 * an unpaid record and the service unopened, and that an expired hospital is sent to renewal. The
 * last two toggle a carer's instant-order flag and filter the carers by name.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.instantService.ArrangeCaregiverActivity;
import com.tormedex.manager.activitys.instantService.InstantServiceActivity;
import com.tormedex.manager.activitys.projectServer.ProjectServerActivity;
import com.tormedex.manager.finance.WeChatPay;
import com.tormedex.manager.wxapi.WXPayEntryActivity;

import org.junit.Test;

import java.time.LocalDate;

/** The management tab's instant (short-time) service: the service bought for a hospital and paid with WeChat Pay; carers let take orders. */
public class InstantSetupPurchaseTest extends AppTest {

    private void openInstantService() {
        signInAsManager();
        app.tap("管理");
        app.tap("rlShortTimeService");
        assertShown(InstantServiceActivity.class, app.current());
    }

    @Test
    public void aYearBoughtForAHospitalOpensItsService() {
        openInstantService();
        assertEquals(app.describe(), "中山第一医院", app.text("tv_hospital_name"));
        assertEquals("购买一年需支付：", app.text("tv_need_buy"));
        assertEquals("1000元", app.text("tv_pay_amount"));

        app.tap("开通");
        assertEquals(app.describe(), "1000", app.text("payAmountText"));   // a year, chosen first
        app.tap("payButton");
        assertShown(WXPayEntryActivity.class, app.current());
        JsonObject payment = backend.records().find("payRecords", "type", "InstantService");
        assertEquals("hospital-1", Records.text(payment, "hospitalId"));
        // The payment belongs to hospital-1, with buyType 1 for the year option.
        assertEquals(1, Records.number(payment, "buyType"));

        WeChatPay.pay(backend, app);
        assertShown(InstantServiceActivity.class, app.current());
        // The opened-until date is one year from today, shown as the year followed by a
        // zero-padded two-digit month and day.
        LocalDate yearOn = LocalDate.now().plusYears(1);
        assertEquals(app.describe(), String.format("已开通至：%d年%02d月%02d日", yearOn.getYear(), yearOn.getMonthValue(),
                yearOn.getDayOfMonth()), app.text("tv_date_time"));
        assertEquals("上架套餐", app.text("tv_statu"));
        // The payment's amount equals the 1000 shown before buying.
        assertEquals(1000.0, payment.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void anUnagreedPurchaseOrAnExpiredHospitalBuysNothing() {
        openInstantService();
        app.tap("开通");
        app.tap("agreementCheck");                    // the agreement, ticked first, unticked
        app.tap("payButton");
        assertTrue(app.describe(), app.toasts().contains("请同意协议！"));
        assertTrue(backend.records().all("payRecords").isEmpty());

        app.tap("agreementCheck");
        app.tap("支付宝");
        app.tap("payButton");                         // Alipay answers without paying
        JsonObject payment = backend.records().find("payRecords", "type", "InstantService");
        // Alipay is recorded as payWay 2; with no payment made, state is 0 and the status still
        // reads 开通.
        assertEquals(2, Records.number(payment, "payWay"));
        assertEquals(0, Records.number(payment, "state"));
        assertEquals("开通", app.text("tv_statu"));

        // The hospital's deadline is set one day, or 86,400,000 ms, in the past. Reopening the
        // purchase must then show the expiry message and lead to renewal.
        backend.records().find("hospitals", "id", "hospital-1").addProperty("deadline", System.currentTimeMillis() - 86_400_000L);
        app.back();                                   // the purchase closed, and the screen
        app.back();
        app.tap("rlShortTimeService");
        app.tap("开通");
        assertTrue(app.describe(), app.shows("您当前医院已经到期，请续费后操作！"));
        app.tap("前往续费");
        assertShown(ProjectServerActivity.class, app.current());
    }

    @Test
    public void theManagerLetsACarerTakeInstantOrders() {
        openInstantService();
        app.tap("llOrder");                           // 排班随到
        assertShown(ArrangeCaregiverActivity.class, app.current());
        assertTrue(app.describe(), app.shows("接单管理") && app.shows("李护工"));
        // Each tap flips instantCanAccept on the carer record, first on and then back off.
        app.tap("img_status");
        assertTrue(Records.flag(backend.records().find("carers", "id", "carer-1"), "instantCanAccept"));
        app.tap("img_status");
        assertFalse(Records.flag(backend.records().find("carers", "id", "carer-1"), "instantCanAccept"));
    }

    @Test
    public void aShortenedSearchShowsTheCarersItMatchesAgain() {
        openInstantService();
        app.tap("llOrder");
        // A search longer than the name matches nobody; shortening the search must bring the row
        // back.
        app.type("mSearch_tv_search", "李护工甲");
        assertFalse(app.describe(), app.shows(CARER_PHONE));  // the row of 李护工
        app.type("mSearch_tv_search", "李护");
        assertTrue(app.describe(), app.shows(CARER_PHONE));
    }
}
