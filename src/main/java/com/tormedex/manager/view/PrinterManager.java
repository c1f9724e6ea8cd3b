/*
 * Keeps one process-wide printer port in a static field and manages opening and closing it.
 * connect does no work on the caller's thread. It queues a task on SerialTaskExecutor that closes
 * any current port, waits two seconds, then builds and opens the port type chosen by the config's
 * connection method. write and getPrinter read whatever port that task last stored. Calling write
 * before the task has set a port throws NullPointerException. disconnect closes and clears the
 * port at once on the calling thread, not through the queue.
 */
package com.tormedex.manager.view;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.io.BluetoothPort;
import com.gprinter.io.EthernetPort;
import com.gprinter.io.PortManager;
import com.gprinter.io.SerialPort;
import com.gprinter.io.UsbPort;

import java.io.IOException;

public class PrinterManager {

    /**
     * Created lazily by getInstance; the static methods do not use it.
     */
    public static PrinterManager instance;
    public static PortManager printer;

    /**
     * 获取单例实例
     */
    public static PrinterManager getInstance() {
        if (instance == null) {
            instance = new PrinterManager();
        }
        return instance;
    }


    public static PortManager getPrinter() {
        return printer;
    }

    /**
     * Passes the command to the current port's getPrinterStatus and returns that int; nothing else
     * is sent.
     */
    public static int write(com.gprinter.utils.Command data) throws IOException {
        return printer.getPrinterStatus(data);
    }

    /**
     * 连接打印机（统一管理）
     */
    public static void connect(final PrinterDevices config) {
        // connect returns before the port is opened, so callers cannot assume a connection right
        // after it.
        SerialTaskExecutor.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                // 首先断开之前的连接
                if (printer != null) {
                    printer.closePort();
                    // 等待断开完成
                    try {
                        // Gives the old port two seconds to close before a new one opens; an
                        // interrupt cuts the wait short and is swallowed.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        // 忽略中断
                    }
                }

                // With a null config, the task only closes the old port.
                if (config != null) {
                    // Each listed connection method stores a new port of the matching class and
                    // opens it; any other method opens nothing.
                    switch (config.getConnMethod()) {
                        case USB:
                            printer = new UsbPort(config);
                            printer.openPort();
                            break;
                        case SERIALPORT:
                            printer = new SerialPort(config);
                            printer.openPort();
                            break;
                        case BLUETOOTH:
                            printer = new BluetoothPort(config);
                            printer.openPort();
                            break;
                        case BLE_BLUETOOTH:
                            printer = new com.gprinter.io.BleBluetoothPort(config);
                            printer.openPort();
                            break;
                        case WIFI:
                            printer = new EthernetPort(config);
                            printer.openPort();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * 断开打印机连接
     */
    public static void disconnect() {
        if (printer != null) {
            printer.closePort();
            // Clearing the field makes a later write fail with NullPointerException until connect
            // runs again.
            printer = null;
        }
    }
}
