// Stand-in for the AMap 3D map SDK (its map engine is native code and the served 8.0.0 lacks the privacy calls):
// BitmapDescriptor, the picture of a marker.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
