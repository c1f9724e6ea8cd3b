/*
 * Pairs a care worker's cId and name with an int position. Both String getters return an empty
 * string for null, and position is 0 until set.
 */
package com.tormedex.manager.model;

public class ReturnCareWorkers {

    private String cId;

    private String name;

    private int position;

    public String getName() {
        return name == null ? "" : name;
    }

    public int getPosition() {
        return position;
    }

    public String getcId() {
        return cId == null ? "" : cId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

}
