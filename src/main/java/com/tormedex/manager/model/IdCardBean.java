/*
 * Holds identity-card data as seven strings: address, birth date, card number, name, nation, a
 * photo path and sex. Every getter turns null into "". The class does not extend BaseResponse or
 * implement BaseModel, so it has no build method and no success field.
 */
package com.tormedex.manager.model;

public class IdCardBean {

    private String address;//地址
    private String birth;//出生日期
    private String cardNumber;//身份证号
    private String name;//姓名
    private String nation;//民族
    private String path;//头像地址
    private String sex;//性别

    /**
     * Each getter in this class returns "" when its field is null, so a new IdCardBean gives seven
     * empty strings and never null.
     */
    public String getAddress() {
        if (address == null) {
            return "";
        } else {
            return address;
        }
    }

    public String getBirth() {
        if (birth == null) {
            return "";
        } else {
            return birth;
        }
    }

    public String getCardNumber() {
        if (cardNumber == null) {
            return "";
        } else {
            return cardNumber;
        }
    }

    public String getName() {
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    public String getNation() {
        if (nation == null) {
            return "";
        } else {
            return nation;
        }
    }

    /**
     * The path is returned as a plain String, and this class does no check on its format.
     */
    public String getPath() {
        if (path == null) {
            return "";
        } else {
            return path;
        }
    }

    public String getSex() {
        if (sex == null) {
            return "";
        } else {
            return sex;
        }
    }

    /**
     * Each setter stores the value as given, including null, which the matching getter then
     * returns as "".
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
