/*
 * Covers a carer's contracts as the manager sees them. The path is carer menu, then
 * rlContractFiles, then the carer's list in PersonalContractFileActivity, then a contract's detail
 * in ContractFileDetailsActivity. Contracts are seeded with the ContractTest helpers, and the
 * assertions check both the screens and the fields the app writes on the contract objects, such as
 * contractNo and voided. The last test serves a PDF from the file store so it can be downloaded
 * from the detail and previewed.
 */
package com.tormedex.manager.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.contracts.ContractFileDetailsActivity;
import com.tormedex.manager.activitys.contracts.PersonalContractFileActivity;
import com.tormedex.manager.activitys.nurs.SelectBankActivity;
import com.tormedex.manager.activitys.insuranceServices.PreviewPDFActivity;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;

/** A carer's contracts: listed, a contract's detail, its number changed, contracts voided from the detail and from the list; the contract's PDF downloaded for WeChat and previewed. */
public class CarerContractsTest extends ContractTest {

    @Test
    public void contractNumberIsChangedThenTheContractVoided() throws Exception {
        JsonObject carer = addCarer("张阿姨", "13900000011");
        JsonObject contract = addContract(carer, "HT-001", -30, 300);
        // A bank name gives the bank-info screen a box labelled 中国银行 to tap.
        contract.addProperty("bankName", "中国银行");
        JsonObject renewal = addContract(carer, "HT-002", -10, 400);
        renewal.addProperty("contractName", "张阿姨的续签合同");
        // pic1 points at a picture kept in the file store, so the detail's photo grid has an image
        // to load.
        contract.addProperty("pic1", keptPicture("contracts/ht-001.png"));

        signInAsManager();
        app.tap("护工");
        app.tap("rlContractFiles");
        app.tap("张阿姨");
        assertShown(PersonalContractFileActivity.class, app.current());
        assertTrue(app.describe(), app.shows("合同编号：HT-001"));

        app.tap("张阿姨的合同");
        assertShown(ContractFileDetailsActivity.class, app.current());
        // 生效中... marks the contract as running; after voiding, the detail shows 已作废... instead.
        assertTrue(app.describe(), app.shows("生效中..."));
        View picture = app.find("iv_photo");             // the contract's photo across its cell of the grid
        assertTrue(app.describe(), ((ImageView) picture).getDrawable() != null && picture.getHeight() > 0);
        // The photo must have loaded, have a height, and span its cell's full width.
        assertEquals(((View) picture.getParent()).getWidth(), picture.getWidth());
        app.tap("修改合同编号");
        app.type("number_input", "HT-009");
        app.tap("submit_layout");
        // The new number is written onto the contract record, not just shown.
        assertEquals("HT-009", contract.get("contractNo").getAsString());
        assertTrue(app.describe(), app.shows("HT-009"));
        app.tap("修改银行信息");
        app.tap("中国银行");                              // the bank's box, to choose another
        assertShown(SelectBankActivity.class, app.current());
        // The first back leaves the bank picker and the second leaves the bank-info screen, which
        // returns to the contract detail.
        app.back();
        app.back();

        app.tap("作废合同");
        app.tap("取消");
        // Cancelling leaves voided unset, and Records.flag reads that as false.
        assertFalse(Records.flag(contract, "voided"));
        app.tap("作废合同");
        app.tap("确定");
        assertTrue(contract.get("voided").getAsBoolean());
        assertTrue(app.describe(), app.shows("已作废..."));

        app.back();                                     // the list: the running renewal first, the voided contract below
        assertShown(PersonalContractFileActivity.class, app.current());
        // The first 作废 on the list belongs to the running renewal, which the next assertion
        // confirms was voided.
        app.tap("作废");
        app.tap("确定");
        assertTrue(renewal.get("voided").getAsBoolean());
    }

    @Test
    public void contractIsVoidedFromTheListAfterItsDetailWasViewed() {
        JsonObject contract = addContract(addCarer("张阿姨", "13900000011"), "HT-001", -30, 300);
        signInAsManager();
        app.tap("护工");
        app.tap("rlContractFiles");
        app.tap("张阿姨");
        // Opening the detail and coming back must leave the list's void action still working.
        app.tap("张阿姨的合同");
        assertShown(ContractFileDetailsActivity.class, app.current());
        app.back();
        app.tap("作废");
        app.tap("确定");
        assertTrue(Records.flag(contract, "voided"));
    }

    @Test
    public void contractPdfIsDownloadedForWeChatAndPreviewed() throws Exception {
        Path pdf = backend.records().fileStore().resolve("contracts/ht-001.pdf");
        Files.createDirectories(pdf.getParent());
        // A bare PDF header and end marker are enough for the download and preview to go through.
        Files.write(pdf, "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        JsonObject contract = addContract(addCarer("张阿姨", "13900000011"), "HT-001", -30, 300);
        // doc1 is a JSON string whose name becomes the 劳动合同.pdf entry, and whose URL path matches
        // the file written to the store.
        contract.addProperty("doc1", "{\"name\":\"劳动合同\",\"url\":\"http://files.example/contracts/ht-001.pdf\"}");
        app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE");

        signInAsManager();
        app.tap("护工");
        app.tap("rlContractFiles");
        app.tap("张阿姨");
        app.tap("张阿姨的合同");
        // Tapping 微信 downloads the PDF while the detail screen stays on top.
        app.tap("微信");
        assertShown(ContractFileDetailsActivity.class, app.current());
        assertTrue(app.describe(), app.toasts().contains("下载成功！"));
        app.tap("劳动合同.pdf");
        assertShown(PreviewPDFActivity.class, app.current());
    }
}
