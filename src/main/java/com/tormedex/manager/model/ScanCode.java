/*
 * Groups an int sceneType with bizId, redisKey and toUrl strings. The three String getters return
 * an empty string for null, so callers need no null check, and sceneType is 0 until set.
 */
package com.tormedex.manager.model;

public class ScanCode {

    private int sceneType;

    private String bizId;

    private String redisKey;

    private String toUrl;

    public String getBizId() {
        return bizId == null ? "" : bizId;
    }

    public String getRedisKey() {
        return redisKey == null ? "" : redisKey;
    }

    public int getSceneType() {
        return sceneType;
    }

    public String getToUrl() {
        return toUrl == null ? "" : toUrl;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setRedisKey(String redisKey) {
        this.redisKey = redisKey;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }

}
