package com.tormedex.manager.model.invoice;

/**
 * The states of an invoice, stored in Invoice by name; getLabel() is the text the detail screen
 * shows.
 */
public enum InvoiceStatus {
    WAIT_ACCEPT("待接收"),
    ACCEPTED("已接收"),
    SENT("已邮寄");

    private final String label;

    InvoiceStatus(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
