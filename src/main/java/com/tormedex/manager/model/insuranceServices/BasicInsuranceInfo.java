/*
 * Holds an insurance summary: counts of orders waiting for payment, waiting to begin and due,
 * whether buying is allowed, whether company insurance details exist, and the company's name, tax
 * number, email, address and licence URL. build() returns a new successful instance filled with
 * fixed literal values. String getters map null to an empty string, and the int and boolean fields
 * read 0 and false until set.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class BasicInsuranceInfo extends BaseResponse implements BaseModel {

    private boolean canBuySafe;
    private String companyName;
    private int dueOrderNum;
    /**
     * Kept apart from the company fields: build() sets this to false while still filling
     * companyName, taxNo, email, address and licenseUrl, so nothing here derives the flag from
     * those fields.
     */
    private boolean hasCompanyInsureInfo;
    private int waitBeginOrderNum;
    private int waitPayOrderNum;
    private String email;
    private String taxNo;
    private String address;
    private String licenseUrl;

    @Override
    public <T extends BaseModel> T build() {
        BasicInsuranceInfo info = new BasicInsuranceInfo();
        info.setSuccess(true);
        // The three counters are independent; nothing checks them against each other or against
        // canBuySafe.
        info.setWaitPayOrderNum(12);
        info.setWaitBeginOrderNum(10);
        info.setDueOrderNum(8);
        info.setCanBuySafe(true);
        info.setHasCompanyInsureInfo(false);
        info.setCompanyName("示例单位");
        info.setTaxNo("654654654656546565465");
        info.setLicenseUrl("https://hbimg.huabanimg.com/1daecf1951386d4bfb08ee5bfee48ede622de1141f4e2-lfnI6U_fw658/format/webp");
        info.setEmail("user@mail.example");
        info.setAddress("四川省成都市武侯区爱上了看都没看里面发链接安康缴纳罚款就");
        return (T) info;
    }

    public String getAddress() {
        if (address == null) {
            return "";
        }
        return address;
    }

    public String getCompanyName() {
        if (companyName == null) {
            return "";
        }
        return companyName;
    }

    public int getDueOrderNum() {
        return dueOrderNum;
    }

    public String getEmail() {
        if (email == null) {
            return "";
        }
        return email;
    }

    public String getLicenseUrl() {
        if (licenseUrl == null) {
            return "";
        }
        return licenseUrl;
    }

    public String getTaxNo() {
        if (taxNo == null) {
            return "";
        }
        return taxNo;
    }

    public int getWaitBeginOrderNum() {
        return waitBeginOrderNum;
    }

    public int getWaitPayOrderNum() {
        return waitPayOrderNum;
    }

    /**
     * Boolean getters use the is-prefix form, which gives isCanBuySafe and isHasCompanyInsureInfo
     * rather than bare property names.
     */
    public boolean isCanBuySafe() {
        return canBuySafe;
    }

    public boolean isHasCompanyInsureInfo() {
        return hasCompanyInsureInfo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCanBuySafe(boolean canBuySafe) {
        this.canBuySafe = canBuySafe;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDueOrderNum(int dueOrderNum) {
        this.dueOrderNum = dueOrderNum;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHasCompanyInsureInfo(boolean hasCompanyInsureInfo) {
        this.hasCompanyInsureInfo = hasCompanyInsureInfo;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public void setWaitBeginOrderNum(int waitBeginOrderNum) {
        this.waitBeginOrderNum = waitBeginOrderNum;
    }

    public void setWaitPayOrderNum(int waitPayOrderNum) {
        this.waitPayOrderNum = waitPayOrderNum;
    }
}
