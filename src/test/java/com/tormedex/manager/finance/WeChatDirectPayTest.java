/*
 * Walks a manager through opening WeChat direct payment, changing its key and releasing it,
 * checking both the screens and company-1's stored fields. An empty key is refused with a toast.
 * The merchant number is saved and shown masked. The changed key is stored exactly as typed in
 * upper case. Releasing clears weixinBusinessNum and returns to the opening screen.
 * assertExampleShown checks the example picture on both setup screens has an image and has been
 * laid out.
 */
package com.tormedex.manager.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.weChatDirectPayment.OpenWeChatDirectPaymentActivity;
import com.tormedex.manager.activitys.weChatDirectPayment.OpenedWeChatDirectPaymentActivity;

import org.junit.Test;

/** WeChat direct payment (drawer banner [024]): merchant number and APIv2 key saved, the key changed, released. */
public class WeChatDirectPayTest extends AppTest {

    /**
     * 32 lowercase hex characters. The upper-cased copy used later differs from it, so the stored
     * value shows whether the change was saved.
     */
    private static final String KEY = "0123456789abcdef0123456789abcdef";

    /**
     * Looks company-1 up again on each call, so the asserts read the record as it stands after
     * each step.
     */
    private JsonObject company() {
        return backend.records().find("companies", "id", "company-1");
    }

    @Test
    public void managerOpensChangesAndReleasesDirectPayment() {
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("开通微信直付");
        assertShown(OpenWeChatDirectPaymentActivity.class, app.current());
        app.type("etMerchantNo", "1600012345");
        // Only the merchant number is filled at this point, so this tap checks that the key is
        // required.
        app.tap("btnNext");
        assertTrue(app.describe(), app.toasts().contains("请输入APIv2密钥！"));
        app.type("etSecretKey", KEY);
        app.tap("btnNext");
        assertExampleShown();
        app.tap("btnNext");
        assertShown(OpenedWeChatDirectPaymentActivity.class, app.current());
        assertExampleShown();
        // Masking keeps the first three and last four characters: 1600012345 is shown as
        // 160***2345, while the record keeps the full number.
        assertEquals("160***2345", app.text("tvMerchantNo"));
        assertEquals("1600012345", Records.text(company(), "weixinBusinessNum"));

        app.tap("tvSecretKey");
        app.type("edt_group_name", KEY.toUpperCase());
        app.tap("btn_modify_next");
        assertTrue(app.describe(), app.toasts().contains("密钥修改成功！"));
        assertEquals(KEY.toUpperCase(), Records.text(company(), "weixinBusinessAPIv2Key"));

        // Releasing asks for confirmation; after 确定 the opening screen returns and the stored
        // merchant number is empty.
        app.tap("tvDisassociate");
        app.tap("确定");
        assertShown(OpenWeChatDirectPaymentActivity.class, app.current());
        assertEquals("", Records.text(company(), "weixinBusinessNum"));
    }

    /** The steps' first example picture (the one a tap opens large) shows. */
    private void assertExampleShown() {
        // A drawable alone is not enough: a height above 0 shows the picture was also laid out on
        // screen.
        ImageView example = (ImageView) app.find("ivImage1");
        assertTrue(app.describe(), example.getDrawable() != null && example.getHeight() > 0);
    }
}
