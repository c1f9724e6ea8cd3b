/*
 * Exercises what starts the app from outside: a launch with a session already saved, deep links,
 * WeChat's message, login and payment callbacks, the system network broadcast, and the page marks
 * sent to the backend. carerSignedInBefore writes the preferences and session a carer login would
 * leave, so a test can launch without logging in. payWithWeChat takes a manager from the recharge
 * screen into WeChat Pay; the two payment tests then feed different results back through the
 * WeChat helper.
 */
package com.tormedex.manager.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.NurseMainActivity;
import com.tormedex.manager.activitys.StartActivity;
import com.tormedex.manager.activitys.authentication.RechargeAmountActivity;
import com.tormedex.manager.activitys.gift.ReceivedGiftActivity;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.receiver.NetworkReceiver;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.wxapi.WXPayEntryActivity;

import backend.Records;

import common.event.bus.EventBusHelper;
import common.event.bus.annotation.OnEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** What the system and WeChat start: the launch with a kept session, WeChat's entries, the network watch, page marks. */
public class PlatformTest extends AppTest {

    /** The preferences a carer's login leaves, with the session the stand-in handed out. */
    private void carerSignedInBefore() {
        // The token here must match the one saved with saveDesToken below, so that the backend
        // accepts the kept session.
        JsonObject session = new JsonObject();
        session.addProperty("token", "carer-session");
        session.addProperty("role", "carer");
        session.addProperty("accountId", "carer-1");
        backend.records().add("sessions", session);
        // Setting privacyPolicy skips the consent step the launcher would otherwise show.
        UserPrefs.putBoolean("privacyPolicy", true);
        UserPrefs.saveAccountType(AccountType.Nurse);
        UserPrefs.saveDesToken("carer-session");
        UserPrefs.saveUserId("carer-1");
    }

    @Test
    public void aKeptSessionOpensTheHomeAndALinkItsPage() {
        carerSignedInBefore();
        // The link's query is expected to route the launch to ReceivedGiftActivity instead of the
        // plain home.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .setData(Uri.parse("tormedex://open?type=5&id=gift-1"));
        app.launch(StartActivity.class, link);
        assertShown(ReceivedGiftActivity.class, app.current());
        // Going back must reach the carer home, so the linked page has to be opened on top of the
        // home rather than in its place.
        app.back();
        assertShown(NurseMainActivity.class, app.current());
    }

    @Test
    public void weChatOpensTheAppFromItsMessage() {
        carerSignedInBefore();
        new WeChat(backend, app).openMessage("from a chat");
        assertShown(NurseMainActivity.class, app.current());
    }

    /** Opens the wallet recharge as the company account screen does and pays 100 with WeChat Pay. */
    private JsonObject payWithWeChat() {
        signInAsManager();
        // The recharge screen is started from the current activity, as the account screen does,
        // and settle runs the pending work so that it becomes current.
        app.current().startActivity(new Intent(app.current(), RechargeAmountActivity.class));
        app.settle();
        app.type("mTv_je", "100");
        app.tap("clWeChat");
        app.tap("btnConfirm");
        assertShown(WXPayEntryActivity.class, app.current());
        // Confirming creates a WalletRecharge pay record for the company's wallet with amount 100;
        // it is returned so a test can mark it paid.
        JsonObject record = backend.records().find("payRecords", "type", "WalletRecharge");
        assertEquals("wallet-company-1", Records.text(record, "walletId"));
        assertEquals(100, record.get("amount").getAsDouble(), 0);
        return record;
    }

    @Test
    public void weChatPayPaysAWalletRecharge() {
        JsonObject record = payWithWeChat();
        record.addProperty("state", 1);          // WeChat Pay's notice to the server
        // Result code 0 is WeChat Pay's success; the record was marked paid first, so the app can
        // confirm it and return to the home.
        new WeChat(backend, app).payResult(0);
        assertTrue(app.describe(), app.toasts().contains("支付完成！"));
        assertShown(com.tormedex.manager.activitys.AdminMainActivity.class, app.current());
    }

    @Test
    public void aCancelledWeChatPaymentSaysSo() {
        payWithWeChat();
        // Result code -2 is WeChat Pay's user cancel: the recharge screen stays and says so.
        new WeChat(backend, app).payResult(-2);
        assertShown(RechargeAmountActivity.class, app.current());
        assertTrue(app.describe(), app.toasts().contains("您取消了支付！"));
    }

    /** Receives the network watch's events as a screen would. */
    public static class NetworkListener {
        /**
         * Events are kept in arrival order, so the test can compare the whole sequence.
         */
        final List<Object> states = new ArrayList<>();

        /**
         * The event name must match the one passed to unregister below.
         */
        @OnEvent("NETWORK_CONNECTION_STATE_CHANGE")
        void onChange(NetworkReceiver.ConnectionState state) {
            states.add(state);
        }
    }

    @Test
    public void theSystemsNetworkBroadcastReachesTheApp() {
        openLogin();
        NetworkListener listener = new NetworkListener();
        EventBusHelper.register(listener);
        try {
            // A lost Wi-Fi connection followed by a connected mobile one, each settled before the
            // next, is expected to give DISCONNECTION and then CONNECTION.
            NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
            app.settle();
            NetworkInfo back = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, back));
            app.settle();
            assertEquals(List.of(NetworkReceiver.ConnectionState.DISCONNECTION, NetworkReceiver.ConnectionState.CONNECTION),
                    listener.states);
        } finally {
            // Unregistering in finally keeps the listener from receiving events in later tests
            // even when an assertion fails.
            EventBusHelper.unregister(listener, "NETWORK_CONNECTION_STATE_CHANGE");
        }
    }

    @Test
    public void openingSettingsMarksThePageForTheCompany() {
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("setting");
        // The mark is looked up by its event code; its user fields must name manager-1, company-1
        // and user type "1".
        JsonObject mark = backend.records().find("funnelMarks", "eventCode", "qr0hxi");
        assertEquals("manager-1", Records.text(mark, "userId"));
        assertEquals("company-1", Records.text(mark, "escortCompanyId"));
        assertEquals("1", Records.text(mark, "userType"));
    }
}
