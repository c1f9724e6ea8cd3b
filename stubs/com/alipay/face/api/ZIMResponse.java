// Stand-in for the Aliyun face verification SDK (ZIM), not served: a camera and identity service. ZIMResponse, the
// outcome of a verification (code 1000 when the face was verified).
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
}
