/*
 * Describes one attendance period: start and end times, a day price with an int price type, a
 * nurse name and id, an escorter id, and a self-escort flag. Only getEscorterId guards against
 * null. build() returns a period that starts at the current time and lasts one hour, with day
 * price 10 and price type 0.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class Attendance implements BaseModel {
    private String escorterId;//(string, optional): 陪护人ID ,
    private boolean selfEscorter;//(boolean, optional): 是否自家看护
    /**
     * startTime, endTime, dayPrice, cId, nurName, priceType and nurId are package-private;
     * escorterId and selfEscorter are private.
     */
    long startTime;
    long endTime;
    float dayPrice;
    String cId;
    String nurName;
    int priceType;
    String nurId;//(string, optional): 护士ID

    public float getDayPrice() {
        return dayPrice;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEscorterId() {
        return escorterId == null ? "" : escorterId;
    }

    public String getNurId() {
        return nurId;
    }

    public String getNurName() {
        return nurName;
    }

    public int getPriceType() {
        return priceType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getcId() {
        return cId;
    }

    public boolean isSelfEscorter() {
        return selfEscorter;
    }

    public void setDayPrice(float dayPrice) {
        this.dayPrice = dayPrice;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEscorterId(String escorterId) {
        this.escorterId = escorterId;
    }

    public void setNurId(String nurId) {
        this.nurId = nurId;
    }

    public void setNurName(String nurName) {
        this.nurName = nurName;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setSelfEscorter(boolean selfEscorter) {
        this.selfEscorter = selfEscorter;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    @Override
    public <T extends BaseModel> T build() {
        // nurId and escorterId are left null, so getNurId returns null while getEscorterId returns
        // an empty string.
        Attendance build = new Attendance();
        build.setcId("01");
        build.setDayPrice(10f);
        build.setStartTime(System.currentTimeMillis());
        // 60 * 60 * 1000 = 3,600,000 ms, one hour after the start. The clock is read twice, so the
        // gap can exceed an hour by the few milliseconds between the two calls.
        build.setEndTime(System.currentTimeMillis() + 60 * 60 * 1000);
        build.setNurName("王二");
        build.setPriceType(0);
        build.setSelfEscorter(false);
        return (T) build;
    }
}
