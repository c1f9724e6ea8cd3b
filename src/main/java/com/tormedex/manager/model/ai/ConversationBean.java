/*
 * One conversation: an ordered list of ContentItem messages, a title and the time of last
 * activity. build() returns a sample conversation marked successful, with three messages ordered
 * oldest first: a user question, a text reply and an image reply.
 */
package com.tormedex.manager.model.ai;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ConversationBean extends BaseResponse implements BaseModel {
    /**
     * Starts as an empty list, yet the getter still guards against a later setList(null).
     */
    private List<ContentItem> list = new ArrayList<>();
    private long lastTime;
    private String title;


    public long getLastTime() {
        return lastTime;
    }

    public List<ContentItem> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setList(List<ContentItem> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public <T extends BaseModel> T build() {
        ConversationBean bean = new ConversationBean();
        bean.setSuccess(true);
        bean.setTitle("关于产品使用的咨询");
        // Set before the messages are built, so lastTime is the current moment and is later than
        // every message timestamp below.
        bean.setLastTime(System.currentTimeMillis());

        List<ContentItem> list = new ArrayList<>();

        // 第一条消息（用户文本提问）
        ContentItem item1 = new ContentItem();
        item1.setType("text");
        item1.setContent("这个产品怎么使用？");
        item1.setReasoningContent("用户可能需要产品使用指南");
        item1.setQuestion(true);
        // Each message reads the clock again, so its timestamp is its offset from that later
        // moment, not from lastTime.
        item1.setDateTime(System.currentTimeMillis()-3600000); // 1小时前
        item1.setPlatform("iOS");
        item1.setClientVersion("1.2.3");
        // The question leaves aiName unset, so its getAiName() returns an empty string.
        list.add(item1);

        // 第二条消息（AI文本回复）
        ContentItem item2 = new ContentItem();
        item2.setType("text");
        item2.setContent("请参考产品说明书第5页有详细说明");
        item2.setReasoningContent("根据知识库匹配到最佳答案");
        item2.setQuestion(false);
        item2.setDateTime(System.currentTimeMillis()-1800000); // 30分钟前
        item2.setAiName("SmartAssistant");
        list.add(item2);

        // 第三条消息（AI图片回复）
        ContentItem item3 = new ContentItem();
        // For image_url items the content field holds the image data string rather than text, and
        // reasoningContent is left unset.
        item3.setType("image_url");
        item3.setContent("base64encodedimagedata...");
        item3.setQuestion(false);
        item3.setDateTime(System.currentTimeMillis() - 900000); // 15分钟前
        item3.setAiName("SmartAssistant");
        list.add(item3);

        // Replaces the empty list created when the field was initialised.
        bean.setList(list);
        return (T) bean;
    }

}
