// Stand-in for the GPrinter SDK (vendor printer SDK), not served: BluetoothPort, the port of a Bluetooth printer.
package com.gprinter.io;

import com.gprinter.bean.PrinterDevices;

public class BluetoothPort extends PortManager {
    public BluetoothPort(PrinterDevices devices) {
        super(devices);
    }
}
