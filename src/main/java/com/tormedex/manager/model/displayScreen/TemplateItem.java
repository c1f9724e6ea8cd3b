/*
 * Holds one template: a content string, which the sample data fills with image URLs, a template
 * code, and two boolean flags; both string getters replace null with "", and both flags start
 * false.
 */
package com.tormedex.manager.model.displayScreen;

public class TemplateItem {

    private String content;
    private String templateCode;
    /**
     * mCheck is read and written only through ismCheck and setmCheck; nothing in these classes
     * sets it.
     */
    private boolean mCheck;
    private boolean canUse; // 是否可用


    public String getContent() {
        return content == null ? "" : content;
    }

    public String getTemplateCode() {
        return templateCode == null ? "" : templateCode;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public boolean ismCheck() {
        return mCheck;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setmCheck(boolean mCheck) {
        this.mCheck = mCheck;
    }
}
