/*
 * Describes where a service takes place: hospital and department ids and names, a place string,
 * and two flags. It implements Serializable, so Java serialization can write its state. build()
 * returns a new instance filled with fixed literal values. Only getDepartName guards against null;
 * the other getters return fields as stored, so they may return null.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

import java.io.Serializable;

public class Address implements BaseModel, Serializable {
    /**
     * These fields are package-private, so classes in this package can read them directly without
     * the getters.
     */
    String departId;
    String departName;
    String hospitalId;
    String hospitalName;
    String place;
    /**
     * Read through isSignHospital() and written through setSignHospital(), so the property name
     * the accessors use differs from the field name.
     */
    boolean isSignHospital;
    boolean oneToMore;

    public String getDepartId() {
        return departId;
    }

    public String getDepartName() {
        return departName == null ? "" : departName;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getPlace() {
        return place;
    }

    public boolean isOneToMore() {
        return oneToMore;
    }

    public boolean isSignHospital() {
        return isSignHospital;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setOneToMore(boolean oneToMore) {
        this.oneToMore = oneToMore;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setSignHospital(boolean signHospital) {
        isSignHospital = signHospital;
    }

    @Override
    public <T extends BaseModel> T build() {
        Address address = new Address();
        address.setDepartId("jkds");
        address.setDepartName("科室科室科科室科室科室科科室");
        address.setHospitalId("suidfgusd");
        address.setHospitalName("医院医院科室科科室");
        address.setPlace("15号");
        address.setSignHospital(true);
        address.setOneToMore(true);
        return (T) address;
    }
}
