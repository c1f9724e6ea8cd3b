/*
 * Describes one package category by name, id and an int index. build returns a new instance with
 * the same preset values that PackageManagementBean.build puts in its only element: id "01", index
 * 1 and the same name. String getters turn null into the empty string, and index stays 0 unless
 * set.
 */
package com.tormedex.manager.model.packageManagement;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class PackageManagementList extends BaseResponse implements BaseModel {

    private String typeName;//套餐类型名称
    private String typeId;//套餐类型ID
    private int index;


    public PackageManagementList() {
    }

    @Override
    public <T extends BaseModel> T build() {
        PackageManagementList packageManagementList = new PackageManagementList();
        packageManagementList.setTypeName("标准照护");
        packageManagementList.setTypeId("01");
        packageManagementList.setIndex(1);
        return (T) packageManagementList;
    }

    public int getIndex() {
        return index;
    }

    public String getTypeId() {
        return this.typeId == null ? "" : this.typeId;
    }

    public String getTypeName() {
        return this.typeName == null ? "" : this.typeName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
