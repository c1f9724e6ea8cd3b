package com.tormedex.manager.contract;

/** 输入视图 */
public interface InputView extends BaseView {

    /**
     * Inherits BaseView, so an implementation needs five methods, not just this.
     */
    void onInputChanged(String input);
}
