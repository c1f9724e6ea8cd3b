/*
 * Holds one department entry with a cid, a name and a selection flag. The string getters return an
 * empty string for null. build() returns the same values as the first department in
 * AdministratorDepartment.build().
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class AdministratorDepartmentBean extends BaseResponse implements BaseModel {
    private String cid;
    private String name;
    /**
     * Starts false and is written only through setSelect; isSelect() reads it.
     */
    private boolean isSelect;

    public String getCid() {
        return cid == null ? "" : cid;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public <T extends BaseModel> T build() {
        AdministratorDepartmentBean build = new AdministratorDepartmentBean();
        build.setCid("01");
        build.setName("客服部");
        build.setSelect(false);
        return (T) build;
    }
}
