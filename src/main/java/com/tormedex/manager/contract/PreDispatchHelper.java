/*
 * Static helpers for an AttendanceActionListener and pre-dispatch records. Each body is empty, so
 * none of them reaches the listener's defaults, such as onPreDispatchAdd, and null arguments are
 * accepted.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordBean;

/**
 * No-op handlers for AttendanceActionListener callbacks.
 */
public final class PreDispatchHelper {

    public static void submitPreDispatch(AttendanceActionListener listener, PreDispatchRecordBean data) {
    }

    public static void refreshPreDispatch(AttendanceActionListener listener) {
    }

    public static void clearPreDispatch(AttendanceActionListener listener) {
    }

    /**
     * handleAdd and the handlers below share names with the listener's onPreDispatch hooks but
     * call none of them.
     */
    public static void handleAdd(AttendanceActionListener view) {
    }

    public static void handleCancel(AttendanceActionListener view) {
    }

    public static void handleClose(AttendanceActionListener view) {
    }

    public static void handleLoaded(AttendanceActionListener view, PreDispatchRecordBean preDispatchRecordBean) {
    }

    public static void handleOpen(AttendanceActionListener view) {
    }

    public static void handleRecord(AttendanceActionListener view, PreDispatchRecordBean preDispatchRecordBean) {
    }
}
