/*
 * Describes one promotable business offer: id, cover address, title, description, integer type,
 * float commission rate, prompt text and an agented flag. It extends BaseResponse and implements
 * BaseModel, whose build() returns a new instance with every field set. String getters replace
 * null with an empty string. The type, rate and flag getters return primitives that default to 0,
 * 0.0 and false.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class PromoteList extends BaseResponse implements BaseModel {
    private String businessId;
    private String cover;
    private String title;
    private String description;
    private int type;
    /**
     * Stored as a float. The build() methods shown pass whole numbers such as 20 and 3. Nothing
     * here bounds the value or converts it to a fraction.
     */
    private float commissionRate;
    private String prompt;
    private boolean agented;

    /**
     * Creates a fresh object and leaves the receiver untouched. The unchecked cast to T fails at
     * the caller if the result is bound to another BaseModel type.
     */
    @Override
    public <T extends BaseModel> T build() {
        PromoteList promoteList = new PromoteList();
        promoteList.setBusinessId("01");
        promoteList.setCommissionRate(20);
        promoteList.setCover("https://images.example/TaroLogo.jpg");
        promoteList.setDescription("出院、转院护送。");
        promoteList.setTitle("就医转运");
        promoteList.setType(1);
        promoteList.setAgented(false);
        promoteList.setPrompt("就医转运主要负责病患的出院、");
        return (T) promoteList;
    }

    public String getBusinessId() {
        return businessId == null ? "" : businessId;
    }

    public float getCommissionRate() {
        return commissionRate;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getPrompt() {
        return prompt == null ? "" : prompt;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getType() {
        return type;
    }

    public boolean isAgented() {
        return agented;
    }

    public void setAgented(boolean agented) {
        this.agented = agented;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCommissionRate(float commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
