// Stand-in for the Tencent map SDK (its vector map engine is native code): LatLng, a position in degrees.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class LatLng {
    public double latitude;
    public double longitude;
}
