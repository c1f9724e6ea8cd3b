// Stand-in for the GPrinter SDK (vendor printer SDK), not served: PrinterDevices, which printer to connect to and how.
package com.gprinter.bean;

import android.content.Context;

import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;

public class PrinterDevices {
    private final Context context;
    private final ConnMethod connMethod;
    private final String macAddress;
    private final Command command;
    private final CallbackListener callbackListener;

    private PrinterDevices(Build build) {
        context = build.context;
        connMethod = build.connMethod;
        macAddress = build.macAddress;
        command = build.command;
        callbackListener = build.callbackListener;
    }

    public ConnMethod getConnMethod() {
        return connMethod;
    }

    public Command getCommand() {
        return command;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public CallbackListener getCallbackListener() {
        return callbackListener;
    }

    /**
     * Only a Bluetooth MAC address can be set here; the GPrinter SDK's builder also takes the IP
     * address and port, USB device and serial-port settings that its other connection methods use.
     */
    public static class Build {
        private Context context;
        private ConnMethod connMethod;
        private String macAddress;
        private Command command;
        private CallbackListener callbackListener;

        public Build setContext(Context context) {
            this.context = context;
            return this;
        }

        public Build setConnMethod(ConnMethod connMethod) {
            this.connMethod = connMethod;
            return this;
        }

        public Build setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Build setCommand(Command command) {
            this.command = command;
            return this;
        }

        public Build setCallbackListener(CallbackListener callbackListener) {
            this.callbackListener = callbackListener;
            return this;
        }

        public PrinterDevices build() {
            return new PrinterDevices(this);
        }
    }
}
