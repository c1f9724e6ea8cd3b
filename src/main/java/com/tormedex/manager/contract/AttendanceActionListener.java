/*
 * Pre-dispatch record callbacks that extend BaseView. Each method either does nothing by default
 * or forwards: completion and confirmation map to cancel and add, and the two list loads end at
 * onPreDispatchLoaded and, through onPreDispatchRecords, at showPreDispatchRecords.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordBean;

public interface AttendanceActionListener extends BaseView {

    default void showPreDispatchLoading() { }

    default void showPreDispatchResult(PreDispatchRecordBean result) { }

    default void hidePreDispatchLoading() { }

    default void showPreDispatchRecord(PreDispatchRecordBean result) { }

    /**
     * Forwards to onPreDispatchCancel, so the completed case and the cancel case share one
     * override.
     */
    default void onRecordCompleted() { onPreDispatchCancel(); }
    default void onRecordConfirmed() { onPreDispatchAdd(); }
    default void onFirstListLoaded(PreDispatchRecordBean preDispatchRecordBean) { onPreDispatchLoaded(preDispatchRecordBean); }
    // the first list is the order's reservations (the screen's entry to them), the second today's (the reminder)
    default void onSecondListLoaded(PreDispatchRecordBean preDispatchRecordBean) { onPreDispatchRecords(preDispatchRecordBean); }
    default void onPreDispatchAdd() { }
    default void onPreDispatchLoaded(PreDispatchRecordBean preDispatchRecordBean) { }
    default void onPreDispatchCancel() { }
    default void showPreDispatchRecords(PreDispatchRecordBean preDispatchRecordBean) { }
    /**
     * Second hop of onSecondListLoaded. Overriding this stops the forward to
     * showPreDispatchRecords.
     */
    default void onPreDispatchRecords(PreDispatchRecordBean preDispatchRecordBean) { showPreDispatchRecords(preDispatchRecordBean); }
    default void onPreDispatchOpen() { }
    default void onPreDispatchRecord(PreDispatchRecordBean preDispatchRecordBean) { }
    default void onPreDispatchClose() { }
}
