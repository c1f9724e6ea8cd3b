/*
 * Carries version-update details: a name, a state code, an update log, a URL, a version string, an
 * integer inner version and version info. build() returns an instance with fixed values. Unlike
 * the beans above, it does not extend BaseResponse, and its getters return fields as stored, null
 * included.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * 更新版本类
 */
public class UpVersion implements BaseModel {

    /**
     * Fields are package-private, so classes in this package can read or write them without going
     * through the accessors.
     */
    String name;

    int state;

    String update_log;

    String url;

    String version;

    /**
     * state and innerversion are ints that read 0 when unset; build() sets innerversion to 237 and
     * state to 0.
     */
    int innerversion;

    String version_info;

    @Override
    public <T extends BaseModel> T build() {
        UpVersion upVersion = new UpVersion();
        upVersion.setName("新功能更新");
        upVersion.setInnerversion(237);
        upVersion.setState(0);
        upVersion.setUpdate_log("测试更新弹窗！");
        upVersion.setUrl("");
        upVersion.setVersion("3.2.88");
        upVersion.setVersion_info("");
        return (T) upVersion;
    }

    public int getInnerversion() {
        return innerversion;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getVersion_info() {
        return version_info;
    }

    public void setInnerversion(int innerversion) {
        this.innerversion = innerversion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_info(String version_info) {
        this.version_info = version_info;
    }
}
