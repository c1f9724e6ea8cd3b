// Stand-in for the AMap 3D map SDK (its map engine is native code and the served 8.0.0 lacks the privacy calls):
// CameraUpdate, a move of the map's camera: to a centre and zoom, or to show bounds.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
