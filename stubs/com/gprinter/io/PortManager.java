// Stand-in for the GPrinter SDK (vendor printer SDK), not served: PortManager, the connection to a printer. Opening a
// port reports connecting and then success or failure (to the device's CallbackListener, on the main thread): only a
// port that can reach its printer opens (see reachable; none by default). An open port reports a ready printer
// (status 0) and takes the data, as the printer receives it; a port that is not open refuses status queries and
// data with an IOException.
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

    private boolean open;

    /** Whether the printer of these devices can be reached from here. */
    boolean reachable(PrinterDevices devices) {
        return false;
    }

    public boolean openPort() {
        open = reachable(devices);
        CallbackListener listener = devices.getCallbackListener();
        if (listener != null) {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(listener::onConnecting);
            main.post(() -> {
                if (open) {
                    listener.onSuccess(devices);
                } else {
                    listener.onFailure();
                }
            });
        }
        return open;
    }

    public boolean closePort() {
        open = false;
        return true;
    }

    public Command getCommand() {
        return devices.getCommand();
    }

    public int getPrinterStatus(Command command) throws IOException {
        if (!open) {
            throw new IOException("printer not connected");
        }
        return 0;
    }

    public boolean writeDataImmediately(Vector<Byte> data) throws IOException {
        if (!open) {
            throw new IOException("printer not connected");
        }
        return true;
    }
}
