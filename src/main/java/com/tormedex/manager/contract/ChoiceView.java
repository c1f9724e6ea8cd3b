package com.tormedex.manager.contract;

/** 选择视图 */
public interface ChoiceView extends BaseView {

    /**
     * Its own loading and empty methods sit beside BaseView's; implement both sets.
     */
    void showChoiceLoading();

    void showChoiceEmpty();

    void onChoiceConfirm();

    void onChoiceCancel();

    /** The start time of a record was set; the screens reload as after a confirmed choice. */
    default void showChoiceCancel() { onChoiceConfirm(); }
}
