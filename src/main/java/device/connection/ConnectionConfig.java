/*
 * Holds the settings for one printer connection (method, address, device, context, timeouts,
 * callback and command set) as a mostly read-only value built through the nested Builder. A caller
 * chains Builder setters, then calls build(), which hands the builder to the private constructor
 * to copy its fields. After that, readers use the getters, and toString renders a short summary
 * whose lines depend on the connection method.
 */
package device.connection;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;

public class ConnectionConfig {
    private boolean autoReconnect;
    private ConnMethod type;
    private String mac;
    private String name;
    private int port;
    private String ip;
    private UsbDevice usbDevice;
    private Context context;
    /**
     * Both timeouts are plain ints, so they stay 0 unless a value is copied in from the builder.
     */
    private int connectTimeout;
    private int readTimeout;
    private com.gprinter.utils.CallbackListener callback;
    private Command command;
    private String path;
    private int baudRate;

    public int getBaudRate() {
        return baudRate;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public com.gprinter.utils.CallbackListener getCallback() {
        return callback;
    }

    public Command getCommand() {
        return command;
    }

    public ConnMethod getType() {
        return type;
    }

    public Context getContext() {
        return context;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    /**
     * Name and command are the only fields that can change after build.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    @Override
    public String toString() {
        // type must be non-null here, since type.toString() and the switch both dereference it and
        // would throw a NullPointerException.
        String str = type.toString() + "\n";
        // Each case adds only the fields that matter for that method; a method not listed leaves
        // just the first line.
        switch (type) {
            case BLUETOOTH:
            case BLE_BLUETOOTH:
                str += "Name:\t" + name + "\nMac:\t" + mac + "\n";
                break;
            case USB:
                // For USB, usbDevice must be non-null. Ids print as four-digit lowercase hex
                // followed by decimal, so a product id of 1234 becomes "04d2 (1234)".
                str += usbDevice.getDeviceName() +
                        "\npid:\t" + String.format("%04x", usbDevice.getProductId()) + " (" + usbDevice.getProductId() + ")" +
                        "\nvid:\t" + String.format("%04x", usbDevice.getVendorId()) + " (" + usbDevice.getVendorId() + ")\n";
                break;
            case WIFI:
                str += "ip:\t" + ip + "\nport:\t" + port + "\n";
                break;
            case SERIALPORT:
                str += "Path:\t" + path + "\nBaudRate:\t" + baudRate + "\n";
                break;
        }
        return str;
    }

    /**
     * Private, so build() is the only way to create an instance, and its values are copied once at
     * that moment.
     */
    private ConnectionConfig(Builder builder) {
        type = builder.type;
        mac = builder.mac;
        name = builder.name;
        port = builder.port;
        ip = builder.ip;
        usbDevice = builder.usbDevice;
        context = builder.context;
        path = builder.path;
        baudRate = builder.baudRate;
        connectTimeout = builder.connectTimeout;
        callback = builder.callback;
        command = builder.command;
        // A field the builder never set keeps its default: null, 0 or false.
        readTimeout=builder.readTimeout;
        autoReconnect = builder.autoReconnect;
    }

    public static final class Builder {
        private String ip;
        private int port;
        private UsbDevice usbDevice;
        private String name;
        private String mac;
        private ConnMethod type;
        private Context context;
        private String path;
        private int baudRate;
        private int connectTimeout;
        private int readTimeout;
        private Handler handler;
        private com.gprinter.utils.CallbackListener callback;
        private Command command;
        private boolean autoReconnect;

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs, and later setter calls do not change configs already built.
         */
        public ConnectionConfig build() {
            return new ConnectionConfig(this);
        }

        /**
         * Each setter stores its argument and returns this, so calls can be chained before
         * build().
         */
        public Builder setCallback(com.gprinter.utils.CallbackListener callback){
            this.callback=callback;
            return this;
        }

        public Builder setCommand(Command command){
            this.command=command;
            return this;
        }

        public Builder setType(ConnMethod type) {
            this.type = type;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMac(String mac) {
            this.mac = mac;
            return this;
        }
    }
}
