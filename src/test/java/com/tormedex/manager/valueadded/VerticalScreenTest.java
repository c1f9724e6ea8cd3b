package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.activitys.valueAddedService.AdSettingActivity;
import com.tormedex.manager.activitys.valueAddedService.SetAccountInformationActivity;
import com.tormedex.manager.activitys.valueAddedService.ValueAddedServiceActivity;
import com.tormedex.manager.finance.WeChatPay;
import com.tormedex.manager.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/** The management tab's value-added services: standing-screen accounts bought, and their hospital's ads. */
public class VerticalScreenTest extends AppTest {

    /**
     * Asserts the arrival here, so a failure in a test's own steps is not a navigation failure.
     */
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
        // The hospital choice is stored on the account record before submitting: the record found
        // by account "800001" carries "hospital-1", the id behind the name tapped.
        JsonObject account = backend.records().find("verticalScreens", "account", "800001");
        assertEquals("hospital-1", Records.text(account, "hospitalId"));

        app.type("remark_view", "门诊大厅");
        app.tap("submit_btn");
        assertShown(WXPayEntryActivity.class, app.current());
        JsonObject payment = backend.records().find("payRecords", "type", "verticalScreen");
        // Month 3 on the pay record ties the prepay order to the three-month price that was
        // tapped.
        assertEquals(3, Records.number(payment, "month"));

        WeChatPay.pay(backend, app);
        assertShown(ValueAddedServiceActivity.class, app.current());
        // The expected deadline is today plus three calendar months, formatted yyyy-MM-dd.
        // Calendar.add clamps the day, so day 31 becomes the last day of a shorter target month.
        Calendar deadline = Calendar.getInstance();
        deadline.add(Calendar.MONTH, 3);
        assertTrue(app.describe(), app.shows("账户名称：门诊大厅"));
        assertTrue(app.describe(), app.shows("所在医院：中山第一医院"));
        assertTrue(app.describe(), app.shows("账户有效期至：" + new SimpleDateFormat("yyyy-MM-dd").format(deadline.getTime())));
    }

    /** The user reads the message: the app drops another within two seconds (of the wall clock). */
    private void aMomentLater() throws InterruptedException {
        // The sleep covers the wall clock. idleFor then advances the main looper's scheduled time,
        // so delayed tasks posted there run.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aPurchaseNeedsAHospitalAndTheAgreementAndAnUnpaidOneListsNothing() throws InterruptedException {
        openValueAddedServices();
        app.tap("购买");
        app.tap("submit_btn");
        // The first submit has no hospital chosen, so it is refused with a toast.
        assertTrue(app.describe(), app.toasts().contains("请选择所属医院！"));
        app.tap("hospital_select_layout");
        app.tap("中山第一医院");
        app.type("remark_view", "门诊大厅");
        app.tap("agree_check");                                // the agreement comes ticked: untick it
        // Without this pause, the next toast would be dropped and "请同意协议！" would not be found.
        aMomentLater();
        app.tap("submit_btn");
        assertTrue(app.describe(), app.toasts().contains("请同意协议！"));
        // The refusal comes before any prepay order, so no pay record exists yet.
        assertTrue(backend.records().all("payRecords").isEmpty());

        app.tap("agree_check");
        app.tap("submit_btn");
        assertShown(WXPayEntryActivity.class, app.current());
        app.back();                                            // WeChat closed without paying
        assertShown(ValueAddedServiceActivity.class, app.current());
        // Backing out of WeChat leaves the pay record unpaid, so the list adapter holds zero
        // items.
        assertEquals(0, ((RecyclerView) app.find("mRecyclerView")).getAdapter().getItemCount());
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a JPEG at quality 90 into DCIM,
     * creating the directory if needed, and returns the file.
     */
    private static File picture(String name, int width, int height) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File picture = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    @Test
    public void aBoughtAccountIsRenamedAndItsHospitalGetsACoverAndAnAd() throws IOException {
        JsonObject account = new JsonObject();
        account.addProperty("accountId", "screen-1");
        account.addProperty("account", "800001");
        account.addProperty("name", "门诊大厅");
        account.addProperty("companyId", "company-1");
        account.addProperty("hospitalId", "hospital-1");
        // Thirty days in milliseconds is 30×24×60×60×1000 = 2,592,000,000, which is above
        // Integer.MAX_VALUE, so the leading 30L keeps the arithmetic in long.
        account.addProperty("deadline", System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
        backend.records().add("verticalScreens", account);
        File cover = picture("cover.jpg", 120, 90);
        File ad = picture("ad.jpg", 90, 160);                   // the screens take 9:16 pictures
        // Storage permissions are granted before the pictures are picked, so the app can read the
        // files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both pictures are queued before the screen opens: the cover first, then the ad.
        app.pick(cover);
        app.pick(ad);
        openValueAddedServices();

        app.tap("账号设置");
        assertShown(SetAccountInformationActivity.class, app.current());
        assertEquals("账号：800001", app.text("tvAccount"));
        app.type("tvName", "住院部");
        app.type("tvPassword", "654321");
        app.tap("保存");
        assertShown(ValueAddedServiceActivity.class, app.current());
        assertTrue(app.describe(), app.shows("账户名称：住院部"));
        // The password is read from the same JsonObject that was added, so the save edits the
        // seeded record in place.
        assertEquals("654321", Records.text(account, "password"));

        app.tap("广告设置");
        assertShown(AdSettingActivity.class, app.current());
        assertEquals("中山第一医院", app.text("hospitalName"));
        app.tap("tv_label");
        app.tap("llClickAdd");
        assertEquals(1, ((RecyclerView) app.find("mRecyclerView")).getAdapter().getItemCount());
        app.tap("保存");
        assertShown(ValueAddedServiceActivity.class, app.current());
        JsonObject ads = backend.records().find("verticalScreenAds", "hospitalId", "hospital-1");
        // The message argument shows the stored address when the check fails.
        assertTrue(Records.text(ads, "coverUrl"), Records.text(ads, "coverUrl").endsWith(".jpg"));
        assertTrue(Records.text(ads, "adsUrl"), Records.text(ads, "adsUrl").endsWith(".jpg"));

        app.tap("广告设置");                                    // the saved ads come back with the account
        assertEquals(1, ((RecyclerView) app.find("mRecyclerView")).getAdapter().getItemCount());
    }

    @Test
    public void aRenewalPricesTheThreeMonthsByTheQuarter() {
        JsonObject account = new JsonObject();
        // This account has no name or accountId; the renewal needs only the account number.
        account.addProperty("account", "800001");
        account.addProperty("companyId", "company-1");
        account.addProperty("hospitalId", "hospital-1");
        account.addProperty("deadline", System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000);
        backend.records().add("verticalScreens", account);
        openValueAddedServices();

        app.tap("pb_xufei");
        assertEquals("800001", app.text("renew_account_view"));
        // The renewal screen offers quarter, half-year and year prices.
        assertTrue(app.describe(), app.shows("/季/项目") && app.shows("/半年/项目") && app.shows("/年/项目"));
    }
}
