// Stand-in for the GPrinter SDK (vendor printer SDK), not served: SerialPort, the port of a serial-port printer.
package com.gprinter.io;

import com.gprinter.bean.PrinterDevices;

public class SerialPort extends PortManager {
    public SerialPort(PrinterDevices devices) {
        super(devices);
    }
}
