/*
 * Wraps the list of package-management categories. build returns a new instance with
 * setSuccess(true) and a one-element list holding a PackageManagementList with type id "01" and
 * index 1; getList hands back an empty list when none was set.
 */
package com.tormedex.manager.model.packageManagement;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PackageManagementBean extends BaseResponse implements BaseModel {

    private List<PackageManagementList> list;//套餐管理分类列表

    public PackageManagementBean() {
    }

    @Override
    public <T extends BaseModel> T build() {
        PackageManagementBean packageManagementBean = new PackageManagementBean();
        packageManagementBean.setSuccess(true);
        List<PackageManagementList> list = new ArrayList<>();

        PackageManagementList packageManagementList = new PackageManagementList();

        packageManagementList.setTypeName("标准照护");
        packageManagementList.setTypeId("01");
        packageManagementList.setIndex(1);

        list.add(packageManagementList);

        packageManagementBean.setList(list);
        return (T) packageManagementBean;
    }

    public List<PackageManagementList> getList() {
        // A fresh list is returned while list is null, so elements added to that result are not
        // kept.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<PackageManagementList> list) {
        this.list = list;
    }
}
