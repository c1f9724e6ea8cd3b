/*
 * Describes one display-screen purchase record: hospital and department ids and names, a remark, a
 * link, a visit code, a deadline and an invalidation time as long values, a screen id, a template
 * code and two TemplateItem lists, project and company. Every String getter turns null into an
 * empty string, whereas the two list getters return the field as is; it starts as an empty
 * ArrayList but becomes null if null is set. build() returns a new, fully filled sample item,
 * independent of the receiver, for use where no server data exists.
 */
package com.tormedex.manager.model.displayScreen;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示屏购买记录项内容
 */

public class DisplayPurchaseRecordItem extends BaseResponse implements BaseModel {

    private String remark; // 备注
    /**
     * sourceType and dateType are plain ints with no range check; the sample data in this package
     * uses 0 or 1 for sourceType and 1 or 2 for dateType.
     */
    private int sourceType;
    private int dateType;
    private String hospitalId; // 医院id
    private String hospitalName; // 医院名称
    private String departmentId; // 科室id
    private String departmentName; // 科室名称
    private String linkUrl;
    private String visitCode;
    /**
     * When filled by build(), deadline and invaildTime are epoch milliseconds from
     * System.currentTimeMillis(); an unset value reads as 0.
     */
    private long deadline; // 到期时间
    private long invaildTime; // 作废时间
    private String invaildName;
    // 作废人姓名
    private List<TemplateItem> projectTemplateList = new ArrayList<>(); // 模板列表
    private List<TemplateItem> companyTemplateList = new ArrayList<>(); // 模板列表
    private String screenId; // 屏幕id
    private String templateCode; // 模板id

    @Override
    public <T extends BaseModel> T build() {
        // A new instance is filled and returned; the receiver is not changed.
        DisplayPurchaseRecordItem item = new DisplayPurchaseRecordItem();
        item.setRemark("Example Remark");
        item.setSourceType(0);
        item.setDateType(1);
        item.setHospitalId("H12345");
        item.setHospitalName("Example Hospital");
        item.setDepartmentId("D12345");
        item.setDepartmentName("Example Department");
        item.setLinkUrl("https://example.com/link");
        item.setVisitCode("ABC123");
        item.setDeadline(System.currentTimeMillis() + 86400000); // Add 1 day to the current time
        // The invalidation time is t + 172800000 ms, two times 86400000, so in the sample it falls
        // one day after the deadline.
        item.setInvaildTime(System.currentTimeMillis() + 172800000); // Add 2 days to the current time
        item.setInvaildName("Admin");

        // Only this method sets templateCode; the sample items in DisplayPurchaseRecordBean leave
        // it unset, so their getTemplateCode() gives "".
        item.setTemplateCode("11");
        // Create a list of TemplateItem objects and set its properties
        List<TemplateItem> templateList = new ArrayList<>();
        TemplateItem template1 = new TemplateItem();
        template1.setContent("https://example.com/template1.jpg");
        template1.setTemplateCode("T123");
        templateList.add(template1);
        item.setProjectTemplateList(templateList);

        // Create a list of company TemplateItem objects and set its properties
        List<TemplateItem> companyTemplateList = new ArrayList<>();
        TemplateItem template2 = new TemplateItem();
        template2.setContent("https://example.com/template2.jpg");
        template2.setTemplateCode("T456");
        companyTemplateList.add(template2);
        item.setCompanyTemplateList(companyTemplateList);

        item.setScreenId("S12345");
        // Unchecked cast to the caller's T; a T other than DisplayPurchaseRecordItem or a
        // supertype fails at the call site.
        return (T) item;
    }

    public List<TemplateItem> getCompanyTemplateList() {
        // No null fallback, unlike the String getters; the stored list itself is returned, so
        // changes made through it alter this item.
        return companyTemplateList;
    }

    public int getDateType() {
        return dateType;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getDepartmentId() {
        return departmentId == null ? "" : departmentId;
    }

    public String getDepartmentName() {
        return departmentName == null ? "" : departmentName;
    }

    public String getHospitalId() {
        return hospitalId == null ? "" : hospitalId;
    }

    public String getHospitalName() {
        return hospitalName == null ? "" : hospitalName;
    }

    public String getInvaildName() {
        return invaildName == null ? "" : invaildName;
    }

    public long getInvaildTime() {
        return invaildTime;
    }

    public String getLinkUrl() {
        return linkUrl == null ? "" : linkUrl;
    }

    public List<TemplateItem> getProjectTemplateList() {
        return projectTemplateList;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public String getScreenId() {
        return screenId == null ? "" : screenId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getTemplateCode() {
        return templateCode == null ? "" : templateCode;
    }

    public String getVisitCode() {
        return visitCode == null ? "" : visitCode;
    }

    public void setCompanyTemplateList(List<TemplateItem> companyTemplateList) {
        // The reference is stored unchanged; passing null makes getCompanyTemplateList() return
        // null.
        this.companyTemplateList = companyTemplateList;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setInvaildName(String invaildName) {
        this.invaildName = invaildName;
    }

    public void setInvaildTime(long invaildTime) {
        this.invaildTime = invaildTime;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setProjectTemplateList(List<TemplateItem> projectTemplateList) {
        this.projectTemplateList = projectTemplateList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setVisitCode(String visitCode) {
        this.visitCode = visitCode;
    }
}
