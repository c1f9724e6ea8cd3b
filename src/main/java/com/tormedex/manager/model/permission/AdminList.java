/*
 * Describes one administrator account: identity strings, a password, a permission count and
 * boolean flags for lock, admin role, selection, self-only display and duplicate account. String
 * getters map null to an empty string, while the boolean fields default to false and authCount
 * defaults to 0. build() returns a new sample entry.
 */
package com.tormedex.manager.model.permission;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

/**
 * 管理员列表实体类
 */
public class AdminList extends BaseResponse implements BaseModel {

    /**
     * 用户帐号
     */
    private String account;
    /**
     * 用户名
     */
    private String name;
    /**
     * 用户Id
     */
    private String adminId;
    /**
     * 用户账号是否被上锁
     */
    private boolean isLock;
    /**
     * 用户是否为管理员
     */
    private boolean isAdmin;
    /**
     * 用户权限数量
     */
    private int authCount;
    /**
     * 用户手机号
     */
    private String tel;
    /**
     * 密码
     */
    private String pwd;
    /**
     * 用户是否被选中
     */
    private boolean isCheck;
    /**
     * 是否只显示用户自己
     */
    private boolean isOnlySelf;
    /**
     * 账号是否重复
     */
    private boolean isRepeat;

    /**
     * The sample sets only id, account, name, lock and count, so its tel and pwd read as empty
     * strings and its admin, check, only-self and repeat flags stay false. The cast to T is
     * unchecked.
     */
    @Override
    public <T extends BaseModel> T build() {
        AdminList adminList = new AdminList();
        adminList.setAdminId("01");
        adminList.setAccount("123456");
        adminList.setName("张三");
        adminList.setLock(false);
        adminList.setAuthCount(45);
        return (T) adminList;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdminId() {
        return adminId == null ? "" : adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    /**
     * The boolean fields carry an is prefix while their setters drop it, e.g. setLock writes
     * isLock and isLock() reads it.
     */
    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        this.isLock = lock;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public int getAuthCount() {
        return authCount;
    }

    public void setAuthCount(int authCount) {
        this.authCount = authCount;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * isCheck, isOnlySelf and isRepeat are never set by build(), so they change only through their
     * setters.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getPwd() {
        return pwd == null ? "" : pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isOnlySelf() {
        return isOnlySelf;
    }

    public void setOnlySelf(boolean onlySelf) {
        isOnlySelf = onlySelf;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }
}
