/*
 * Holds one administrator entry: a cid, a name, a type id and a type name. All four are strings
 * whose getters map null to an empty string. build() returns a new instance with the same values
 * as the first entry that Administrator.build() creates.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class AdministratorBean extends BaseResponse implements BaseModel {
    private String cid;
    private String name;
    private String typeId;
    private String typeName;

    public String getCid() {
        return cid == null ? "" : cid;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getTypeId() {
        return typeId == null ? "" : typeId;
    }

    public String getTypeName() {
        return typeName == null ? "" : typeName;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public <T extends BaseModel> T build() {
        // Unlike Administrator.build(), this does not call setSuccess, so that inherited field
        // keeps its initial value.
        AdministratorBean administratorBean = new AdministratorBean();
        administratorBean.setCid("01");
        administratorBean.setTypeId("001");
        administratorBean.setName("张三");
        administratorBean.setTypeName("客服部");
        return (T) administratorBean;
    }
}
