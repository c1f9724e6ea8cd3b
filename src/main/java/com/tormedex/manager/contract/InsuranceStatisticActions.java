package com.tormedex.manager.contract;

import java.util.List;

public final class InsuranceStatisticActions {
    /**
     * The second parameter is fully qualified, so it needs no import.
     */
    public static void loadStatistic(InsuranceStatisticView view, com.tormedex.manager.model.insuranceServices.InsuranceStatistic statistic) { }
    public static void loadInsuranceList(InsuranceStatisticView view, List insuranceList) { }
}
