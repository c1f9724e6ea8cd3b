/*
 * Groups a userId with a view timestamp and a no-prompt flag. The getter maps a null userId to an
 * empty string, while viewTime stays 0 and the flag stays false until set.
 */
package com.tormedex.manager.model;

public class SaveBx {

    private String userId;

    // 查看时的时间戳
    private long viewTime;

    // 是否不再弹框提示
    private boolean isNoPrompt;

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public long getViewTime() {
        return viewTime;
    }

    public boolean isNoPrompt() {
        return isNoPrompt;
    }

    /**
     * Because the field is named isNoPrompt, the accessors are isNoPrompt and setNoPrompt.
     */
    public void setNoPrompt(boolean noPrompt) {
        isNoPrompt = noPrompt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }

}
