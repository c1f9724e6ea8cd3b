// Stand-in for the GPrinter SDK (vendor printer SDK), not served: ConnMethod, how the printer is connected.
package com.gprinter.utils;

public enum ConnMethod {
    BLUETOOTH, BLE_BLUETOOTH, USB, WIFI, SERIALPORT
}
