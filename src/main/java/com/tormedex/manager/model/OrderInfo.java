/*
 * Holds four amount values as Strings together with a list of Nur entries. build returns a new
 * OrderInfo with fixed amounts and two Nur objects made by ModelUtils.buildModel, and getNurs
 * shields callers from a null list.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderInfo implements BaseModel {
    /**
     * Each buildModel call makes its own Nur, so the list holds two entries; the unchecked cast
     * means callers must ask for OrderInfo or a supertype.
     */
    @Override
    public <T extends BaseModel> T build() {
        OrderInfo o = new OrderInfo();
        o.setCope("1600");
        o.setPaid("1500");
        o.setArrears("0");
        o.setUnitPrice("130");
        List<Nur> ns = new ArrayList<>();
        ns.add(ModelUtils.buildModel(Nur.class));
        ns.add(ModelUtils.buildModel(Nur.class));
        o.setNurs(ns);
        return (T) o;
    }

    public String getArrears() {
        return arrears;
    }

    public String getCope() {
        return cope;
    }

    public List<Nur> getNurs() {
        // Returns a fresh, unstored empty list when nurs is null, so additions to it are lost.
        return null == nurs ? new ArrayList<Nur>() : nurs;
    }

    public String getPaid() {
        return paid;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public void setCope(String cope) {
        this.cope = cope;
    }

    public void setNurs(List<Nur> nurs) {
        this.nurs = nurs;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    List<Nur> nurs; // 护士列表
    String cope;
    String paid;
    String arrears; // 尾款
    String unitPrice; //单位单价
}
