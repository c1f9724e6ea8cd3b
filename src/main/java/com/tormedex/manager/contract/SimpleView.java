package com.tormedex.manager.contract;

/** 简单视图 */
public interface SimpleView extends BaseView {

    void showContent();

    /**
     * Same signature as ContractView.onRetry, so one class may implement both.
     */
    void onRetry();
}
