/*
 * Opens the gift screen as a manager. The first test puts gift-1 on sale, checking that an empty
 * price is refused and that the price and isOpen flag reach both the companyGifts record and the
 * row. It also checks that taking the gift off sale needs confirmation. The other tests seed a
 * giftOrders record with giftSent, then check the sent list with its full-width picture and an
 * .xls export of the last month read back with jxl.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.api.AppConstants;
import com.tormedex.manager.activitys.gift.GiftGivingRecordActivity;
import com.tormedex.manager.activitys.gift.NurseGiftActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

/** The management tab's gifts: the company's gift shelf (on sale at a price, new price, off sale) and the gifts sent. */
public class GiftShelfTest extends AppTest {

    /**
     * Each test gets a fresh folder, deleted afterwards, to receive the export, so no files are
     * left on disk.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private void openGifts() {
        signInAsManager();
        app.tap("管理");
        app.tap("rlGift");
        assertShown(NurseGiftActivity.class, app.current());
        assertTrue(app.describe(), app.shows("感谢锦旗"));
    }

    @Test
    public void aGiftGoesOnSaleAtItsPriceAndOffAgain() {
        openGifts();
        app.tap("tvGiftOnSales");                        // the first gift, 鲜花
        // Confirming with no price typed is refused with a toast.
        app.tap("confirmButton");
        assertTrue(app.describe(), app.toasts().contains("请输入定价！"));
        app.type("priceInput", "12.5");
        app.tap("confirmButton");
        JsonObject shelf = backend.records().find("companyGifts", "giftId", "gift-1");
        // 12.5 is exactly representable as a double, so a zero delta is used.
        assertEquals(12.5, shelf.get("price").getAsDouble(), 0);
        assertTrue(Records.flag(shelf, "isOpen"));
        assertEquals(app.describe(), "12.5元", app.text("tvAmount"));

        // Taking the gift off sale asks for confirmation: cancel keeps isOpen true, while confirm
        // clears it and brings back the on-sale button.
        app.tap("tvGiftUnderstock");
        app.tap("取消");
        assertTrue(Records.flag(shelf, "isOpen"));
        app.tap("tvGiftUnderstock");
        app.tap("确定");
        assertFalse(Records.flag(shelf, "isOpen"));
        assertTrue(app.describe(), app.find("tvGiftOnSales").isShown());
    }

    @Test
    public void theGiftsSentTodayAreListed() throws IOException {
        giftSent();
        openGifts();
        app.tap("赠送记录");
        assertShown(GiftGivingRecordActivity.class, app.current());
        assertTrue(app.describe(), app.shows("谢谢照顾"));
        assertTrue(app.describe(), app.shows("水果篮"));
        View cover = app.find("ivImage");                  // the gift's picture across the row
        assertTrue(app.describe(), ((ImageView) cover).getDrawable() != null && cover.getHeight() > 0);
        // The picture spans the row, so its width equals its parent's width.
        assertEquals(((View) cover.getParent()).getWidth(), cover.getWidth());
    }

    @Test
    public void theGiftsSentInTheLastMonthAreExportedToASheet() throws Exception {
        giftSent();
        openGifts();
        app.tap("赠送记录");
        // AppConstants.empty is a static field read by the app. It is saved here, pointed at the
        // temporary folder for the export, and restored in finally, so later tests see the old
        // value even if an assertion fails.
        String storageRoot = AppConstants.empty;
        AppConstants.empty = storage.getRoot().getPath() + File.separator; // the device's storage the exports go to
        try {
            app.tap("导出");
            app.tap("近一个月");
            app.tap("导出到手机");
            assertTrue(app.describe(), app.toasts().contains("保存成功！"));
            // The export goes into a 礼物赠送记录 subfolder of that root, and exactly one file is
            // expected there.
            File[] exported = new File(storage.getRoot(), "礼物赠送记录").listFiles();
            assertEquals(1, exported.length);
            assertTrue(exported[0].getName(), exported[0].getName().endsWith(".xls"));
            jxl.Sheet sheet = jxl.Workbook.getWorkbook(exported[0]).getSheet(0);
            assertEquals(2, sheet.getRows()); // the header and the gift sent
            // jxl's getCell takes the column first, then the row, so row 1 is the first data row
            // after the header. Columns 0, 4 and 6 hold the customer's name, the gift's name and
            // the remark.
            assertEquals("王先生", sheet.getCell(0, 1).getContents());
            assertEquals("水果篮", sheet.getCell(4, 1).getContents());
            assertEquals("谢谢照顾", sheet.getCell(6, 1).getContents());
        } finally {
            AppConstants.empty = storageRoot;
        }
    }

    /** A customer's gift to the seeded carer, sent now. */
    private void giftSent() throws IOException {
        // gift-2 gets a cover from keptPicture so the sent-gift row has an image to draw, as the
        // picture check needs.
        backend.records().find("gifts", "id", "gift-2").addProperty("cover", keptPicture("gifts/fruit.png"));
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("giftId", "gift-2");
        order.addProperty("escorterId", "carer-1");
        order.addProperty("customName", "王先生");
        order.addProperty("customTel", "13900000000");
        order.addProperty("amount", 29.9);
        order.addProperty("remark", "谢谢照顾");
        // sendTime is now, so the order falls within both the sent list and the last month's
        // export.
        order.addProperty("sendTime", System.currentTimeMillis());
        backend.records().add("giftOrders", order);
    }
}
