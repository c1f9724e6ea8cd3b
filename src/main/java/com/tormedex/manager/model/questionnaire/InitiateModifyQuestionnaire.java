package com.tormedex.manager.model.questionnaire;

import java.io.Serializable;

/**
 * One question of a questionnaire being made or edited: its place, its type (SINGLE, MULTIPLE or
 * BLANK), its text and, for choices, its options.
 */
public class InitiateModifyQuestionnaire implements Serializable {
    private String cid;
    private int serialNumber;
    private String type;
    private String question;
    private String[] options;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestion() {
        return question == null ? "" : question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String[] getOptions() {
        return options == null ? new String[0] : options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }
}
