package com.tormedex.manager.view;

import device.connection.a;
import c.k.c.b_2;
import c.k.c.c_2;
import c.k.c.d_2;
import c.k.c.e_2;
import c.k.c.f_2;

import java.io.IOException;

public class PrinterManager {

    public static PrinterManager instance;
    /**
     * Shared by all callers; null until a queued connect task has run.
     */
    public static d_2 printer;

    /**
     * 获取单例实例
     */
    public static PrinterManager getInstance() {
        if (instance == null) {
            instance = new PrinterManager();
        }
        return instance;
    }


    public static d_2 getPrinter() {
        return printer;
    }

    public static int write(com.gprinter.utils.c_2 data) throws IOException {
        // Throws NullPointerException if called before a connect task has set printer.
        return printer.c(data);
    }

    /**
     * 连接打印机（统一管理）
     */
    public static void connect(final a config) {
        // Returns at once; printer is replaced later on the executor, not on the caller's thread.
        SerialTaskExecutor.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                // 首先断开之前的连接
                if (printer != null) {
                    printer.a();
                    // 等待断开完成
                    try {
                        // Waits two seconds after closing the old connection before opening a new
                        // one; an interrupt only ends the wait early.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        // 忽略中断
                    }
                }

                // A null config, or an unmatched type, closes the old printer but leaves it
                // referenced.
                if (config != null) {
                    switch (config.e()) {
                        case USB:
                            printer = new f_2(config);
                            printer.d();
                            break;
                        case SERIALPORT:
                            printer = new e_2(config);
                            printer.d();
                            break;
                        case BLUETOOTH:
                            printer = new b_2(config);
                            printer.d();
                            break;
                        case BLE_BLUETOOTH:
                            printer = new c.k.c.a(config);
                            printer.d();
                            break;
                        case WIFI:
                            printer = new c_2(config);
                            printer.d();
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
        // Runs on the caller's thread, so it can interleave with a connect still queued.
        if (printer != null) {
            printer.a();
            printer = null;
        }
    }
}
