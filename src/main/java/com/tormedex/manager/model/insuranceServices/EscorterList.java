/*
 * Plain holder for an escorter's id, name, ID card number and tag name, without the BaseResponse
 * and BaseModel ties or the build() method that the other models here have.
 */
package com.tormedex.manager.model.insuranceServices;

public class EscorterList {

    private String escorterId;
    private String escorterName;
    private String idCardNum;
    private String tagName;

    /**
     * Returns null when unset, as do the name and ID card getters; only getTagName maps null to an
     * empty string.
     */
    public String getEscorterId() {
        return escorterId;
    }

    public String getEscorterName() {
        return escorterName;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public String getTagName() {
        if (tagName == null) {
            return "";
        }
        return tagName;
    }

    public void setEscorterId(String escorterId) {
        this.escorterId = escorterId;
    }

    public void setEscorterName(String escorterName) {
        this.escorterName = escorterName;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
