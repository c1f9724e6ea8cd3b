// Stand-in for the GPrinter SDK (vendor printer SDK), not served: BluetoothPort, the port of a Bluetooth printer. The
// printer is reached when it is paired with this device (among the Bluetooth adapter's bonded devices).
package com.gprinter.io;

import com.gprinter.bean.PrinterDevices;

public class BluetoothPort extends PortManager {
    public BluetoothPort(PrinterDevices devices) {
        super(devices);
    }

    @Override
    boolean reachable(PrinterDevices devices) {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        for (android.bluetooth.BluetoothDevice device : adapter.getBondedDevices()) {
            if (device.getAddress().equalsIgnoreCase(String.valueOf(devices.getMacAddress()))) {
                return true;
            }
        }
        return false;
    }
}
