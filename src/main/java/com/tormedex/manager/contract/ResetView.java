/*
 * BaseView extension in which the order-accepted event is abstract and the letter-change hook
 * defaults to nothing.
 */
package com.tormedex.manager.contract;

/** 重置视图 */
public interface ResetView extends BaseView {

    void onInstantOrderAccepted();

    default void onTouchingLetterChanged(String text) { }
}
