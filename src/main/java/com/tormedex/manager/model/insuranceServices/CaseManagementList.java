/*
 * Describes one reported case: its id, type and state, the escorter's id, name and head image URL,
 * order and policy numbers, an ID card number, reporter name and phone, a detail text, the report
 * time and a meal id and name. build() returns a new instance with fixed literal values and the
 * current ClockTimer time. String getters replace null with an empty string, except getPolicyNo,
 * which returns "---".
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class CaseManagementList extends BaseResponse implements BaseModel {

    private String caseId;
    private String escorterName;
    private String escorterId;
    private int state;
    private String orderNo;
    private String idCardNum;
    /**
     * Neither this build() nor CaseManagementBean.build sets it, so both built objects report
     * "---" from getPolicyNo.
     */
    private String policyNo;
    private String reportName;
    private String tel;
    /**
     * state and caseType are plain ints with no range check; the builders here use 0 or 1 for
     * state and 1 or 2 for caseType.
     */
    private int caseType;
    private String detail;
    private long reportTime;
    private String headUrl;
    private String mealName;
    private String mealId;

    /**
     * headUrl, mealName, mealId and policyNo stay null here, so the first three read back as ""
     * and the policy number as "---".
     */
    @Override
    public <T extends BaseModel> T build() {
        CaseManagementList list = new CaseManagementList();
        list.setCaseId("111");
        list.setEscorterName("规划大");
        list.setEscorterId("112");
        list.setState(0);
        list.setOrderNo("111");
        list.setIdCardNum("56734575674567456");
        list.setReportName("他忽然");
        list.setTel("1893423423");
        list.setCaseType(1);
        list.setDetail("输入法的话个人隔热");
        list.setReportTime(ClockTimer.getInstance().getTime());
        return (T) list;
    }

    public String getCaseId() {
        if (caseId == null) {
            return "";
        }
        return caseId;
    }

    public int getCaseType() {
        return caseType;
    }

    public String getDetail() {
        if (detail == null) {
            return "";
        }
        return detail;
    }

    public String getEscorterId() {
        if (escorterId == null) {
            return "";
        }
        return escorterId;
    }

    public String getEscorterName() {
        if (escorterName == null) {
            return "";
        }
        return escorterName;
    }

    public String getHeadUrl() {
        if (headUrl == null) {
            return "";
        }
        return headUrl;
    }

    public String getIdCardNum() {
        if (idCardNum == null) {
            return "";
        }
        return idCardNum;
    }

    public String getMealId() {
        if (mealId == null) {
            return "";
        }
        return mealId;
    }

    public String getMealName() {
        if (mealName == null) {
            return "";
        }
        return mealName;
    }

    public String getOrderNo() {
        if (orderNo == null) {
            return "";
        }
        return orderNo;
    }

    /**
     * This dash text is the only non-empty fallback in the class, so a caller testing isEmpty()
     * will treat a missing policy number as present.
     */
    public String getPolicyNo() {
        if (policyNo == null) {
            return "---";
        }
        return policyNo;
    }

    public String getReportName() {
        if (reportName == null) {
            return "";
        }
        return reportName;
    }

    /**
     * A raw long copied from ClockTimer by the builders; 0 means it was never set.
     */
    public long getReportTime() {
        return reportTime;
    }

    public int getState() {
        return state;
    }

    public String getTel() {
        if (tel == null) {
            return "";
        }
        return tel;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setCaseType(int caseType) {
        this.caseType = caseType;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEscorterId(String escorterId) {
        this.escorterId = escorterId;
    }

    public void setEscorterName(String escorterName) {
        this.escorterName = escorterName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
