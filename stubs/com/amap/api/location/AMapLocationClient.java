// Stand-in for the AMap location SDK (the served 6.5.1 reports to amap.com hosts): AMapLocationClient. Positions
// come from the host's LocationManager (its last known network/GPS fix); the address of a fix comes from the
// fix's extras (keys province, city, district, street, streetNum, poiName, aoiName, address, cityCode, adCode),
// as the host's location provider sets them. Fixes are delivered on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Runnable locate = this::locate;

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
    }

    /** The privacy terms cover what the SDK sends to its servers; this client sends nothing. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    /** The privacy terms cover what the SDK sends to its servers; this client sends nothing. */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        if (!started) {
            return;
        }
        AMapLocation fix = lastKnownFix();
        if (!option.needAddress && fix.getErrorCode() == 0) {
            fix.dropAddress();
        }
        if (option.onceLocation) {
            started = false;
        } else {
            handler.postDelayed(locate, option.interval);
        }
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }

    private AMapLocation lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
                best = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
                Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gps != null && (best == null || gps.getTime() > best.getTime())) {
                    best = gps;
                }
            }
        } catch (SecurityException e) {
            return AMapLocation.failure(ERROR_NO_PERMISSION, "缺少定位权限");
        }
        if (best == null) {
            return AMapLocation.failure(ERROR_NO_FIX, "定位失败，没有可用的位置信息");
        }
        return new AMapLocation(best);
    }
}
