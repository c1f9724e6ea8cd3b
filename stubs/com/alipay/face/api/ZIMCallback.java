// Stand-in for the Aliyun face verification SDK (ZIM), not served: a camera and identity service. ZIMCallback, told the
// outcome of a verification.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
