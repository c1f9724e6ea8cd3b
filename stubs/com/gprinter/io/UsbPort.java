// Stand-in for the GPrinter SDK (vendor printer SDK), not served: UsbPort, the port of a USB printer.
package com.gprinter.io;

import com.gprinter.bean.PrinterDevices;

public class UsbPort extends PortManager {
    public UsbPort(PrinterDevices devices) {
        super(devices);
    }
}
