/*
 * Pairs an adminId with a hospitalId as plain text, and both getters return the stored value as
 * is, null included.
 */
package com.tormedex.manager.model;

public class SaveHospital {
    private String adminId;
    private String hospitalId;

    public String getAdminId() {
        return adminId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }
}
