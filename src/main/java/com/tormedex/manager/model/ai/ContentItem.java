/*
 * One stored conversation message: its type, text, reasoning text, whether it is a question, a
 * timestamp, and the platform, client version and AI name that produced it. String getters return
 * an empty string for null fields. build() fills a new instance with fixed sample values and the
 * current time.
 */
package com.tormedex.manager.model.ai;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class ContentItem extends BaseResponse implements BaseModel {
    private String type; // 内容类型（例如 "text" | "image_url"）
    private String content; // 内容
    private String reasoningContent; // 思考内容
    private boolean isQuestion; // 是否为提问
    private long dateTime; // 时间戳
    private String platform; // 平台（例如 iOS、Android 等）
    private String clientVersion; // 客户端版本号
    private String aiName; // AI名称

    public String getAiName() {
        return aiName == null ? "" : aiName;
    }

    public String getClientVersion() {
        return clientVersion == null ? "" : clientVersion;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getPlatform() {
        return platform == null ? "" : platform;
    }

    public String getReasoningContent() {
        return reasoningContent == null ? "" : reasoningContent;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public boolean isQuestion() {
        return isQuestion;
    }

    public void setAiName(String aiName) {
        this.aiName = aiName;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setQuestion(boolean question) {
        isQuestion = question;
    }

    public void setReasoningContent(String reasoningContent) {
        this.reasoningContent = reasoningContent;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public <T extends BaseModel> T build() {
        // Creates a fresh instance instead of filling this one, so the object build() is called on
        // is left unchanged.
        ContentItem bean = new ContentItem();
        bean.setType("text");
        bean.setContent("示例内容");
        bean.setReasoningContent("示例思考过程");
        bean.setQuestion(true);
        // Uses wall-clock milliseconds since the epoch, so each call gives a different timestamp.
        bean.setDateTime(System.currentTimeMillis());
        bean.setPlatform("Android");
        bean.setClientVersion("2.0.1");
        bean.setAiName("ChatAI");
        // Unchecked cast. Because T is erased, a caller that assigns the result to a type other
        // than ContentItem or one of its supertypes gets a ClassCastException at that assignment,
        // not here.
        return (T) bean;
    }
}
