// Stand-in for the WeChat OpenSDK (the served 6.8.34 fails bytecode verification on the JVM): IWXAPIEventHandler,
// told of WeChat's requests and answers.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
