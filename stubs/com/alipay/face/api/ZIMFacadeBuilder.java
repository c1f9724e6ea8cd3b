// Stand-in for the Aliyun face verification SDK (ZIM), not served: a camera and identity service. ZIMFacadeBuilder.
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
