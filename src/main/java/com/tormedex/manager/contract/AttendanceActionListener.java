package com.tormedex.manager.contract;

import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordBean;

/**
 * View for pre-dispatch records: showing and hiding loading, plus result and record display.
 */
public interface AttendanceActionListener extends BaseView {

    void showPreDispatchLoading();

    void showPreDispatchResult(PreDispatchRecordBean result);

    void hidePreDispatchLoading();

    void showPreDispatchRecord(PreDispatchRecordBean result);
}
