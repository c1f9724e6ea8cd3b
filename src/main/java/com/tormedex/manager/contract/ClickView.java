/*
 * BaseView extension adding one abstract device-bound callback.
 */
package com.tormedex.manager.contract;

/** 点击视图 — 可重新加载 */
public interface ClickView extends BaseView {

    void onDeviceBound();
}
