/*
 * One row of a chat list for a BaseRecyclerViewAdapterHelper multi-type adapter. itemType says
 * whether the row is a sent message, a reply or a reply still loading, and the other fields hold
 * its text, reasoning text, image path, timestamp, AI name and status flags. The adapter reads
 * getItemType to choose the row's layout, while the rest is filled and updated through setters.
 * String getters map null to an empty string, but toString prints the raw fields.
 */
package com.tormedex.manager.model.ai;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChatBean implements MultiItemEntity {
    /**
     * Item type codes returned by getItemType; the adapter maps each distinct int to its own
     * layout, so any new type needs a value not used here.
     */
    public static final int SEND_ITEM = 1;
    public static final int REPLY_ITEM = 2;
    public static final int REPLY_LOADING_ITEM = 3;

    private int position;
    private String content;
    private String reasoningContent;
    private boolean isFinished;
    private boolean isMedicalTreatment = false;
    private long dateTime;
    private String imagePath;
    private String loadingText;
    private String contentType;
    private String aiName;

    /**
     * Defaults to SEND_ITEM, so a bean that never calls setItemType is shown as a sent message.
     */
    private int itemType = SEND_ITEM;


    public String getAiName() {
        return aiName == null ? "" : aiName ;
    }

    public String getContent() {
        return content ==null ? "" : content;
    }

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getImagePath() {
        return imagePath == null ? "" : imagePath;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLoadingText() {
        return loadingText == null ? "" : loadingText;
    }

    public int getPosition() {
        return position;
    }

    public String getReasoningContent() {
        return reasoningContent == null ? "" : reasoningContent;
    }

    /**
     * Stays false until setFinished(true) is called.
     */
    public boolean isFinished() {
        return isFinished;
    }
    public boolean isMedicalTreatment() {
        return isMedicalTreatment;
    }

    public void setAiName(String aiName) {
        this.aiName = aiName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }
    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setMedicalTreatment(boolean medicalTreatment) {
        isMedicalTreatment = medicalTreatment;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public void setReasoningContent(String reasoningContent) {
        this.reasoningContent = reasoningContent;
    }
    @Override
    public String toString() {
        // Concatenates the raw fields, so unset strings appear as null here even though their
        // getters return empty strings.
        return "ChatBean{" +
                "position=" + position +
                ", content='" + content + '\'' +
                ", reasoningContent='" + reasoningContent + '\'' +
                ", isFinished=" + isFinished +
                ", isMedicalTreatment=" + isMedicalTreatment +
                ", dateTime=" + dateTime +
                ", imagePath='" + imagePath + '\'' +
                ", loadingText='" + loadingText + '\'' +
                ", contentType='" + contentType + '\'' +
                ", itemType=" + itemType +
                '}';
    }
}
