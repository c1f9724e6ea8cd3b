// Stand-in for the Aliyun face verification SDK (ZIM), not served: a camera and identity service. ZIMFacade. There is
// no camera or verification service here: every verification answers, on the main thread, that the face was not
// verified (code 2006).
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ZIMFacade {
    private static final int CODE_NOT_VERIFIED = 2006;

    ZIMFacade() {
    }

    /** Prepares the SDK's camera and models; there are none here. */
    public static void install(Context context) {
    }

    /** The device facts the verification service is sent before a verification. */
    public static String getMetaInfos(Context context) {
        try {
            return new JSONObject()
                    .put("deviceType", "android")
                    .put("deviceModel", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("apdidToken", "")
                    .put("appName", context.getPackageName())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void verify(String certifyId, boolean useMsgBox, Map<String, String> extParams, ZIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ZIMResponse response = new ZIMResponse();
            response.code = CODE_NOT_VERIFIED;
            callback.response(response);
        });
    }
}
