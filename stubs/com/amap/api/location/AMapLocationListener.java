// Stand-in for the AMap location SDK (the served 6.5.1 reports to amap.com hosts): AMapLocationListener, told
// each position fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
