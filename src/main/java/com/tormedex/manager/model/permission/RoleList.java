/*
 * Holds one role row: an id, a name and three integer counts; build() returns a new instance
 * marked successful with fixed values, and the string getters return an empty string instead of
 * null.
 */
package com.tormedex.manager.model.permission;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class RoleList extends BaseResponse implements BaseModel {

    private int adminCount;
    private int authCount;
    private int hospitalCount;
    private String name;
    private String roleId;

    /**
     * Works on a new object and leaves the receiver unchanged; because the cast is unchecked, the
     * caller must request RoleList or a supertype.
     */
    @Override
    public <T extends BaseModel> T build() {
        RoleList list = new RoleList();
        list.setSuccess(true);

        list.setRoleId("01");
        list.setAdminCount(45);
        list.setAuthCount(25);
        list.setHospitalCount(23);
        list.setName("华西");

        return (T) list;
    }

    public int getAdminCount() {
        return adminCount;
    }

    public int getAuthCount() {
        return authCount;
    }

    public int getHospitalCount() {
        return hospitalCount;
    }

    /**
     * Null maps to "" so callers can display or compare without a null check; getRoleId follows
     * the same rule.
     */
    public String getName() {
        return name == null?"":name;
    }

    public String getRoleId() {
        return roleId == null?"":roleId;
    }

    public void setAdminCount(int adminCount) {
        this.adminCount = adminCount;
    }

    public void setAuthCount(int authCount) {
        this.authCount = authCount;
    }

    public void setHospitalCount(int hospitalCount) {
        this.hospitalCount = hospitalCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
