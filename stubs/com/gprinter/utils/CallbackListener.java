// Stand-in for the GPrinter SDK (vendor printer SDK), not served: CallbackListener, told how connecting to a printer
// goes.
package com.gprinter.utils;

import com.gprinter.bean.PrinterDevices;

public interface CallbackListener {
    void onConnecting();

    void onCheckCommand();

    void onSuccess(PrinterDevices devices);

    void onReceive(byte[] data);

    void onFailure();

    void onDisconnect();
}
