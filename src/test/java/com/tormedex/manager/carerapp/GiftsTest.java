/*
 * Checks the carer app's received-gifts flow. A gift record is added to the backend before
 * sign-in; the test then drives the screens and checks both what is shown and what the records
 * hold. Opening a gift must mark its record and credit its amount to the carer's balance, which
 * the wallet then shows. A view intent carrying the push link must land on the gifts list.
 */
package com.tormedex.manager.carerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.StartActivity;
import com.tormedex.manager.activitys.gift.ReceivedGiftActivity;
import com.tormedex.manager.activitys.nurs.MyNursePurseActivity;

import org.junit.Test;

import backend.Records;

/** Gifts customers sent the carer: listed, one opened into the wallet; a pushed gift link opens the list. */
public class GiftsTest extends AppTest {

    /**
     * Adds one gift order for carer-1 in company-1, sent now, and returns the stored record so a
     * test can later check its flags.
     */
    private JsonObject gift(String from, String giftName, double amount) {
        JsonObject gift = new JsonObject();
        gift.addProperty("companyId", "company-1");
        gift.addProperty("escorterId", "carer-1");
        gift.addProperty("customName", from);
        gift.addProperty("giftName", giftName);
        gift.addProperty("giftAmount", amount);
        gift.addProperty("remark", "谢谢您的照顾");
        gift.addProperty("sendTime", System.currentTimeMillis());
        return backend.records().add("giftOrders", gift);
    }

    @Test
    public void carerOpensAGiftIntoTheWallet() {
        JsonObject gift = gift("王先生", "红包", 50);
        signInAsCarer();
        app.tap("iv_avatar");
        app.tap("rlReceivedGifts");
        assertShown(ReceivedGiftActivity.class, app.current());
        assertTrue(app.describe(), app.shows("王先生") && app.shows("留言：谢谢您的照顾"));

        app.tap("未打开");
        assertTrue(app.describe(), app.shows("奖励：50元") && app.shows("已打开"));
        assertTrue(Records.flag(gift, "open"));
        // The balance reads 50 afterwards, the gift's amount, so opening the gift credits it to
        // the carer's availableAmount.
        assertEquals(50.0, backend.records().find("carers", "id", "carer-1").get("availableAmount").getAsDouble(), 0.001);
        app.tap("purseButton");
        assertShown(MyNursePurseActivity.class, app.current());
        assertEquals(app.describe(), "50", app.text("mTv_number"));
    }

    @Test
    public void pushedGiftLinkOpensTheGifts() {
        gift("王先生", "锦旗", 20);
        signInAsCarer();
        // The link enters through StartActivity as the system would deliver it, after sign-in; a
        // push of type=5 is expected to route to the received gifts list.
        app.startFromSystem(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("tormedex://push?type=5")));
        assertShown(ReceivedGiftActivity.class, app.current());
        assertTrue(app.describe(), app.shows("锦旗"));
    }
}
