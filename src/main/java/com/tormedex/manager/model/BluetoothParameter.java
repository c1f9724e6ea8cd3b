/*
 * Holds a Bluetooth device's name, MAC address and signal strength as three strings with no null
 * handling, so each getter can return null.
 */
package com.tormedex.manager.model;

public class BluetoothParameter {
    private String bluetoothName;
    private String bluetoothMac;
    /**
     * Strength is kept as a String, so callers have to parse it before comparing values
     * numerically.
     */
    private String bluetoothStrength;

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getBluetoothStrength() {
        return bluetoothStrength;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setBluetoothStrength(String bluetoothStrength) {
        this.bluetoothStrength = bluetoothStrength;
    }
}
