// Stand-in for the GPrinter SDK (vendor printer SDK), not served: PortManager, the connection to a printer. No printer
// can be reached from this host: opening a port reports connecting and then failure (to the device's
// CallbackListener, on the main thread), and a port that is not open refuses status queries and data with an
// IOException.
package com.gprinter.io;

import android.os.Handler;
import android.os.Looper;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;

import java.io.IOException;
import java.util.Vector;

public abstract class PortManager {
    private final PrinterDevices devices;

    PortManager(PrinterDevices devices) {
        this.devices = devices;
    }

    public boolean openPort() {
        CallbackListener listener = devices.getCallbackListener();
        if (listener != null) {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(listener::onConnecting);
            main.post(listener::onFailure);
        }
        return false;
    }

    public boolean closePort() {
        return true;
    }

    public Command getCommand() {
        return devices.getCommand();
    }

    public int getPrinterStatus(Command command) throws IOException {
        throw new IOException("printer not connected");
    }

    public boolean writeDataImmediately(Vector<Byte> data) throws IOException {
        throw new IOException("printer not connected");
    }
}
