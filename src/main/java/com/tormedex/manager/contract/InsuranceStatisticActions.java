/*
 * Static entry points for insurance statistics on an InsuranceStatisticView; every body is empty,
 * so no call reaches the view.
 */
package com.tormedex.manager.contract;

import java.util.List;
import com.tormedex.manager.model.instantService.ReplacementRecordList;
import com.tormedex.manager.model.insuranceServices.InsuranceStatistic;

public final class InsuranceStatisticActions {
    /**
     * The fully qualified InsuranceStatistic here is the same class as the imported one that
     * showStatistic takes.
     */
    public static void loadStatistic(InsuranceStatisticView view, com.tormedex.manager.model.insuranceServices.InsuranceStatistic statistic) { }
    /**
     * Raw List: the element type is not checked.
     */
    public static void loadInsuranceList(InsuranceStatisticView view, List insuranceList) { }

    public static void showReplacementRecords(InsuranceStatisticView view, List<ReplacementRecordList> list) {
    }

    public static void showStatistic(InsuranceStatisticView view, InsuranceStatistic insuranceStatistic) {
    }
}
