/*
 * Static entry points for insurance lists and invoices on an InsuranceManageView.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.insuranceServices.InsuranceBean;
import com.tormedex.manager.model.insuranceServices.InvoiceItem;

import java.util.List;

/**
 * All five bodies are empty, so nothing reaches the view, and the raw List parameters accept any
 * elements unchecked.
 */
public final class InsuranceActions {

    public static void loadInsuranceBeans(InsuranceManageView view, List insuranceList) {
    }

    public static void loadInsuranceInvoices(InsuranceManageView view, List invoiceList) {
    }

    public static void showInsuranceBean(InsuranceManageView view, InsuranceBean insurance) {
    }

    public static void showInvoiceItem(InsuranceManageView view, InvoiceItem item) {
    }

    public static void clearInsurance(InsuranceManageView view) {
    }
}
