// Stand-in for the WeChat OpenSDK (the served 6.8.34 fails bytecode verification on the JVM): IWXAPI, the app's
// line to WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean sendReq(BaseReq req);
}
