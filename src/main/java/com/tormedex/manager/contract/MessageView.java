package com.tormedex.manager.contract;

/** 简单消息视图 */
public interface MessageView {

    /**
     * Not a BaseView, so implementers supply only this and dismiss.
     */
    void showMessage(String msg);

    void dismiss();
}
