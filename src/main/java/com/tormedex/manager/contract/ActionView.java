package com.tormedex.manager.contract;

/** 操作视图 */
public interface ActionView extends BaseView {

    void onActionDone();

    void showActionLoading();

    /**
     * Redeclares BaseView.showEmpty; the override adds no new contract.
     */
    @Override
    void showEmpty();
}
