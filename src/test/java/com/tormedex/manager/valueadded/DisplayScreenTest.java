/*
 * Tests the data screen flow, with openPurchase opening the buy dialog from the price menu. The
 * tests pick a style, a hospital or company source, a date option and a remark, then either pay
 * through WeChat Pay or back out. The dataScreens record is created at the pay step, before
 * payment, and a payRecords row of type DisplayScreen links to it by screenId. The screen is
 * listed only after WeChatPay.pay completes the payment. A third test seeds a screen directly and
 * checks that, once cancelled, it keeps its visit code and cannot be renewed.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.displayScreen.DisplayScreenActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.finance.WeChatPay;
import com.tormedex.manager.wxapi.WXPayEntryActivity;

import org.junit.Test;

/** The management tab's data screen (big screen): a screen bought, paid with WeChat Pay, shown and configured. */
public class DisplayScreenTest extends AppTest {

    private void openDataScreen() {
        signInAsManager();
        app.tap("管理");
        app.tap("rlDataScreen");
        assertShown(DisplayScreenActivity.class, app.current());
    }

    /** The buy dialog of the price menu's first (one-month) row, the hospital's usable style picked. */
    private void openPurchase() {
        openDataScreen();
        assertTrue(app.describe(), app.shows("/半年/展示服务"));
        app.tap("购买");
        assertEquals(app.describe(), "300", app.text("tv_price"));
    }

    @Test
    public void aPaidScreenIsListedAndItsConfigurationSaved() {
        openPurchase();
        app.tap("选用此样式");
        app.tap("tv_hospital_name");
        assertShown(SelectChannelActivity.class, app.current());
        app.tap("中山第一医院");
        app.tap("tv_department_name");
        app.tap("心内科");
        // The third date option is stored as dateType 2, as asserted on the record below.
        app.tap("rb_date3");
        app.type("et_remark", "护士站大屏");
        app.tap("立即支付");
        app.tap("payButton");
        assertShown(WXPayEntryActivity.class, app.current());
        // The record already exists once the order is placed, before WeChat pays, so its fields
        // can be checked here.
        JsonObject screen = backend.records().all("dataScreens").get(0);
        assertEquals("H01", Records.text(screen, "templateCode"));
        assertEquals(2, Records.number(screen, "dateType"));
        JsonObject payment = backend.records().find("payRecords", "type", "DisplayScreen");
        assertEquals(Records.text(screen, "screenId"), Records.text(payment, "screenId"));
        assertEquals(1, Records.number(payment, "month"));

        // WeChatPay.pay completes the pending payment through the backend and the app. The list
        // screen then shows the hospital-department name, the visit code read from the record, and
        // a near-expiry deadline.
        WeChatPay.pay(backend, app);
        assertShown(DisplayScreenActivity.class, app.current());
        assertTrue(app.describe(), app.shows("中山第一医院-心内科"));
        assertTrue(app.describe(), app.shows("本月"));
        assertTrue(app.describe(), app.shows("访问码：" + Records.text(screen, "visitCode")));
        // A one-month screen reads as about to expire, unlike the 90-day screen seeded in the
        // third test.
        assertTrue(app.describe(), app.text("tv_deadline_text").startsWith("即将到期："));

        app.tap("修改");
        app.type("et_remark", "门诊大屏");
        app.tap("保存");
        // Saving the edit writes the remark into the same record object that was read earlier.
        assertEquals("门诊大屏", Records.text(screen, "remark"));
        assertTrue(app.describe(), app.shows("备注：门诊大屏"));
    }

    @Test
    public void aHospitalScreenNeedsAHospitalAndAnUnpaidOneStaysUnlisted() {
        openPurchase();
        app.type("et_remark", "护士站大屏");
        app.tap("选用此样式");
        app.tap("立即支付");
        // A hospital screen with no hospital chosen is refused with a toast, and no record is
        // created.
        assertTrue(app.describe(), app.toasts().contains("请选择医院！"));
        assertTrue(backend.records().all("dataScreens").isEmpty());

        app.tap("tv_select_home");                      // the company's figures need no hospital, and have their own styles
        app.tap("选用此样式");
        app.tap("立即支付");
        // With the company source chosen, the stored style is C01 instead of the hospital style
        // H01.
        assertEquals("C01", Records.text(backend.records().all("dataScreens").get(0), "templateCode"));
        app.tap("payButton");
        app.back();                                     // WeChat closed without paying
        assertShown(DisplayScreenActivity.class, app.current());
        // The unpaid screen's remark is not shown, so the screen is not listed.
        assertFalse(app.describe(), app.shows("备注：护士站大屏"));
    }

    @Test
    public void aCancelledScreenKeepsItsCodeAndCannotBeRenewed() {
        JsonObject screen = new JsonObject();
        screen.addProperty("companyId", "company-1");
        screen.addProperty("screenId", "screen-1");
        screen.addProperty("sourceType", 1);
        screen.addProperty("remark", "大厅大屏");
        screen.addProperty("templateCode", "C01");
        screen.addProperty("visitCode", "123456");
        // The deadline is 90 days ahead: 90L × 24 × 3600 × 1000 = 7,776,000,000 ms. The long
        // literal keeps this product from overflowing int.
        screen.addProperty("deadline", System.currentTimeMillis() + 90L * 24 * 3600 * 1000);
        screen.addProperty("invaildTime", 0L);
        screen.addProperty("invaildName", "");
        screen.addProperty("createTime", System.currentTimeMillis());
        backend.records().add("dataScreens", screen);
        openDataScreen();
        // With that much time left, the deadline text uses the opened-until form rather than the
        // about-to-expire form.
        assertTrue(app.describe(), app.text("tv_deadline_text").startsWith("已开通至："));

        app.tap("重新获取访问码");
        app.tap("确定");
        // Refreshing writes a new visitCode into the record, which must differ from 123456 and be
        // shown on screen.
        String code = Records.text(screen, "visitCode");
        assertFalse("123456".equals(code));
        assertTrue(app.describe(), app.shows("访问码：" + code));

        app.tap("注销");
        app.tap("确定");
        // After cancellation the deadline line names the account that cancelled, and the renew
        // action is gone.
        assertTrue(app.describe(), app.text("tv_deadline_text").startsWith("13800000001注销："));
        assertFalse(app.describe(), app.shows("续费"));
        app.tap("重新获取访问码");
        app.tap("确定");
        // A refresh on a cancelled screen is refused with a toast, and the code stays the same.
        assertTrue(app.describe(), app.toasts().contains("该展示屏已注销"));
        assertTrue(app.describe(), app.shows("访问码：" + code));
    }
}
