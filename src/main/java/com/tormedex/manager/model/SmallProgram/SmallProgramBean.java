/*
 * Mini-program details (name, app id, secret, expiry time and version) returned as a BaseResponse.
 * The getters replace missing values: the id and the secret read "---" when null or empty, and the
 * name and the version read "". build() fills a new successful instance with fixed values and an
 * expiry one year ahead of the current time.
 */
package com.tormedex.manager.model.SmallProgram;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

/**
 * 小程序信息
 */
public class SmallProgramBean extends BaseResponse implements BaseModel {

    private String name;//名称
    private String appid;//小程序id
    private String appsecret;//秘钥
    private long deadline;//到期时间
    private String version;//版本

    public String getAppid() {
        // Both null and "" map to "---", so callers never get an empty id.
        return appid == null || appid.equals("") ? "---" : appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppsecret() {
        return appsecret == null || appsecret.equals("") ? "---" : appsecret;
    }

    public void setAppsecret(String appsecret) {
        this.appsecret = appsecret;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public <T extends BaseModel> T build() {
        SmallProgramBean bean = new SmallProgramBean();
        bean.setSuccess(true);
        // Set to "", so getName returns "", the same as if the name were unset.
        bean.setName("");
        bean.setAppid("wx1234567890abcdef");
        bean.setAppsecret("abcdef1234567890abcdef1234567890");
        // The 1000L literal keeps the product in long: 1000*60*60*24*365 = 31,536,000,000, which
        // would overflow an int.
        bean.setDeadline(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365); // 设置当前时间一年后的时间戳
        bean.setVersion("1.0.0");

        return (T) bean;
    }
}
