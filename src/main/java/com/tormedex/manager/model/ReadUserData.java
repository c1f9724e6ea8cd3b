/*
 * Carries one row of person data as text: name, phone, ID card, guaranteed salary and management
 * fee ratio. It also holds flags marking the ID card or phone as repeated or in error, plus a
 * separate red flag. Every String getter turns null into an empty string, while the flags are
 * plain booleans that stay false until set. It implements Serializable, and its fields are all
 * Strings and booleans.
 */
package com.tormedex.manager.model;

import java.io.Serializable;

public class ReadUserData implements Serializable {

    /**
     * Salary and fee ratio are kept as Strings, so no numeric parsing or range check happens in
     * this class.
     */
    private String guaranteedSalary;

    private String idCard;

    private String managementFeeRatio;

    private String name;

    private String phone;

    /**
     * The four check flags are set independently, and nothing here stops a repeat flag and an
     * error flag from both being true.
     */
    private boolean idCardRepeat;

    private boolean idCardError;

    private boolean phoneRepeat;

    private boolean phoneError;

    /**
     * Because the field is named isRed, the accessors are isRed and setRed rather than getIsRed
     * and setIsRed.
     */
    private boolean isRed;

    public boolean isIdCardError() {
        return idCardError;
    }

    public boolean isIdCardRepeat() {
        return idCardRepeat;
    }

    public boolean isPhoneError() {
        return phoneError;
    }

    public boolean isPhoneRepeat() {
        return phoneRepeat;
    }

    public String getGuaranteedSalary() {
        return guaranteedSalary == null ? "" : guaranteedSalary;
    }

    public String getIdCard() {
        return idCard == null ? "" : idCard;
    }

    public String getManagementFeeRatio() {
        return managementFeeRatio == null ? "" : managementFeeRatio;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setGuaranteedSalary(String guaranteedSalary) {
        this.guaranteedSalary = guaranteedSalary;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdCardError(boolean idCardError) {
        this.idCardError = idCardError;
    }

    public void setIdCardRepeat(boolean idCardRepeat) {
        this.idCardRepeat = idCardRepeat;
    }

    public void setManagementFeeRatio(String managementFeeRatio) {
        this.managementFeeRatio = managementFeeRatio;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneError(boolean phoneError) {
        this.phoneError = phoneError;
    }

    public void setPhoneRepeat(boolean phoneRepeat) {
        this.phoneRepeat = phoneRepeat;
    }

    public void setRed(boolean red) {
        isRed = red;
    }

    public boolean isRed() {
        return isRed;
    }

}
