// Stand-in for the AMap 3D map SDK (its map engine is native code and the served 8.0.0 lacks the privacy calls):
// MapsInitializer, the SDK's key and privacy consent.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static String apiKey;

    /** The key the map service is asked with; the stand-in asks no service. */
    public static void setApiKey(String key) {
        apiKey = key;
    }

    /** The privacy terms cover what the SDK sends to its servers; this stand-in sends nothing. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    /** The privacy terms cover what the SDK sends to its servers; this stand-in sends nothing. */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
