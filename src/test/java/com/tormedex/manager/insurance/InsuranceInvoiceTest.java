/*
 * Checks invoicing of insurance policies: the list of paid policies not yet invoiced, invoicing
 * them as one batch, downloading the e-invoice once it is issued, and listing the batch's
 * policies. invoice seeds batches directly, so the second test can check that a row's download
 * uses that row's own batch. Storage permissions are granted so the PDF can be written.
 */
package com.tormedex.manager.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.insuranceServices.IncludeListActivity;
import com.tormedex.manager.activitys.insuranceServices.InsuranceBillingRecordActivity;
import com.tormedex.manager.activitys.insuranceServices.NotInvoicedPolicyListActivity;
import com.tormedex.manager.activitys.insuranceServices.PreviewPDFActivity;

import backend.Records;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** Insurance invoices: the paid policies not yet invoiced are invoiced as one batch, its policies and e-invoice. */
public class InsuranceInvoiceTest extends AppTest {

    @Test
    public void paidPoliciesAreInvoicedAsABatchWhoseEInvoiceOpensOnceIssued() {
        // Of the three policies, only the two passed true are listed and invoiced, and their total
        // is 240.
        Policies.policy(backend.records(), "TB000031", true, -10, 300, "carer-1");
        Policies.policy(backend.records(), "TB000032", true, 5, 370, "carer-1");
        Policies.policy(backend.records(), "TB000033", false, 5, 370, "carer-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signInAsManager();
        app.tap("rlInsuranceServices");
        app.tap("我的");
        app.tap("clInsuranceInvoice");
        assertShown(InsuranceBillingRecordActivity.class, app.current());
        app.tap("去开票");
        assertShown(NotInvoicedPolicyListActivity.class, app.current());
        assertEquals(app.describe(), "240", app.text("totalAmount"));
        assertTrue(app.describe(), app.shows("投保单号：TB000031") && !app.shows("投保单号：TB000033"));
        // 全部开票 invoices every listed policy as one batch and returns to the record list.
        app.tap("全部开票");

        assertShown(InsuranceBillingRecordActivity.class, app.current());
        // The new batch shows as 开票中 until its state changes.
        assertTrue(app.describe(), app.shows("本次开票包含 2 个订单") && app.shows("开票中"));
        List<JsonObject> invoices = backend.records().all("insuranceInvoices");
        assertEquals(1, invoices.size());
        assertEquals(240.0, invoices.get(0).get("amount").getAsDouble(), 0.001);
        // Setting state 2 marks the batch as issued, and 刷新状态 reloads the list so that 下载发票 can be
        // tapped.
        invoices.get(0).addProperty("state", 2);
        app.tap("刷新状态");
        app.tap("下载发票");
        assertShown(PreviewPDFActivity.class, app.current());
        assertTrue(new File(app.current().getIntent().getStringExtra("filePath")).length() > 0);
        app.back();
        // The batch row opens the list of policies it includes.
        app.tap("本次开票包含 2 个订单");
        assertShown(IncludeListActivity.class, app.current());
        assertTrue(app.describe(), app.shows("投保单号：TB000031") && app.shows("投保单号：TB000032"));
        // Each invoiced policy's order stores the batch id as invoiceId.
        assertEquals(Records.text(invoices.get(0), "id"),
                Records.text(backend.records().find("insuranceOrders", "id", "insure-TB000032"), "invoiceId"));
    }

    @Test
    public void theEInvoiceOfALaterRowIsSavedUnderItsOwnBatch() {
        // The older batch is issued (state 2) and the newer one is not. The 下载发票 tap is therefore
        // expected to act on the second row.
        JsonObject issued = invoice(2, System.currentTimeMillis() - 60_000L);
        invoice(1, System.currentTimeMillis());             // the newer batch, still being issued, is the first row
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signInAsManager();
        app.tap("rlInsuranceServices");
        app.tap("我的");
        app.tap("clInsuranceInvoice");
        app.tap("下载发票");
        assertShown(PreviewPDFActivity.class, app.current());
        String file = app.current().getIntent().getStringExtra("filePath");
        // The file name is 电子发票 followed by the issued batch's id and .pdf, not the first row's
        // id.
        assertTrue(file, file.endsWith("电子发票" + Records.text(issued, "id") + ".pdf"));
    }

    /**
     * Adds an invoice batch for the seeded company with a fixed amount of 120 and one order. state
     * decides whether it is issued, and dateTime decides its place in the list.
     */
    private JsonObject invoice(int state, long dateTime) {
        JsonObject invoice = new JsonObject();
        invoice.addProperty("companyId", "company-1");
        invoice.addProperty("dateTime", dateTime);
        invoice.addProperty("state", state);
        invoice.addProperty("amount", 120.0);
        invoice.addProperty("orderCount", 1);
        return backend.records().add("insuranceInvoices", invoice);
    }
}
