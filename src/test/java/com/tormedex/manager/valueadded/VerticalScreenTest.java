package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.activitys.valueAddedService.ValueAddedServiceActivity;
import com.tormedex.manager.finance.WeChatPay;
import com.tormedex.manager.wxapi.WXPayEntryActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The management tab's value-added services: standing-screen accounts bought, and their hospital's ads. */
public class VerticalScreenTest extends AppTest {

    private void openValueAddedServices() {
        signInAsManager();
        app.tap("管理");
        app.tap("rlValueAddedServices");
        assertShown(ValueAddedServiceActivity.class, app.current());
    }

    @Test
    public void aPaidScreenAccountIsListedWithItsHospitalAndDeadline() {
        openValueAddedServices();
        assertTrue(app.describe(), app.shows("3/月/账户"));
        app.tap("购买");                                      // the first price: three months
        assertEquals("账号：800001", app.text("account_view"));
        assertEquals("450", app.text("price_view"));

        app.tap("hospital_select_layout");
        assertShown(SelectChannelActivity.class, app.current());
        app.tap("中山第一医院");
        assertEquals("中山第一医院", app.text("hospital_view"));
        JsonObject account = backend.records().find("verticalScreens", "account", "800001");
        assertEquals("hospital-1", Records.text(account, "hospitalId"));

        app.type("remark_view", "门诊大厅");
        app.tap("submit_btn");
        assertShown(WXPayEntryActivity.class, app.current());
        JsonObject payment = backend.records().find("payRecords", "type", "verticalScreen");
        assertEquals(3, Records.number(payment, "month"));

        WeChatPay.pay(backend, app);
        assertShown(ValueAddedServiceActivity.class, app.current());
        Calendar deadline = Calendar.getInstance();
        deadline.add(Calendar.MONTH, 3);
        assertTrue(app.describe(), app.shows("账户名称：门诊大厅"));
        assertTrue(app.describe(), app.shows("所在医院：中山第一医院"));
        assertTrue(app.describe(), app.shows("账户有效期至：" + new SimpleDateFormat("yyyy-MM-dd").format(deadline.getTime())));
    }
}
