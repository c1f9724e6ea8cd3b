package com.tormedex.manager.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tormedex.manager.AppDriver;
import com.tormedex.manager.wxapi.WXEntryActivity;
import com.tormedex.manager.wxapi.WXPayEntryActivity;

import backend.BackendServer;

import org.robolectric.RuntimeEnvironment;

/**
 * The tests' WeChat: answers the app the way the WeChat app does, by starting the app's
 * WXEntryActivity / WXPayEntryActivity with an SDK message (the SDK's own channel, checksum and
 * token), and hands out auth codes as WeChat's server does (kept in the stand-in's "weixinCodes").
 */
final class WeChat {

    private final BackendServer backend;
    private final AppDriver app;

    WeChat(BackendServer backend, AppDriver app) {
        this.backend = backend;
        this.app = app;
    }

    /** The user (openid) signs in with WeChat and agrees: the app gets an auth code for them. */
    void authorize(String openid) {
        String code = "code-" + openid + "-" + System.nanoTime();
        JsonObject record = new JsonObject();
        record.addProperty("code", code);
        record.addProperty("openid", openid);
        backend.records().add("weixinCodes", record);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_login";
        answer(WXEntryActivity.class, resp);
    }

    /** The user closes the sign-in in WeChat. */
    void cancelAuthorization() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(WXEntryActivity.class, resp);
    }

    /** WeChat Pay's answer to a payment (0 paid, -2 cancelled). */
    void payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        answer(WXPayEntryActivity.class, resp);
    }

    /** The user taps the app's message in a WeChat chat: WeChat opens the app with it. */
    void openMessage(String extInfo) {
        WXAppExtendObject object = new WXAppExtendObject();
        object.extInfo = extInfo;
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(object);
        req.message.messageExt = extInfo;
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        send(WXEntryActivity.class, bundle);
    }

    private void answer(Class<?> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        send(entry, bundle);
    }

    /** Starts the app's entry with the message the way WeChat does; with no app open, as a fresh start. */
    private void send(Class<?> entry, Bundle bundle) {
        Context context = RuntimeEnvironment.getApplication();
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.launchMode = 1;                 // a plain start, not through a PendingIntent
        Intent[] sent = new Intent[1];
        MMessageActV2.send(new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        }, args);
        if (app.current() == null) {
            app.launch(entry.asSubclass(Activity.class), sent[0]);
        } else {
            context.startActivity(sent[0]);
            app.settle();
        }
    }
}
