/*
 * Describes one salary record: a pay type, an amount, confirmation and payment flags, a created
 * flag and an identifier. build() returns a new instance with fixed values, and the getters hand
 * back the fields unchanged.
 */
package com.tormedex.manager.model.nursr;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class MySalaryBean extends BaseResponse implements BaseModel {

    /**
     * The fields but salaryId are primitives. A value that was never set reads as 0 or false, the same as an
     * explicit 0 or false.
     */
    private int payType;
    private float amount;
    private boolean managerConfirmed;
    private boolean companyConfirmed;
    private boolean payed;
    private boolean created;
    private String salaryId;

    /**
     * Sets payed and created to true while both confirmations stay false, and sets payType to 2
     * and amount to 456.0. salaryId is left unset, so getSalaryId on the result returns null.
     */
    @Override
    public <T extends BaseModel> T build() {
        MySalaryBean bean = new MySalaryBean();
        bean.setSuccess(true);
        bean.setCompanyConfirmed(false);
        bean.setManagerConfirmed(false);
        bean.setPayed(true);
        bean.setCreated(true);
        bean.setPayType(2);
        bean.setAmount(456.0F);
        return (T) bean;
    }

    /**
     * The amount is a float, so a value such as 456.3 is stored approximately, and any rounding
     * for display is up to the caller.
     */
    public float getAmount() {
        return amount;
    }

    public int getPayType() {
        return payType;
    }

    public boolean isCompanyConfirmed() {
        return companyConfirmed;
    }

    public boolean isCreated() {
        return created;
    }

    /**
     * Unlike the string getters of the other beans, this one has no empty-string fallback and can
     * return null.
     */
    public String getSalaryId() {
        return salaryId;
    }

    public boolean isManagerConfirmed() {
        return managerConfirmed;
    }

    public boolean isPayed() {
        return payed;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCompanyConfirmed(boolean companyConfirmed) {
        this.companyConfirmed = companyConfirmed;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public void setManagerConfirmed(boolean managerConfirmed) {
        this.managerConfirmed = managerConfirmed;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }
}
