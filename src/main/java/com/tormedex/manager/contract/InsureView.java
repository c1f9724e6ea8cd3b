/*
 * Insurance purchase callbacks that extend BaseView, each with a default body. Most are empty. A
 * set of show methods fan out to on-hooks; for example, showBasicInfo passes its info and step
 * flag to three hooks, and showPayUrl and showElectronicPolicy both end at onPolicyReceived.
 * showOrders and showOrderList are overloaded by parameter list, so the argument count picks which
 * default runs.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;

import java.util.List;

public interface InsureView extends BaseView {

    default void showInsure(InsureBean result) { }

    default void showInsureEdit(InsureBean result) { }

    default void showInsuranceOrders(List<InsuranceOrderList> result) { }

    default void showOrdersByPage(List<InsuranceOrderList> result, int page) { }

    default void showTaInsurance(List<TaInsuranceList> result) { }

    /**
     * Calls onInsuranceInfoLoaded, onBasicInsuranceInfoLoaded and then onInsuranceInfo with the
     * same info and flag. onBasicInfo and showBasicInsuranceInfo are not reached.
     */
    default void showBasicInfo(BasicInsuranceInfo result, boolean isStep4) { onInsuranceInfoLoaded(result, isStep4); onBasicInsuranceInfoLoaded(result, isStep4); onInsuranceInfo(result, isStep4); }

    default void showOrderPage(List<InsuranceOrderList> result) { }

    /**
     * Forwards to onCaseListLoaded. showCaseManagementList and showCaseManagement are not reached.
     */
    default void showCaseList(List<CaseManagementList> result, int page) { onCaseListLoaded(result, page); }

    default void onInsureSaved(InsureBean result) { }

    /**
     * Reaches onPaymentResult only. onPayResult and onPaySuccess are separate hooks that nothing
     * in this interface calls.
     */
    default void showPayInfo(InsureBean insureBean) { onPaymentResult(insureBean); }
    /**
     * Calls onPayUrlReceived first, then the shared onPolicyReceived hook, which
     * showElectronicPolicy also calls.
     */
    default void showPayUrl(InsureBean insureBean) { onPayUrlReceived(insureBean); onPolicyReceived(insureBean); }
    /**
     * Because both this and showPayUrl call onPolicyReceived, one override of onPolicyReceived
     * runs for both results.
     */
    default void showElectronicPolicy(InsureBean insureBean) { onElectronicPolicyReceived(insureBean); onPolicyReceived(insureBean); }
    /**
     * Calls the two-argument showOrders and then onOrderListPaged, both with the page. The
     * one-argument showOrderList near the end is a different overload and stays empty.
     */
    default void showOrderList(List<InsuranceOrderList> insuranceOrderLists, int page) { showOrders(insuranceOrderLists, page); onOrderListPaged(insuranceOrderLists, page); }
    /**
     * Resolves to the one-argument showOrders overload, not the paged one.
     */
    default void showSelfOrders(List<InsuranceOrderList> insuranceOrderLists) { showOrders(insuranceOrderLists); }
    /**
     * Search results reach onOrderListUpdated only.
     */
    default void showSearchResults(List<InsuranceOrderList> insuranceOrderLists) { onOrderListUpdated(insuranceOrderLists); }
    default void showTaInsuranceList(List<TaInsuranceList> taInsuranceLists) { onTaInsuranceListLoaded(taInsuranceLists); }
    /**
     * Paged overload, called by showOrderList(list, page). The list-only overload is further down.
     */
    default void showOrders(List<InsuranceOrderList> insuranceOrderLists, int page) { }
    default void showCaseManagementList(List<CaseManagementList> caseManagementLists, int position) { }
    default void showInsureDetail(InsureBean insureBean) { }
    default void showBasicInsuranceInfo(BasicInsuranceInfo basicInsuranceInfo, boolean flag) { }
    default void showOrderRecords(List<InsuranceOrderList> insuranceOrderLists) { }
    default void showInsureInfo(InsureBean insureBean) { }
    default void onOrdersLoaded(List<InsuranceOrderList> insuranceOrderLists) { }
    default void onTaInsuranceLoaded(List<TaInsuranceList> taInsuranceLists) { }
    default void onInsuranceInfoLoaded(BasicInsuranceInfo basicInsuranceInfo, boolean flag) { }
    default void onPendingOrdersLoaded(List<InsuranceOrderList> insuranceOrderLists) { }
    default void onPayResult(InsureBean insureBean) { }
    default void onPaySuccess(InsureBean insureBean) { }
    default void onPayLinkReceived(InsureBean insureBean) { }
    default void onCaseListLoaded(List<CaseManagementList> caseManagementLists, int page) { }
    /**
     * List-only overload, reached from showSelfOrders.
     */
    default void showOrders(List<InsuranceOrderList> insuranceOrderLists) { }
    default void showInsuranceList(List<InsuranceOrderList> insuranceOrderLists) { }
    default void showCaseManagement(List<CaseManagementList> caseManagementLists, int position) { }
    default void onOrderListPaged(List<InsuranceOrderList> insuranceOrderLists, int page) { }
    default void onPayUrlReceived(InsureBean insureBean) { }
    default void onPaymentResult(InsureBean insureBean) { }
    default void onElectronicPolicyReceived(InsureBean insureBean) { }
    default void onTaInsuranceListLoaded(List<TaInsuranceList> taInsuranceLists) { }
    default void onBasicInsuranceInfoLoaded(BasicInsuranceInfo basicInsuranceInfo, boolean flag) { }
    default void onOrderListLoaded(List<InsuranceOrderList> insuranceOrderLists) { }
    default void onOrderListUpdated(List<InsuranceOrderList> insuranceOrderLists) { }
    default void onInsuranceInfo(BasicInsuranceInfo basicInsuranceInfo, boolean flag) { }
    default void onTaInsuranceList(List<TaInsuranceList> taInsuranceLists) { }
    default void onBasicInfo(BasicInsuranceInfo basicInsuranceInfo, boolean flag) { }
    /**
     * Shared hook of showPayUrl and showElectronicPolicy.
     */
    default void onPolicyReceived(InsureBean insureBean) { }
    default void onInsureDetail(InsureBean insureBean) { }
    default void showInsureBean(InsureBean insureBean) { }
    /**
     * Overload without a page; unlike showOrderList(list, page), it forwards nowhere.
     */
    default void showOrderList(List<InsuranceOrderList> insuranceOrderLists) { }
    default void showOrderListPaged(List<InsuranceOrderList> insuranceOrderLists) { }
    default void showOrderListIndexed(List<InsuranceOrderList> insuranceOrderLists, int position) { }
    default void showInsureResult(InsureBean insureBean) { }
    default void handleInsureBean(InsureBean insureBean) { }
    default void updateInsuranceOrders(List<InsuranceOrderList> insuranceOrderLists) { }
    default void showInsuranceOrderPage(List<InsuranceOrderList> insuranceOrderLists, int position) { }
    default void onInsureBeanReceived(InsureBean insureBean) { }
}
