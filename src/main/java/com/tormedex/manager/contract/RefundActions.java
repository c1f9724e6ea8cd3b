/*
 * Two static entry points on a RefundView; both bodies are empty and the list parameter is raw.
 */
package com.tormedex.manager.contract;

import java.util.List;

public final class RefundActions {

    public static void loadRefunds(RefundView view) {
    }

    public static void showRefundList(RefundView view, List list) {
    }
}
