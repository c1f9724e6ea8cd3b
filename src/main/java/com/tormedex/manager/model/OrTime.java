package com.tormedex.manager.model;

/**
 * A filter choice of the complaint list: its code (type) and its label (time), for the state and
 * the date filters alike.
 */
public class OrTime {
    private int type;
    private String time;

    public OrTime(int type, String time) {
        this.type = type;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
