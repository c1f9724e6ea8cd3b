// Stand-in for the AMap 3D map SDK (its map engine is native code and the served 8.0.0 lacks the privacy calls):
// Marker, a picture pinned to a position on the map.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;
    private final int period = 1;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** The number of frames between icon changes of an animated marker; a still marker has 1. */
    public int getPeriod() {
        return period;
    }
}
