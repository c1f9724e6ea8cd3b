/*
 * Drives the manager app through carer settlement statements, seeding one ended order through
 * FinanceData and checking both the screens and the backend's stored records. openStatements signs
 * in and walks to the billing list, and statement() reads the first carerStatements record, which
 * is the one on screen. The tests cover: paying from the company wallet (500 becomes 200, the
 * carer gets 300); a refused payment when the wallet is empty; setting the carer's share as an
 * amount or a percentage; voiding with a required reason; and recording a payment made by other
 * means from the order detail. The export test points AppConstants.empty at a temporary folder and
 * puts it back in a finally block.
 */
package com.tormedex.manager.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.BillingDetailsActivity;
import com.tormedex.manager.activitys.CaregiverBillingActivity;
import com.tormedex.manager.activitys.OrderCaregiverBillingActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.api.AppConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Carer settlement statements (Carers tab > 护工结算 [019]): listed by month, paid, adjusted, voided, exported. */
public class SettlementStatementTest extends AppTest {

    /**
     * JUnit creates this folder before each test and deletes it after; the export test uses it as
     * the storage root so it can list and read the written file.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Shared entry for the listing tests: it signs in, opens the Carers tab and its billing row,
     * and fails unless the billing list activity is in front.
     */
    private void openStatements() {
        signInAsManager();
        app.tap("护工");
        app.tap("rlCaregiverBilling");
        assertShown(CaregiverBillingActivity.class, app.current());
    }

    /**
     * Takes the first carerStatements record; each test seeds a single ended order, so this is the
     * statement the screens act on.
     */
    private JsonObject statement() {
        return backend.records().all("carerStatements").get(0);
    }

    @Test
    public void managerPaysAStatementFromTheCompanyWalletAndExportsTheMonth() throws Exception {
        // From the later asserts, this order gives a 400 total with a 300 carer share. The wallet
        // is set to 500 so the 300 payment can succeed and leave 200.
        FinanceData.endedOrder(backend.records(), "张三", 2, 200, 150);
        backend.records().find("companies", "id", "company-1").addProperty("walletAmount", 500);
        openStatements();
        assertEquals(app.describe(), "李护工", app.text("nurse_name"));
        assertEquals("300元", app.text("labor_cost"));
        assertEquals("服务客户：张三(*1234)", app.text("customer_name"));

        app.tap("exception_handling");
        assertEquals(app.describe(), "400", app.text("totalAmountText"));
        app.tap("salaryOption");
        app.tap("settlementConfirmButton");
        assertEquals(app.describe(), "平台代发", app.text("pay_type"));
        // State 1 after paying. The refused test shows 2 for an open statement, and the void test
        // shows 3.
        assertEquals(1, Records.number(statement(), "state"));
        assertEquals(200, Records.number(backend.records().find("companies", "id", "company-1"), "walletAmount"));
        assertEquals(300, Records.number(backend.records().find("carers", "id", "carer-1"), "availableAmount"));

        // Keeps the current storage root so the finally block can restore it; without that, later
        // tests would write under a folder JUnit has already deleted.
        String storageRoot = AppConstants.empty;
        AppConstants.empty = storage.getRoot().getPath(); // the device's storage the exports go to
        try {
            app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE");
            app.tap("导出");
            app.tap("tv_export_save");
            File[] exported = new File(storage.getRoot(), "护工结算").listFiles();
            assertEquals(1, exported.length);
            // Opens the exported file with JXL and reads the first sheet. Row 0 is the header and
            // row 1 is the statement, so cells are read as (column, 1).
            jxl.Sheet sheet = jxl.Workbook.getWorkbook(exported[0]).getSheet(0);
            assertEquals(2, sheet.getRows()); // the header and the month's statement
            assertEquals("心内科", sheet.getCell(1, 1).getContents());
            assertEquals("李护工", sheet.getCell(2, 1).getContents());
            assertEquals("100", sheet.getCell(9, 1).getContents()); // 管理费: 400 less the carer's 300
            assertEquals("300", sheet.getCell(10, 1).getContents());
            assertEquals("已发放", sheet.getCell(11, 1).getContents());
        } finally {
            AppConstants.empty = storageRoot;
        }
    }

