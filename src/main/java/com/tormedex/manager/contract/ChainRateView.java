package com.tormedex.manager.contract;

import com.tormedex.manager.model.ChainReactionRateBean;
import com.tormedex.manager.model.TransactionDetailList;

import java.util.List;

public interface ChainRateView extends BaseView {
    void showTransactionDetails(List<TransactionDetailList> transactionDetailList);
    void showChainRate(ChainReactionRateBean rate);
    /**
     * The order's attendance records were deleted (ReportPresenter.deleteAttendanceRecords); every
     * attached view hears it.
     */
    void onAttendanceRecordsDeleted();
}
