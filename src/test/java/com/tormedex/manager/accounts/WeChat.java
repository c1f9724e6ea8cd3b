package com.tormedex.manager.accounts;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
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

    private void answer(Class<?> entry, BaseResp resp) {
        Context context = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        MMessageActV2.send(context, args);
        app.settle();
    }
}
