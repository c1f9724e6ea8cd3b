package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.InsureView;

/**
 * Insurance contract. loadCaseList takes a case status and a page number; the order search and
 * one carer's insurance are separate calls.
 */
public interface PlaylistView extends DataCallback<InsureView> {

    void loadCaseList(int status,int pageNumber);

    void searchOrders(String keywords);

    void loadPayInfo(String orderId);

    void loadElectronicPolicy(String orderId);

    void loadPayUrl(String orderId);

    void loadBasicInfo();

    void loadTaInsurance(String escorterId);


}
