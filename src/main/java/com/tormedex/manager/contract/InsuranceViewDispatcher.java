/*
 * Static helpers that each take an InsureView or a BaseView plus insurance data. Every body is
 * empty, so no call reaches the view's callbacks, none reads its arguments, and null is accepted
 * for any argument. Many names mirror InsureView's defaults, but calling dispatchOrders here, for
 * example, does not invoke InsureView.showInsuranceOrders or any other default. A caller that
 * wants a screen update must call the view directly.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.InsureBean;

import java.util.List;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;

/**
 * No-op handlers for InsureView callbacks.
 */
public final class InsuranceViewDispatcher {

    /**
     * dispatchInsure, dispatchInsureDetail and dispatchInsureEdit share a signature and an empty
     * body, so they behave identically.
     */
    public static void dispatchInsure(InsureView view, InsureBean result) {
    }

    public static void dispatchInsureDetail(InsureView view, InsureBean result) {
    }

    public static void dispatchInsureEdit(InsureView view, InsureBean result) {
    }

    /**
     * Raw List parameter: any element type compiles here, unlike the typed list methods further
     * down.
     */
    public static void dispatchOrders(InsureView view, List result) {
    }

    /**
     * The int is accepted and ignored; no paging state is kept between calls.
     */
    public static void dispatchOrderList(InsureView view, List result, int param) {
    }

    public static void dispatchOrderPage(InsureView view, List result, int param) {
    }

    /**
     * isTask4 is ignored, so true and false behave alike.
     */
    public static void dispatchBasicInfo(InsureView view, BasicInsuranceInfo result, boolean isTask4) {
    }

    public static void dispatchTaList(InsureView view, List result) {
    }

    public static void dispatchCaseList(InsureView view, List result) {
    }

    /**
     * The position is ignored, so an out-of-range value causes no error here.
     */
    public static void dispatchCaseManagement(InsureView view, List<CaseManagementList> list, int position) {
    }

    public static void dispatchInfoLoaded(InsureView view, BasicInsuranceInfo basicInsuranceInfo, boolean flag) {
    }

    public static void dispatchInsuranceList(InsureView view, List<InsuranceOrderList> list) {
    }

    public static void dispatchInsureBean(InsureView view, InsureBean insureBean) {
    }

    public static void dispatchInsureResult(InsureView view, InsureBean insureBean) {
    }

    public static void dispatchInsureSaved(InsureView view, InsureBean insureBean) {
    }

    /**
     * The indexed, paged and update variants of the order list all do nothing, whatever list or
     * position is passed.
     */
    public static void dispatchOrderListIndexed(InsureView view, List<InsuranceOrderList> list, int position) {
    }

    public static void dispatchOrderListPaged(InsureView view, List<InsuranceOrderList> list) {
    }

    public static void dispatchOrderListUpdate(InsureView view, List<InsuranceOrderList> list) {
    }

    public static void dispatchOrdersLoaded(InsureView view, List<InsuranceOrderList> list) {
    }

    public static void dispatchOrdersRefreshed(InsureView view, List<InsuranceOrderList> list) {
    }

    /**
     * The five pay methods from here take an InsureBean and do nothing with it; no payment state
     * or link is read.
     */
    public static void dispatchPayInfo(InsureView view, InsureBean insureBean) {
    }

    public static void dispatchPayLink(InsureView view, InsureBean insureBean) {
    }

    public static void dispatchPayResult(InsureView view, InsureBean insureBean) {
    }

    public static void dispatchPaySuccess(InsureView view, InsureBean insureBean) {
    }

    public static void dispatchPayUrl(InsureView view, InsureBean insureBean) {
    }

    public static void dispatchPendingOrders(InsureView view, List<InsuranceOrderList> list) {
    }

    public static void dispatchPolicy(InsureView view, InsureBean insureBean) {
    }

    public static void dispatchTaInsurance(InsureView view, List<TaInsuranceList> list) {
    }

    public static void dispatchTaInsuranceList(InsureView view, List<TaInsuranceList> list) {
    }

    public static void dispatchTaInsuranceLoaded(InsureView view, List<TaInsuranceList> list) {
    }

    public static void handleInsureBean(InsureView view, InsureBean insureBean) {
    }

    public static void onBasicInsuranceInfoLoaded(InsureView view, BasicInsuranceInfo basicInsuranceInfo, boolean flag) {
    }

    public static void onCaseListLoaded(InsureView view, List<CaseManagementList> list, int position) {
    }

    public static void onElectronicPolicyReceived(InsureView view, InsureBean insureBean) {
    }

    public static void onInsureBeanReceived(InsureView view, InsureBean insureBean) {
    }

    public static void onOrderListLoaded(InsureView view, List<InsuranceOrderList> list) {
    }

    public static void onOrderListPaged(InsureView view, List<InsuranceOrderList> list, int position) {
    }

    public static void onOrderListUpdated(InsureView view, List<InsuranceOrderList> list) {
    }

    public static void onPayUrlReceived(InsureView view, InsureBean insureBean) {
    }

    public static void onPaymentResult(InsureView view, InsureBean insureBean) {
    }

    public static void onTaInsuranceListLoaded(InsureView view, List<TaInsuranceList> list) {
    }

    /**
     * Several methods from here take a plain BaseView, so they compile for views that are not
     * InsureView. Because their bodies are empty, they never cast or call the view.
     */
    public static void showBasicInsuranceInfo(BaseView view, BasicInsuranceInfo basicInsuranceInfo, boolean flag) {
    }

    public static void showCaseManagementList(BaseView view, List<CaseManagementList> list, int position) {
    }

    public static void showElectronicPolicy(BaseView view, InsureBean insureBean) {
    }

    /**
     * Takes an InsureView, unlike the neighbouring BaseView methods, though its body is just as
     * empty.
     */
    public static void showInsuranceOrderPage(InsureView view, List<InsuranceOrderList> list, int position) {
    }

    public static void showInsuranceOrders(BaseView view, List<InsuranceOrderList> list) {
    }

    public static void showInsureBean(InsureView view, InsureBean insureBean) {
    }

    public static void showInsureDetail(BaseView view, InsureBean insureBean) {
    }

    public static void showInsureInfo(BaseView view, InsureBean insureBean) {
    }

    public static void showOrderRecords(BaseView view, List<InsuranceOrderList> list) {
    }

    /**
     * Shares its name with InsureView.showOrders but is static and takes a BaseView, so calling it
     * does not dispatch to the interface default.
     */
    public static void showOrders(BaseView view, List<InsuranceOrderList> list, int position) {
    }

    public static void showTaInsuranceList(BaseView view, List<TaInsuranceList> list) {
    }

    /**
     * Last of the empty helpers; updating orders here changes nothing on the view.
     */
    public static void updateInsuranceOrders(InsureView view, List<InsuranceOrderList> list) {
    }
}
