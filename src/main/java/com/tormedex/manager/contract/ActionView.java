/*
 * Extends BaseView and redeclares showEmpty abstract, so implementers must write it.
 */
package com.tormedex.manager.contract;

/** 操作视图 */
public interface ActionView extends BaseView {

    void onServiceStarted();

    void onOrderAccepted();

    @Override
    void showEmpty();
}
