// Stand-in for the WeChat OpenSDK (the served 6.8.34 fails bytecode verification on the JVM): WXMediaMessage, a
// message carried between the app and WeChat.
package com.tencent.mm.opensdk.modelmsg;

public final class WXMediaMessage {
    public String messageExt;
}
