/*
 * Response model carrying the id of one invoice; getInvoiceId returns an empty string while the id
 * is unset.
 */
package com.tormedex.manager.model.invoice;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class RequestAnInvoice extends BaseResponse implements BaseModel {

    private String invoiceId;

    public String getInvoiceId() {
        if (invoiceId == null){
            return "";
        }
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    /**
     * Builds a new successful instance with an empty id, so callers still get a non-null id.
     */
    @Override
    public <T extends BaseModel> T build() {
        RequestAnInvoice invoice = new RequestAnInvoice();
        invoice.setSuccess(true);
        invoice.setInvoiceId("");
        return (T) invoice;
    }
}
