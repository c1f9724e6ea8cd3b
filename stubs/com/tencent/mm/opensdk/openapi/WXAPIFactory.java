// Stand-in for the WeChat OpenSDK (the served 6.8.34 fails bytecode verification on the JVM): WXAPIFactory. WeChat
// is not installed on this host: requests are not sent (sendReq answers false, so nothing is paid, no mini
// program opens) and no intent carries a WeChat message (handleIntent answers false).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
