/*
 * Static helpers for a MainInfoView and a MainInfoRes. showMainInfo writes one line to standard
 * output and ignores both arguments; the other two do nothing.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.res.MainInfoRes;

public final class MainInfoViewUtils {

    public static void showMainInfo(MainInfoView view, MainInfoRes res) {
        System.out.println("");
    }

    public static void applyMainInfo(MainInfoView view, MainInfoRes mainInfoRes) {
    }

    public static void bindMainInfo(MainInfoView view, MainInfoRes mainInfoRes) {
    }
}
