/*
 * Holds one price option with an id, type, time, price, applicability and a selection flag;
 * build() returns a new instance with fixed values for four of these. Unlike the other models here
 * it does not extend BaseResponse. Its getters return fields as stored, so unset Strings come back
 * as null rather than "".
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class Price implements BaseModel {
    String cId;
    String type;
    String time;
    /**
     * Kept as text, so a range such as 130-180 can be stored; a caller that needs a number must
     * parse it and handle the range form.
     */
    String price;
    String applicable;
    boolean isSelect;

    @Override
    public <T extends BaseModel> T build() {
        Price price = new Price();
        price.setcId("xjkvhjkxdhgvjkd");
        price.setType("专人陪护");
        price.setTime("全天");
        price.setPrice("130-180");
        return (T) price;
    }

    public String getApplicable() {
        return applicable;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getcId() {
        return cId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setApplicable(String applicable) {
        this.applicable = applicable;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
