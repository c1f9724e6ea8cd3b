// Stand-in for the WeChat OpenSDK (the served 6.8.34 fails bytecode verification on the JVM): BaseReq, a request
// between the app and WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
