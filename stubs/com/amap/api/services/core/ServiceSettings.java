// Stand-in for the AMap search SDK (the served 9.7.1 searches on amap.com hosts, which this host does not reach):
// ServiceSettings, the SDK's privacy consent.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    /** The privacy terms cover what the SDK sends to its servers; this stand-in sends nothing. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    /** The privacy terms cover what the SDK sends to its servers; this stand-in sends nothing. */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
