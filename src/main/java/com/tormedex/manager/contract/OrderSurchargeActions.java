package com.tormedex.manager.contract;

import com.tormedex.manager.model.surcharge.SurchargeStatistic;

import java.util.List;

/**
 * Static entry points acting on SurchargeView; list parameters are raw and unchecked.
 */
public final class OrderSurchargeActions {

    public static void loadOrderSurcharges(SurchargeView view, List surchargeList) {
    }

    public static void loadOrderSurchargeRefunds(SurchargeView view, List refundList) {
    }

    public static void loadSurchargeStatistic(SurchargeView view, SurchargeStatistic surchargeStatistic) {
    }
}
