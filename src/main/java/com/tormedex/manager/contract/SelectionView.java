/*
 * BaseView extension receiving a waiting-order count as an int.
 */
package com.tormedex.manager.contract;

/** 选择视图 */
public interface SelectionView extends BaseView {

    void onWaitOrderNum(int count);
}
