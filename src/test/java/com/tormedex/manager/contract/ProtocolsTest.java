/*
 * Covers agreement template management, opened from the avatar drawer's rlUserChangPwd entry. The
 * first test writes a UTF-8 text file, seeds a type-3 agreement and adds a type-2 one whose
 * content is read from the file. It then previews the seeded agreement and repeals the added one,
 * checking its status and repealer line. The second test seeds two service agreements and a
 * repealed risk notice, then switches the filter between the two types. addAgreement stores each
 * seeded template for company-1 under operator 管理员.
 */
package com.tormedex.manager.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.ProtocolManagement.AddProtocolsActivity;
import com.tormedex.manager.activitys.ProtocolManagement.ProtocolManagementActivity;

import backend.Records;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The manager keeps the service agreement templates: one added from a text file, then repealed. */
public class ProtocolsTest extends ContractTest {

    @Test
    public void agreementIsAddedFromATextFileThenRepealed() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        dir.mkdirs();
        File text = new File(dir, "agreement.txt");
        // Written as UTF-8, so the Chinese sentence can be found intact in the stored content.
        Files.write(text.toPath(), "甲方委托乙方提供陪护服务。".getBytes(StandardCharsets.UTF_8));
        app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE");
        // Seeded before the form adds one, so it sits at index 0 of agreements.
        addAgreement(3, "陪护风险告知书", 1, System.currentTimeMillis() - DAY);
        app.pick(text);

        signInAsManager();
        app.tap("iv_avatar");
        app.tap("rlUserChangPwd");
        assertShown(ProtocolManagementActivity.class, app.current());
        assertTrue(app.describe(), app.shows("陪护风险告知书"));
        app.tap("ivButton");
        assertShown(AddProtocolsActivity.class, app.current());
        app.tap("保存");
        // Saving with an empty title must be refused with a toast.
        assertTrue(app.describe(), app.toasts().contains("请输入协议标题！"));
        app.type("etAgreementTitle", "陪护服务协议");
        app.tap("上传TXT文档");
        app.tap("保存");

        assertShown(ProtocolManagementActivity.class, app.current());
        // Index 1 because the seeded agreement came first.
        JsonObject agreement = backend.records().all("agreements").get(1);
        assertEquals(2, Records.number(agreement, "protocolType"));
        // Only checks that the file's text appears in the content.
        assertTrue(Records.text(agreement, "content").contains("甲方委托乙方提供陪护服务。"));
        assertTrue(app.describe(), app.shows("陪护服务协议"));

        app.tap("陪护风险告知书");
        // The preview must show 协议预览 but offer neither 打印 nor 保存图片.
        assertTrue(app.describe(), app.shows("协议预览") && !app.shows("打印") && !app.shows("保存图片"));
        app.back();

        app.tap("ivNotEffectiveMark");
        app.tap("作废协议");
        app.tap("确认");
        // Read from the record object fetched before the repeal, so the repeal is expected to
        // change that same object.
        assertEquals(2, Records.number(agreement, "status"));
        // The repealer name comes from the record, so the test does not fix who performed the
        // repeal.
        assertTrue(app.describe(), app.shows("作废人：" + Records.text(agreement, "repealerName")));
    }

    @Test
    public void filterShowsTheOnlyAgreementOfItsTypeUnderTheHistory() {
        long now = System.currentTimeMillis();
        addAgreement(2, "陪护服务协议（旧版）", 1, now - 3 * DAY);
        addAgreement(2, "陪护服务协议", 1, now - DAY);
        JsonObject notice = addAgreement(3, "陪护风险告知书", 2, now - 2 * DAY);
        // The notice was created two days ago with status 2 and repealed half a day ago, so it is
        // listed with its repealer under 历史协议.
        notice.addProperty("repealerTime", now - DAY / 2);
        notice.addProperty("repealerName", "管理员");

        signInAsManager();
        app.tap("iv_avatar");
        app.tap("rlUserChangPwd");
        assertShown(ProtocolManagementActivity.class, app.current());
        assertTrue(app.describe(), app.shows("陪护风险告知书") && app.shows("历史协议"));
        app.tap("筛选");
        app.tap("风险告知书");
        assertTrue(app.describe(), app.shows("陪护风险告知书") && app.shows("作废人：管理员"));
        // 风险告知书 is tapped again before 服务协议; the result must list both type-2 agreements and not
        // the notice.
        app.tap("风险告知书");
        app.tap("服务协议");
        assertTrue(app.describe(), app.shows("陪护服务协议") && app.shows("陪护服务协议（旧版）") && !app.shows("陪护风险告知书"));
    }

    /**
     * Content wraps the title in a paragraph tag; the given status and createTime decide where the
     * template is listed.
     */
    private JsonObject addAgreement(int protocolType, String title, int status, long createTime) {
        JsonObject agreement = new JsonObject();
        agreement.addProperty("companyId", "company-1");
        agreement.addProperty("protocolType", protocolType);
        agreement.addProperty("protocolTitle", title);
        agreement.addProperty("content", "<p>" + title + "</p>");
        agreement.addProperty("status", status);
        agreement.addProperty("createTime", createTime);
        agreement.addProperty("operaterName", "管理员");
        return backend.records().add("agreements", agreement);
    }
}
