/*
 * BaseView extension with two abstract methods, one for an InsuranceStatistic summary and one for
 * replacement records; the same-named static methods in InsuranceStatisticActions never call them.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.instantService.ReplacementRecordList;
import com.tormedex.manager.model.insuranceServices.InsuranceStatistic;

import java.util.List;

public interface InsuranceStatisticView extends BaseView {
    void showStatistic(InsuranceStatistic statistic);
    void showReplacementRecords(List<ReplacementRecordList> records);
}
