package com.tormedex.manager.finance;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tormedex.manager.AppDriver;
import com.tormedex.manager.wxapi.WXPayEntryActivity;

import backend.BackendServer;
import backend.Records;

import org.robolectric.RuntimeEnvironment;

/**
 * The tests' WeChat Pay: the user pays the newest prepay order in WeChat (the pay record is set paid,
 * as WeChat Pay's server tells the backend), and WeChat answers the app by starting its
 * WXPayEntryActivity with the SDK's pay response.
 */
public final class WeChatPay {

    private WeChatPay() {
    }

    public static void pay(BackendServer backend, AppDriver app) {
        JsonObject newest = null;
        for (JsonObject record : backend.records().all("payRecords")) {
            newest = record;
        }
        newest.addProperty("state", 1);
        answer(app, 0);
    }

    static void answer(AppDriver app, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Context context = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        MMessageActV2.send(context, args);
        app.settle();
    }

    static String state(BackendServer backend, String collection, String field) {
        return Records.text(backend.records().all(collection).get(0), field);
    }
}
