package com.tormedex.manager.contract;

import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.InsureBean;

import java.util.List;

/**
 * No-op handlers for InsureView callbacks.
 */
public final class InsuranceViewDispatcher {

    /**
     * Every body is empty, so a call here has no effect on the view or the passed result.
     */
    public static void dispatchInsure(InsureView view, InsureBean result) {
    }

    public static void dispatchInsureDetail(InsureView view, InsureBean result) {
    }

    public static void dispatchInsureEdit(InsureView view, InsureBean result) {
    }

    /**
     * The lists are raw-typed, so their element types are not checked at compile time.
     */
    public static void dispatchOrders(InsureView view, List result) {
    }

    public static void dispatchOrderList(InsureView view, List result, int param) {
    }

    public static void dispatchOrderPage(InsureView view, List result, int param) {
    }

    public static void dispatchBasicInfo(InsureView view, BasicInsuranceInfo result, boolean isTask4) {
    }

    public static void dispatchTaList(InsureView view, List result) {
    }

    public static void dispatchCaseList(InsureView view, List result) {
    }
}
