// Stand-in for the GPrinter SDK (vendor printer SDK), not served: EthernetPort, the port of a network (Wi-Fi) printer.
package com.gprinter.io;

import com.gprinter.bean.PrinterDevices;

public class EthernetPort extends PortManager {
    public EthernetPort(PrinterDevices devices) {
        super(devices);
    }
}
