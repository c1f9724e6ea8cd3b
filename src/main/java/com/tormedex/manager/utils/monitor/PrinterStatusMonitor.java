package com.tormedex.manager.utils.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

/**
 * Watches the GPS location setting, which Bluetooth printer discovery and location search need,
 * and reports each switch on or off to the callback until released.
 */
public class PrinterStatusMonitor {

    private final Context context;
    private final PrinterStatusCallback callback;
    private final LocationManager locationManager;
    private boolean gpsEnabled;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean enabled = isGpsEnabled();
            // The system sends the change once per provider, so only a real switch is reported.
            if (enabled != gpsEnabled) {
                gpsEnabled = enabled;
                callback.onGpsStateChanged(enabled);
            }
        }
    };

    public PrinterStatusMonitor(Context context, PrinterStatusCallback callback) {
        this.context = context;
        this.callback = callback;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.gpsEnabled = isGpsEnabled();
        context.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        registered = true;
    }

    private boolean isGpsEnabled() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void release() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
