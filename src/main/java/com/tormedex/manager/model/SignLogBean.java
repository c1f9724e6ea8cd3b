/*
 * Holds one sign log record: an id, an int type, a report timestamp, a patient name, a physical
 * status and a service address. String getters return an empty string instead of null.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class SignLogBean implements BaseModel {
    private String signLogId;
    private int type;
    private long reportingTime;
    private String patientName;
    private String physical_status;
    private String serviceAddress;

    @Override
    public <T extends BaseModel> T build() {
        SignLogBean model = new SignLogBean();

        model.setPatientName("麻子");
        model.setType(0);
        model.setReportingTime(System.currentTimeMillis());
        model.setPhysical_status("正常");
        model.setServiceAddress("成都市华西医院肿瘤科25床");
        return (T) model;
    }

    public String getPatientName() {
        return patientName == null ? "" : patientName;
    }

    public String getPhysical_status() {
        return physical_status == null ? "" : physical_status;
    }

    /**
     * Holds a raw epoch-millisecond value and is 0 when it was never set; convert it before
     * showing it to a user.
     */
    public long getReportingTime() {
        return reportingTime;
    }

    public String getServiceAddress() {
        return serviceAddress == null ? "" : serviceAddress;
    }

    public String getSignLogId() {
        return signLogId == null ? "" : signLogId;
    }

    public int getType() {
        return type;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPhysical_status(String physical_status) {
        this.physical_status = physical_status;
    }

    public void setReportingTime(long reportingTime) {
        this.reportingTime = reportingTime;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setSignLogId(String signLogId) {
        this.signLogId = signLogId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
