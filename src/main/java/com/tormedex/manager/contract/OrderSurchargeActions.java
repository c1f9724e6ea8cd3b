package com.tormedex.manager.contract;

import com.tormedex.manager.model.surcharge.SurchargeStatistic;

import java.util.List;

/**
 * Static entry points acting on SurchargeReportView; list parameters are raw and unchecked.
 */
public final class OrderSurchargeActions {

    public static void loadOrderSurcharges(SurchargeReportView view, List surchargeList) {
    }

    public static void loadOrderSurchargeRefunds(SurchargeReportView view, List refundList) {
    }

    public static void loadSurchargeStatistic(SurchargeReportView view, SurchargeStatistic surchargeStatistic) {
    }
}
