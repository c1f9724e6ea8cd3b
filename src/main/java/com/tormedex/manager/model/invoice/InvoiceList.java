/*
 * Carries an import file location and an import type as a response model; getFileUrl never returns
 * null, turning an unset field into an empty string.
 */
package com.tormedex.manager.model.invoice;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class InvoiceList extends BaseResponse implements BaseModel {

    private String fileUrl;
    private int invoiceType;

    public String getFileUrl() {
        if (fileUrl == null){
            return "";
        }
        return fileUrl;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Returns a new instance marked successful with type 0 and an empty file URL; the receiver is
     * left untouched.
     */
    @Override
    public <T extends BaseModel> T build() {
        InvoiceList invoiceList = new InvoiceList();
        invoiceList.setSuccess(true);
        invoiceList.setInvoiceType(0);
        invoiceList.setFileUrl("");
        return (T) invoiceList;
    }
}
