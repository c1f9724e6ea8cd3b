/*
 * Built on OrderTest and uses its addOrder and openDetail. The first test seeds an active
 * agreement and a JPEG, texts the signing link and expects one signingSms record to 13900000000.
 * It then records an offline signing by a child with that photo. From the signing history it
 * downloads the picture, checks that the enlarged picture fills the screen, and reaches the
 * offline upload entry again. The second test seeds an online signing and a signature URL on the
 * order, and checks that the signed mark opens a sheet with PDF and ZIP downloads which 取消 closes.
 */
package com.tormedex.manager.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.activitys.ProtocolManagement.AgreementSigningDetailActivity;
import com.tormedex.manager.order.OrderTest;

import backend.Records;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** An order's agreement: the signing link texted to the customer, the paper copy photographed and uploaded, the signing history (its picture downloaded and shown large), an online signature's download sheet. */
public class OrderAgreementTest extends OrderTest {

    @Test
    public void signingLinkIsTextedAndPaperCopyUploaded() throws Exception {
        JsonObject agreement = new JsonObject();
        agreement.addProperty("companyId", "company-1");
        // Type 2 is the type that ProtocolsTest's 服务协议 filter lists, and status 1 is the state
        // before a repeal sets it to 2.
        agreement.addProperty("protocolType", 2);
        agreement.addProperty("protocolTitle", "陪护服务协议");
        agreement.addProperty("content", "<p>服务内容</p>");
        agreement.addProperty("status", 1);
        // Created a day earlier, 86400000 ms being 24 hours.
        agreement.addProperty("createTime", System.currentTimeMillis() - 86400000L);
        backend.records().add("agreements", agreement);
        JsonObject order = addOrder(1, "王大爷");
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, "agreement.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "CAMERA");
        app.pick(photo);

        signInAsManager();
        openDetail(order);
        app.tap("线上签字");
        assertTrue(app.describe(), app.shows("陪护服务协议"));
        app.tap("短信发送");
        // Confirms the prompt that names the number before anything is sent.
        app.tap("确认发送至该号码？");
        assertTrue(app.describe(), app.toasts().contains("已发送"));
        List<JsonObject> sent = backend.records().all("signingSms");
        // Exactly one text must be recorded, sent to this number.
        assertEquals(1, sent.size());
        assertEquals("13900000000", Records.text(sent.get(0), "tel"));

        app.tap("线下签字");
        // The 子女 choice is expected to be stored as relationship 2.
        app.tap("子女");
        app.tap("拍摄/上传线下协议");
        app.tap("从相册选择");
        app.tap("提交");
        // get(0) relies on this test having seeded no other signing record.
        JsonObject signing = backend.records().all("orderSignings").get(0);
        assertEquals(2, Records.number(signing, "relationship"));
        assertTrue(Records.text(signing, "signPicUrl").endsWith(".jpg"));

        app.tap("tvView1");
        assertShown(AgreementSigningDetailActivity.class, app.current());
        // The patient label and the signed state are expected as two lines of one text.
        assertTrue(app.describe(), app.shows("患者\n子女已签字"));
        assertTrue(app.describe(), app.shows("线下协议"));
        app.tap("下载");
        assertTrue(app.describe(), app.toasts().contains("下载成功！"));
        app.tap("ivSignaturePic");
        assertShown(BigImageActivity.class, app.current());
        View big = app.find("photo_view");              // the picture fills the screen
        View screen = app.current().findViewById(android.R.id.content);
        // Filling the screen is checked by matching the content view's width and height exactly.
        assertEquals(screen.getWidth(), big.getWidth());
        assertEquals(screen.getHeight(), big.getHeight());
        app.back();
        app.tap("上传线下协议");                         // the offline agreement's photo, from the signing detail
        // The offline upload is reached again from the signing detail and asks for the signer's
        // relationship.
        assertTrue(app.describe(), app.shows("线下签字：签字人与患者关系"));
    }

    @Test
    public void theOnlineSignatureOffersItsDownloadsAndCancelClosesThem() {
        JsonObject order = addOrder(1, "王大爷");
        JsonObject signed = new JsonObject();
        signed.addProperty("name", "陪护服务协议");
        signed.addProperty("type", 2);
        JsonArray list = new JsonArray();
        list.add(signed);
        // isOnline true with relationship 1 makes this the customer's own signing, with its list
        // holding the signed agreement.
        JsonObject signing = new JsonObject();           // the customer signed through the texted link
        signing.addProperty("orderId", order.get("id").getAsString());
        signing.addProperty("isOnline", true);
        signing.addProperty("relationship", 1);
        signing.addProperty("signTime", System.currentTimeMillis());
        signing.add("list", list);
        backend.records().add("orderSignings", signing);
        // Set on the object that addOrder returned, after it was stored, so the stored order is
        // expected to carry the URL.
        order.addProperty("onlineSignPicUrl", backend.url() + "/signature.png");

        signInAsManager();
        openDetail(order);
        app.tap("tvView1");
        app.tap("ivSignedMark");
        assertTrue(app.describe(), app.shows("下载PDF") && app.shows("下载ZIP"));
        app.tap("取消");
        // After 取消 the sheet, and with it 下载ZIP, must be gone.
        assertTrue(app.describe(), !app.shows("下载ZIP"));
    }
}
