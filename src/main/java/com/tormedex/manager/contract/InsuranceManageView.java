/*
 * Insurance management callbacks that extend BaseView, each with a default body. Most are empty.
 * Four forward: insurance details go to showInsuranceBean, invoice orders to onOrdersLoaded, a
 * single invoice to onInvoiceUpdated, and onInsuranceInfoLoaded to onInvoiceSuccess and then
 * onRefresh.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.insuranceServices.InsuranceBean;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InvoiceItem;

import java.util.List;

public interface InsuranceManageView extends BaseView {

    default void showInsurance(InsuranceBean insuranceBean) { showInsuranceBean(insuranceBean); }

    /**
     * Stays empty, unlike showInvoiceOrders, which reaches onOrdersLoaded.
     */
    default void showOrders(List<InsuranceOrderList> orderList) { }

    default void onRefresh() { }

    default void showInvoices(List<InvoiceItem> invoiceItems) { }

    default void showInvoice(InvoiceItem invoiceItem) { }

    default void showInvoiceOrders(List<InsuranceOrderList> insuranceOrderLists) { onOrdersLoaded(insuranceOrderLists); }
    /**
     * Takes no data. It only triggers onInvoiceSuccess followed by onRefresh, so an override of
     * onRefresh also runs here.
     */
    default void onInsuranceInfoLoaded() { onInvoiceSuccess(); onRefresh(); }
    default void showInvoiceItem(InvoiceItem invoiceItem) { onInvoiceUpdated(invoiceItem); }
    default void onOrdersRefreshed(List<InsuranceOrderList> insuranceOrderLists) { }
    /**
     * The page argument is supplied by the caller, and this default ignores it.
     */
    default void onOrderPageLoaded(List<InsuranceOrderList> insuranceOrderLists, int page) { }
    default void onLoadComplete() { }
    default void onInsuranceInfo(InsuranceBean insuranceBean) { }
    default void onInvoiceItems(List<InvoiceItem> invoiceItems) { }
    default void onInvoiceItem(InvoiceItem invoiceItem) { }
    default void onInvoiceUpdated(InvoiceItem invoiceItem) { }
    default void showInsuranceBean(InsuranceBean insuranceBean) { }
    default void showEmpty4() { }
    default void showInvoiceItems(List<InvoiceItem> invoiceItems) { }
    default void onInvoiceSuccess() { }
    default void showOrderList(List<InsuranceOrderList> insuranceOrderLists) { }
    default void onOrdersLoaded(List<InsuranceOrderList> insuranceOrderLists) { }
}
