/*
 * Describes one service record: an escort's id, name, phone and head image URL, a state code, an
 * index, an amount, the name of whoever cancelled, three timestamps and an isMy flag. build()
 * produces a new instance with fixed literal values and derives the three times from ClockTimer
 * readings. String getters replace null with an empty string, while the numeric and boolean
 * getters return the Java defaults (0, 0.0f, false) until a setter runs.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class ServiceRecordList extends BaseResponse implements BaseModel {

    private int state;
    private String headUrl;
    private String escortId;
    private String recordId;
    private String escortName;
    private String escortTel;
    private int index;
    private long startTime;
    private long cancelTime;
    private long finishTime;
    private float amount;
    private String cancelName;
    /**
     * Because the field is named isMy, the accessor pair is isMy() and setMy(); build() never sets
     * it, so a built instance reports false.
     */
    private boolean isMy;

    @Override
    public <T extends BaseModel> T build() {
        ServiceRecordList list = new ServiceRecordList();
        list.setRecordId("11");
        list.setState(0);
        list.setEscortId("112");
        list.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list.setEscortName("看就");
        list.setEscortTel("18900000000");
        // Each time is a separate ClockTimer reading minus a fixed offset. With a reading of
        // 1000000, start is 888889, cancel 777778 and finish 666667, so finish comes out earliest
        // and start latest.
        list.setStartTime(ClockTimer.getInstance().getTime()-111111);
        list.setCancelTime(ClockTimer.getInstance().getTime()-222222);
        list.setFinishTime(ClockTimer.getInstance().getTime()-333333);
        list.setCancelName("空从");
        list.setIndex(1);
        // The int literal is widened to float, so getAmount() returns 4455.0f.
        list.setAmount(4455);
        return (T) list;
    }

    public float getAmount() {
        return amount;
    }

    public String getCancelName() {
        if (cancelName == null) {
            return "";
        }
        return cancelName;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public String getEscortId() {
        if (escortId == null) {
            return "";
        }
        return escortId;
    }

    public String getEscortName() {
        if (escortName == null) {
            return "";
        }
        return escortName;
    }

    public String getEscortTel() {
        if (escortTel == null) {
            return "";
        }
        return escortTel;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public String getHeadUrl() {
        if (headUrl == null) {
            return "";
        }
        return headUrl;
    }

    public int getIndex() {
        return index;
    }

    public String getRecordId() {
        if (recordId == null) {
            return "";
        }
        return recordId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public boolean isMy() {
        return isMy;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCancelName(String cancelName) {
        this.cancelName = cancelName;
    }

    public void setCancelTime(long cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setEscortId(String escortId) {
        this.escortId = escortId;
    }

    public void setEscortName(String escortName) {
        this.escortName = escortName;
    }

    public void setEscortTel(String escortTel) {
        this.escortTel = escortTel;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMy(boolean my) {
        isMy = my;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }
}
