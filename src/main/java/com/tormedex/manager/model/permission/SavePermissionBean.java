/*
 * Pairs a code string with a boolean flag; getCode() returns "" when no code was set, and has
 * defaults to false.
 */
package com.tormedex.manager.model.permission;

public class SavePermissionBean {

    private String code;
    private boolean has;

    public String getCode() {
        return code == null?"":code;
    }

    public boolean isHas() {
        return has;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHas(boolean has) {
        this.has = has;
    }
}
