package com.tormedex.manager.model.ProtocolManagement;

import java.io.Serializable;

/**
 * An agreement signed in one signature: its name, type, the signed PDF and whether it is new.
 */
public class SignAgreementList implements Serializable {
    private String name;
    private int type;
    private String pdfUrl;
    private boolean isNew;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPdfUrl() {
        return pdfUrl == null ? "" : pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
