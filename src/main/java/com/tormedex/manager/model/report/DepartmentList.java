/*
 * Holds one department's figures: an id and a name, an order count, an amount as a float, a day
 * count and a person count. build returns a sample for a single department.
 */
package com.tormedex.manager.model.report;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class DepartmentList extends BaseResponse implements BaseModel {
    private int addOrderCount;
    private int days;
    private String departmentId;
    private String departmentName;
    /**
     * needPayAmount is a float, so amounts carry binary rounding; the sample value 3000 is exact.
     */
    private float needPayAmount;
    private int personCount;

    /**
     * Returns a new instance. departmentId is stored as the string "01", so the leading zero is
     * kept where a number would drop it.
     */
    @Override
    public <T extends BaseModel> T build() {
        DepartmentList bean = new DepartmentList();
        bean.setDepartmentId("01");
        bean.setDepartmentName("脑科");
        bean.setAddOrderCount(50);
        bean.setNeedPayAmount(3000);
        bean.setDays(10);
        bean.setPersonCount(20);
        return (T) bean;
    }

    public int getAddOrderCount() {
        return addOrderCount;
    }

    public int getDays() {
        return days;
    }

    /**
     * A null departmentId or departmentName reads back as an empty string.
     */
    public String getDepartmentId() {
        return departmentId==null?"":departmentId;
    }

    public String getDepartmentName() {
        return departmentName==null?"":departmentName;
    }

    public float getNeedPayAmount() {
        return needPayAmount;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setAddOrderCount(int addOrderCount) {
        this.addOrderCount = addOrderCount;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setNeedPayAmount(float needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }
}
