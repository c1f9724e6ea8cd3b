/*
 * BaseView extension with four abstract record and escort events.
 */
package com.tormedex.manager.contract;

/** 选择视图 */
public interface ChoiceView extends BaseView {

    void onRecordFinished();

    void onEscortChanged();

    void onStartTimeSet();

    void onRecordCancelled();
}
