/*
 * Holds one nursing-log entry: id, reporting time, patient name, service address, an integer type
 * and the log text. Each field has a plain getter and setter, and the String getters return an
 * empty string in place of an unset (null) field, so callers need no null check. build() does not
 * read the current object; it creates a new instance filled with fixed sample values and returns
 * it as whatever BaseModel type the caller expects.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class NursingLogBean implements BaseModel {


    /**
     * 护理日志id
     */
    private String nursingLogId;

    /**
     * 服务时间（日志上报时间）
     */
    private long reportingTime;

    /**
     * 病人名
     */
    private String patientName;

    /**
     * 服务地址
     */
    private String serviceAddress;

    /**
     * 类型
     */
    private int type;


    /**
     * 护理日志详情
     */
    private String nursingLog;

    public String getNursingLog() {
        // Only reads are converted; the setters store null as given, so the field itself can still
        // be null.
        return nursingLog == null ? "" : nursingLog;
    }

    public void setNursingLog(String nursingLog) {
        this.nursingLog = nursingLog;
    }

    public String getNursingLogId() {
        return nursingLogId == null ? "" : nursingLogId;
    }

    public void setNursingLogId(String nursingLogId) {
        this.nursingLogId = nursingLogId;
    }

    public String getPatientName() {
        return patientName == null ? "" : patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public long getReportingTime() {
        return reportingTime;
    }

    public void setReportingTime(long reportingTime) {
        this.reportingTime = reportingTime;
    }

    public String getServiceAddress() {
        return serviceAddress == null ? "" : serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public <T extends BaseModel> T build() {
        // The sample is a separate object, so calling build() on a populated bean leaves that bean
        // unchanged.
        NursingLogBean nursingLogBean = new NursingLogBean();
        nursingLogBean.setNursingLogId("gsrhthst");
        // The time is read when build() runs, so samples built at different moments differ in this
        // field.
        nursingLogBean.setReportingTime(System.currentTimeMillis());
        nursingLogBean.setPatientName("王五");
        nursingLogBean.setServiceAddress("成都市中医大省医院泌尿科02床");
        nursingLogBean.setNursingLog("插胃管");
        nursingLogBean.setType(0);
        // The cast is unchecked: if the caller's T is not NursingLogBean or a supertype, the
        // ClassCastException appears where the result is assigned, not here.
        return (T) nursingLogBean;
    }
}