    @Test
    public void payingFromAnEmptyWalletIsRefusedAndTheStatementStaysOpen() {
        FinanceData.endedOrder(backend.records(), "张三", 2, 200, 150);
        openStatements();
        app.tap("exception_handling");
        app.tap("salaryOption");
        app.tap("settlementConfirmButton");
        // The wallet was never funded in this test, so the 300 payment is refused with a toast.
        assertTrue(app.describe(), app.toasts().contains("公司账户余额不足，请先充值"));
        // Still 2: the refused payment leaves the statement open.
        assertEquals(2, Records.number(statement(), "state"));
    }

    @Test
    public void managerSetsTheCarersShareAsAnAmountWithCents() {
        FinanceData.endedOrder(backend.records(), "张三", 2, 200, 150);
        openStatements();
        app.tap("李护工");
        app.tap("llProportion");
        app.tap("输入具体金额");
        // A value with cents is accepted and shown unchanged, not rounded to whole yuan.
        app.type("edt_caregiver_fee_input", "299.98");
        app.tap("btn_confirm");
        assertEquals(app.describe(), "299.98", app.text("tvPrice"));
    }

    @Test
    public void managerChangesTheCarersShareThenVoidsTheStatement() {
        FinanceData.endedOrder(backend.records(), "张三", 2, 200, 150);
        openStatements();
        app.tap("李护工");
        assertShown(BillingDetailsActivity.class, app.current());
        // 75% is the seeded share: 300 of the 400 total.
        assertEquals(app.describe(), "(75%)", app.text("tvProportion"));
        app.tap("llProportion");
        // The amount option is not chosen here, so 80 is taken as a percentage: 80% of 400 gives
        // the 320 checked below.
        app.type("edt_caregiver_fee_input", "80");
        app.tap("btn_confirm");
        assertEquals(app.describe(), "(80%)", app.text("tvProportion"));
        assertEquals("320", app.text("tvPrice"));

        app.tap("作废");
        app.tap("btn_void_confirm");
        // The first confirm with an empty reason is refused; only the second, after a reason is
        // typed, goes on to the final confirm.
        assertTrue(app.describe(), app.toasts().contains("请输入作废的原因！"));
        app.type("et_reason", "客户投诉");
        app.tap("btn_void_confirm");
        app.tap("confirm_button");
        assertEquals(app.describe(), "客户投诉", app.text("tvReasonVoiding"));
        assertEquals(3, Records.number(statement(), "state"));
    }

    @Test
    public void managerRecordsAnOrdersStatementPaidByOtherMeansFromItsDetail() {
        JsonObject order = FinanceData.endedOrder(backend.records(), "张三", 2, 200, 150);
        signInAsManager();
        // Starts the order detail directly, with orderNum set to the seeded order's id, instead of
        // reaching it through the order list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderNum", Records.text(order, "id"));
        app.launch(OrderDetailActivity.class, intent);
        // Clears any dialogs the detail shows on open, so the tap on the billing button reaches
        // the screen.
        app.closeDialogs();
        app.tap("btnCaregiverBilling");
        assertShown(OrderCaregiverBillingActivity.class, app.current());
        assertEquals(app.describe(), "300元", app.text("labor_cost"));

        app.tap("exception_handling");
        // salaryOption is not tapped, so the confirm records the payment as 其他方式 (payType 2). The
        // wallet and the carer's balance both stay at 0.
        app.tap("settlementConfirmButton");
        assertEquals(app.describe(), "其他方式", app.text("pay_type"));
        assertEquals(2, Records.number(statement(), "payType"));
        assertEquals(0, Records.number(backend.records().find("companies", "id", "company-1"), "walletAmount"));
        assertEquals(0, Records.number(backend.records().find("carers", "id", "carer-1"), "availableAmount"));
    }
}
