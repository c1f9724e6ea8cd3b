/*
 * Static entry points for surcharges on a SurchargeListView.
 */
package com.tormedex.manager.contract;

import java.util.List;

/**
 * All nine bodies are empty, so none of SurchargeListView's abstract callbacks, such as
 * onFeeItemDeleted, is ever reached; both list parameters are raw and unchecked.
 */
public final class SurchargeDetailActions {
    public static void deleteSurcharge(SurchargeListView view) { }
    public static void showSurchargeDetails(SurchargeListView view, List surchargeDetailList) { }
    public static void resetSurcharge(SurchargeListView view) { }
    public static void loadSurchargeList(SurchargeListView view, List surchargeList) { }
    public static void saveSurcharge(SurchargeListView view) { }
    public static void refreshSurcharge(SurchargeListView view) { }
    public static void submitSurcharge(SurchargeListView view) { }
    public static void loadSurcharge(SurchargeListView view) { }
    public static void clearSurcharge(SurchargeListView view) { }
}
