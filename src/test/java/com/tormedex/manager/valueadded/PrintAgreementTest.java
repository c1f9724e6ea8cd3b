/*
 * Extends OrderMoneyTest so it can use addOrder and openDetail. openAgreements seeds one active
 * agreement and an order, then opens the order's agreement-printing screen. The first test grants
 * location and storage and sends the chosen agreement to a paired printer. The second leaves
 * storage ungranted and checks that closing the permission prompt leaves the print screen usable.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.Print.SelectPrintingDeviceActivity;
import com.tormedex.manager.activitys.ProtocolManagement.ProtocolPrintActivity;
import com.tormedex.manager.ordermoney.OrderMoneyTest;

import org.junit.Test;

/** An order's service agreements: the chosen ones rendered to pictures and sent to the ticket printer. */
public class PrintAgreementTest extends OrderMoneyTest {

    /** A service agreement and an order; the manager opens the order's 协议票据. */
    private void openAgreements() {
        // Seeded for company-1, so that the agreement list for this company's order shows 陪护服务协议.
        JsonObject agreement = new JsonObject();
        agreement.addProperty("companyId", "company-1");
        agreement.addProperty("protocolTitle", "陪护服务协议");
        agreement.addProperty("protocolType", 2);
        agreement.addProperty("status", 1);
        agreement.addProperty("isNew", true);
        agreement.addProperty("content", "<p>甲方委托乙方提供陪护服务。</p>");
        agreement.addProperty("createTime", System.currentTimeMillis());
        backend.records().add("agreements", agreement);
        JsonObject order = addOrder(2, 3, 600);
        signInAsManager();
        openDetail(order);
        app.tap("rlTicketPrinting");
        app.tap("协议票据");
    }

    @Test
    public void aChosenAgreementIsPrinted() {
        // The printer is paired before the screens open, so the device list can offer it by name.
        app.pair("GP-M322");
        // All four permissions are granted up front; the other test grants none of them, which is
        // how it reaches the storage prompt.
        app.allow(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openAgreements();
        assertShown(ProtocolPrintActivity.class, app.current());
        assertTrue(app.describe(), app.shows("陪护服务协议"));
        // Selects the listed agreement; confirmPrinting then renders it and moves to device
        // selection.
        app.tap("ivSelectResult");
        app.tap("confirmPrinting");
        assertShown(SelectPrintingDeviceActivity.class, app.current());
        app.tap("GP-M322");
        assertTrue(app.describe(), app.toasts().contains("发送成功！"));
    }

    @Test
    public void withoutStorageTheScreenIsFreedAfterThePermissionPrompt() {
        app.pair("GP-M322");
        openAgreements();
        app.tap("ivSelectResult");
        app.tap("confirmPrinting");
        // With no storage grant, confirming shows the permission prompt instead of moving on.
        assertTrue(app.describe(), app.shows("需要储存权限才能使用!"));
        app.tap("iv_close");
        // After the prompt is closed, neither the waiting message nor any extra window may remain,
        // so the print screen is the only window left and accepts input again.
        assertFalse(app.describe(), app.shows("截屏中请耐心等待！"));
        assertShown(ProtocolPrintActivity.class, app.current());
        assertTrue(app.describe(), app.windows().size() == 1);
    }
}
