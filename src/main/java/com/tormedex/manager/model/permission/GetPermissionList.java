/*
 * One permission entry: an id, a code, a display name, the code of its parent entry (empty for top
 * level), a has flag, and expand and subclass flags plus a child list that start as false, false
 * and null. getCode, getId and getSonList replace null with an empty value, while getName and
 * getParentCode can return null.
 */
package com.tormedex.manager.model.permission;

import java.util.ArrayList;
import java.util.List;

public class GetPermissionList {
    private String id;
    private String code;
    private String name;
    private String parentCode;
    private boolean has;//是否有权限
    private boolean haveSubclasses;//是否有子类  默认没有
    private boolean isExpand;//是否展开
    private List<GetPermissionList> sonList;

    public boolean isHaveSubclasses() {
        return haveSubclasses;
    }

    public void setHaveSubclasses(boolean haveSubclasses) {
        this.haveSubclasses = haveSubclasses;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public boolean isHas() {
        return has;
    }

    /**
     * The empty list returned for a null sonList is not stored, so call setSonList before adding
     * children.
     */
    public List<GetPermissionList> getSonList() {
        return sonList == null ? new ArrayList<>() : sonList;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike getCode, returns null when unset, so comparing it needs a null check first.
     */
    public String getParentCode() {
        return parentCode;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    public void setSonList(List<GetPermissionList> sonList) {
        this.sonList = sonList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }
}
