/*
 * Each method takes the view and the same data as the matching SurchargeReportView method, and its
 * body is empty, so calling one leaves the view and its screen unchanged.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.surcharge.CalculatedByOrderList;
import com.tormedex.manager.model.surcharge.DetailsSurchargeRefundList;
import com.tormedex.manager.model.surcharge.SurchargeStatistic;

import java.util.List;

/**
 * No-op handlers for SurchargeReportView callbacks.
 */
public final class Loggers {

    public static void showSurchargeRefunds(SurchargeReportView view, List<DetailsSurchargeRefundList> refunds) {
    }

    public static void showSurchargeStatistic(SurchargeReportView view, SurchargeStatistic statistic) {
    }

    public static void showCalculatedByOrder(SurchargeReportView view, List<CalculatedByOrderList> orders) {
    }
}
