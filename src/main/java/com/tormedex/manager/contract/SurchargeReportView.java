/*
 * Declares the three callbacks that deliver a surcharge report to its screen: a statistic, a list
 * of computed orders and a list of refund details, each through its own call.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.surcharge.CalculatedByOrderList;
import com.tormedex.manager.model.surcharge.DetailsSurchargeRefundList;
import com.tormedex.manager.model.surcharge.SurchargeStatistic;

import java.util.List;

/**
 * Statistic, orders and refunds come separately; implementers also supply BaseView's methods.
 */
public interface SurchargeReportView extends BaseView {
    void showCalculatedByOrder(List<CalculatedByOrderList> orders);
    void showSurchargeStatistic(SurchargeStatistic statistic);
    void showSurchargeRefunds(List<DetailsSurchargeRefundList> refunds);
}
