package com.tormedex.manager.contract;

import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;

import java.util.List;

/**
 * View contract for insurance enrolment: insure details and edit form, order lists, TaInsurance
 * lists, basic info and case lists.
 */
public interface InsureView extends BaseView {

    void showInsure(InsureBean result);

    void showInsureEdit(InsureBean result);

    void showInsuranceOrders(List<InsuranceOrderList> result);

    /**
     * Unlike showInsuranceOrders and showOrderPage, this method and showCaseList also receive a
     * page number.
     */
    void showOrdersByPage(List<InsuranceOrderList> result, int page);

    void showTaInsurance(List<TaInsuranceList> result);

    void showBasicInfo(BasicInsuranceInfo result, boolean isStep4);

    void showOrderPage(List<InsuranceOrderList> result);

    void showCaseList(List<CaseManagementList> result, int page);

    void onInsureSaved(InsureBean result);


}
