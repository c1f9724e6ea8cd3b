package com.tormedex.manager.model;

/**
 * A text choice and whether it is checked (weekdays, attendance tags, statistic kinds).
 */
public class SelectText {
    private String text;
    private boolean check;

    public SelectText() {
    }

    public SelectText(String text, boolean check) {
        this.text = text;
        this.check = check;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
