/*
 * Holds one reply to a free-text question: the replier's nickname and head image URL, the answer
 * text and its creation time. The string getters turn null into "". build() returns a new instance
 * with empty strings and a fixed createDate, leaving this object unchanged.
 */
package com.tormedex.manager.model.questionnaire;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class ReplyBean extends BaseResponse implements BaseModel {
    private String nickName;
    private String headUrl;
    private String blankAnswer;
    private long createDate;

    @Override
    public <T extends BaseModel> T build() {
        ReplyBean build = new ReplyBean();
        build.setSuccess(true);
        build.setBlankAnswer("");
        // createDate is a primitive long, so it has no empty form, and getCreateDate returns this
        // literal as set.
        build.setCreateDate(1535153);
        build.setNickName("");
        build.setHeadUrl("");
        return (T) build;
    }

    public String getBlankAnswer() {
        // Callers never get null from the string getters, so an unset field and an empty one look
        // the same.
        return blankAnswer==null?"":blankAnswer;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getHeadUrl() {
        return headUrl==null?"":headUrl;
    }

    public String getNickName() {
        return nickName==null?"":nickName;
    }

    public void setBlankAnswer(String blankAnswer) {
        this.blankAnswer = blankAnswer;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
