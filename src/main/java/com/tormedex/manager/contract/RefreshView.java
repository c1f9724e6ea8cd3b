/*
 * BaseView extension adding one abstract onRefresh callback.
 */
package com.tormedex.manager.contract;

/** 刷新视图 */
public interface RefreshView extends BaseView {

    void onRefresh();
}
