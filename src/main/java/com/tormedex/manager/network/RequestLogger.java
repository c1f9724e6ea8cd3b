package com.tormedex.manager.network;

import android.util.Log;

import java.util.Map;

/**
 * Logs each request's address and its parameters before they are signed and encrypted.
 */
public class RequestLogger {

    private static final String TAG = "devuser";

    public static void log(String url, String params) {
        Log.i(TAG, "请求地址: " + url + " 请求参数: " + params);
    }

    /**
     * The parameters as key=value pairs joined by '&'; a null map gives an empty string.
     */
    public static String format(Map<String, Object> data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
