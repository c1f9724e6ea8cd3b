// Stand-in for the Tencent map SDK (its vector map engine is native code, and 4.3.9.9, the version served, lacks
// this class): TencentMapInitializer, the SDK's privacy consent.
package com.tencent.tencentmap.mapsdk.maps;

public final class TencentMapInitializer {
    /** The privacy terms cover what the SDK sends to its servers; this stand-in sends nothing. */
    public static void setAgreePrivacy(boolean agree) {
    }
}
