/*
 * BaseView extension requiring a confirm-dialog hook and a cancel hook.
 */
package com.tormedex.manager.contract;

/** 可取消视图 */
public interface CancelableView extends BaseView {

    void showConfirmDialog();

    void onCancel();
}
