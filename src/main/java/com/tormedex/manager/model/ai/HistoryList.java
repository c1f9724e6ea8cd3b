/*
 * One history record: an id, a time in milliseconds, a title and a URL, where each String getter
 * maps null to an empty string. build() returns a sample record with the current time, a fixed
 * title and a fixed URL, but no historyId.
 */
package com.tormedex.manager.model.ai;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class HistoryList extends BaseResponse implements BaseModel {
    private String historyId;
    private long time;
    private String title;
    private String url;

    public String getHistoryId() {
        return historyId == null ? "" : historyId;
    }

    /**
     * Stays 0 when never set.
     */
    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public <T extends BaseModel> T build() {
        // historyId is not set, so getHistoryId() on the sample returns an empty string.
        HistoryList bean = new HistoryList();
        bean.setTime(System.currentTimeMillis());
        bean.setTitle("标题");
        bean.setUrl("http://files.example/2025-03-28/b455f71e-cd0d-4f88-8b1b-c9608c82a498.json");
        return (T) bean;
    }
}
