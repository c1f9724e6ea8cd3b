/*
 * Opens pages of a WeChat mini program from the app: each of the two methods creates an API
 * instance, builds a launch request for the release build with the given id added to the page path
 * as a query parameter, and sends it to WeChat.
 */
package com.tormedex.manager.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniProgramLauncher {

    public static void openGiftListMiniProgram(Context context, String id) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始ID
        // The id is appended without encoding, so an id of 42 yields
        // /pages/nurse/giftList/giftList?id=42.
        req.path = "/pages/nurse/giftList/giftList?id=" + id;  // 要打开的页面路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 正式版
        api.sendReq(req);
    }

    public static void openNurseDetailMiniProgram(Context context, String id) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始ID
        req.path = "/pages/nurse/detail/detail?id=" + id;  // 要打开的页面路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 正式版
        api.sendReq(req);
    }

}
