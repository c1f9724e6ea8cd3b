/*
 * Carries an advertisement id and a cover string alongside the inherited response fields. Both
 * getters map null to an empty string, so callers never get null from them.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class AdSettingList extends BaseResponse implements BaseModel {
    private String advertisementId;
    private String cover;

    public String getAdvertisementId() {
        return advertisementId == null ? "" : advertisementId;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public <T extends BaseModel> T build() {
        // Returns a new instance with both fields empty, which reads the same through the getters
        // as an unset one.
        AdSettingList build = new AdSettingList();
        build.setAdvertisementId("");
        build.setCover("");
        return (T) build;
    }
}
