/*
 * Response holding a list of Department objects and a hospital QR code string. build() returns a
 * successful instance with two departments, cId "01" and "02". Both have stop false, oneToMore
 * true and authNurse false, and share the same QR code address as the hospital.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DepartmentsRes extends BaseResponse implements BaseModel {
    List<Department> departments;
    private String hospitalQrCode;
    @Override
    public <T extends BaseModel> T build() {
        DepartmentsRes departmentsRes = new DepartmentsRes();
        departmentsRes.setSuccess(true);
        departmentsRes.setHospitalQrCode("https://www.baidu.com/");
        List<Department> departments = new ArrayList<>();

        Department department1 = new Department();
        department1.setcId("01");
        department1.setName("妇科");
        department1.setStop(false);
        department1.setOneToMore(true);
        department1.setQrCode("https://www.baidu.com/");
        department1.setAuthNurse(false);
        // iconNames holds comma-separated names in one string. This department has two names, and
        // the next one has three, so readers must split on the comma to get individual names.
        department1.setIconNames("基础,女人");
        departments.add(department1);

        Department department2 = new Department();
        department2.setcId("02");
        department2.setName("儿科");
        department2.setStop(false);
        department2.setOneToMore(true);
        department2.setQrCode("https://www.baidu.com/");
        department2.setAuthNurse(false);
        department2.setIconNames("基础,女人,男人");
        departments.add(department2);
        // The departments are appended in cId order, "01" then "02", and the getter returns them
        // in that order.
        departmentsRes.setDepartments(departments);
        return (T) departmentsRes;
    }

    public List<Department> getDepartments() {
        // When the list is null this returns a fresh empty list that is not stored, so additions
        // to it are lost.
        return departments == null ? new ArrayList<>() : departments;
    }
    public String getHospitalQrCode() {
        // A null QR code comes back as an empty string rather than null, so callers test for
        // emptiness instead of null.
        return hospitalQrCode == null ? "" : hospitalQrCode;
    }
    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }
    public void setHospitalQrCode(String hospitalQrCode) {
        this.hospitalQrCode = hospitalQrCode;
    }
}
