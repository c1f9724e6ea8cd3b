/*
 * Holds one carer's share of an evaluation. Getters give empty strings for null text, and
 * starLevel stays 0 until set. build() returns a sample carer with five stars and a short text.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * The part of an evaluation about one carer: the carer's name, the text and the stars.
 */
public class EvaluateNur implements BaseModel {
    private String nurName;
    private String content;
    private int starLevel;

    public String getNurName() {
        return nurName == null ? "" : nurName;
    }

    public void setNurName(String nurName) {
        this.nurName = nurName;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStarLevel() {
        return starLevel;
    }

    /**
     * Any int is accepted here; nothing keeps it within 1 to 5.
     */
    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        EvaluateNur bean = new EvaluateNur();
        bean.setNurName("王五");
        bean.setContent("照顾得很细心");
        bean.setStarLevel(5);
        return (T) bean;
    }
}
