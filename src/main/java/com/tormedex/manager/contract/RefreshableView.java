package com.tormedex.manager.contract;

/** 刷新视图 */
public interface RefreshableView extends BaseView {
}
