/*
 * Static entry points for company rate lists, all acting on a ReduceRateView.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.reduceRates.CompanyRateBean;

/**
 * Every body is empty, so no call reaches the view; showRateList takes a raw List whose element
 * type is never checked.
 */
public final class CompanyRateActions {
    public static void loadRates(ReduceRateView view) { }
    public static void saveRate(ReduceRateView view, CompanyRateBean rate) { }
    public static void deleteRate(ReduceRateView view, com.tormedex.manager.model.reduceRates.CompanyRateBean rate) { }
    public static void showRateList(ReduceRateView view, java.util.List rates) { }
    public static void refreshRates(ReduceRateView view) { }
    public static void clearRates(ReduceRateView view) { }
}
