// Stand-in for the GPrinter SDK (vendor printer SDK), not served: BleBluetoothPort, the port of a Bluetooth LE printer.
package com.gprinter.io;

import com.gprinter.bean.PrinterDevices;

public class BleBluetoothPort extends PortManager {
    public BleBluetoothPort(PrinterDevices devices) {
        super(devices);
    }
}
