package com.tormedex.manager.model;

import java.io.Serializable;

/**
 * A department of a hospital as the department lists show it.
 */
public class Department implements Serializable {

    String cId;
    String name;
    /** The department no longer takes orders. */
    boolean stop;
    /** One carer may serve several patients here. */
    boolean oneToMore;
    /** A special-care department. */
    boolean specially;
    /** Carers of this department are authorised. */
    boolean authNurse;
    /** The service icons, as one comma-separated string such as "基础,女人". */
    String iconNames;
    String qrCode;
    /** Picked in a selection list; not sent by the server. */
    boolean checked;

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public boolean isOneToMore() {
        return oneToMore;
    }

    public void setOneToMore(boolean oneToMore) {
        this.oneToMore = oneToMore;
    }

    public boolean isSpecially() {
        return specially;
    }

    public void setSpecially(boolean specially) {
        this.specially = specially;
    }

    public boolean isAuthNurse() {
        return authNurse;
    }

    public void setAuthNurse(boolean authNurse) {
        this.authNurse = authNurse;
    }

    public String getIconNames() {
        return iconNames;
    }

    public void setIconNames(String iconNames) {
        this.iconNames = iconNames;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
