/*
 * Response object carrying one map API key string; build() returns a new instance marked
 * successful with a fixed key, and getApikey() returns an empty string when no key is set.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class MapApikey extends BaseResponse implements BaseModel {
    private String apikey;

    @Override
    public <T extends BaseModel> T build() {
        MapApikey mapApikey = new MapApikey();
        mapApikey.setSuccess(true);
        mapApikey.setApikey("YOUR_MAP_API_KEY");
        return (T) mapApikey;
    }

    public String getApikey() {
        return apikey == null ? "" : apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }
}
