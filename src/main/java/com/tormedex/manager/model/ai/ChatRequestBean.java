/*
 * Request body for a chat call: a model name, the ordered list of MessageItem messages, a stream
 * flag and a temperature, all set through setters before the request is sent.
 */
package com.tormedex.manager.model.ai;

import java.util.ArrayList;
import java.util.List;

public class ChatRequestBean {
    private String model;
    //聊天内容列表
    private List<MessageItem> messages = new ArrayList<>();
    private boolean stream;
    /**
     * Defaults to 0.0f when not set, just as stream defaults to false.
     */
    private float temperature;

    public List<MessageItem> getMessages() {
        // The list starts empty, so messages can be appended right away. After setMessages(null),
        // each call returns a new empty list and anything appended to it is lost.
        return messages == null ? new ArrayList<>() : messages;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public float getTemperature() {
        return temperature;
    }

    public boolean isStream() {
        return stream;
    }

    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setStream(boolean stream) {
        this.stream = stream;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
