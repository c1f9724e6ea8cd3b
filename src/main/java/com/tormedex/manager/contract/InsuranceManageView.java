package com.tormedex.manager.contract;

import com.tormedex.manager.model.insuranceServices.InsuranceBean;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InvoiceItem;

import java.util.List;

/**
 * View contract for the insurance management screen, which takes insurance details, orders and
 * invoices, singly or as lists.
 */
public interface InsuranceManageView extends BaseView {

    void showInsurance(InsuranceBean insuranceBean);

    void showOrders(List<InsuranceOrderList> orderList);

    void onRefresh();

    void showInvoices(List<InvoiceItem> invoiceItems);

    void showInvoice(InvoiceItem invoiceItem);
}
