/*
 * Describes one entry of the list that ContractFileBean carries: ids, a name, an id card, three
 * long times, an image address, the hospital, an int state with its text, and three flags. Each
 * String getter turns null into an empty string. Times, state and flags fall back to the Java
 * defaults of 0 and false. build() returns a fresh instance with only a few fields set.
 */
package com.tormedex.manager.model.contract;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class ContractFileList extends BaseResponse implements BaseModel {

    private String escorterId;
    private String name;
    private String idCard;
    private long startTime;
    private long endTime;
    private long deadTime;
    private String headUrl;
    private String hospitalId;
    private String hospitalName;
    /**
     * This is a plain int; the entries built in ContractFileBean use 1, 2 and 4. stateStr is set
     * separately, and no code here derives it from state.
     */
    private int state;
    private String stateStr;
    private boolean isDue;
    private boolean dimission;
    private boolean hasTips;//是否有提示内容

    /**
     * Only the id, image address, name, id card and hasTips are assigned, so state and all three
     * times stay 0. The same cast rule applies: T must fit this class.
     */
    @Override
    public <T extends BaseModel> T build() {
        ContractFileList list = new ContractFileList();
        list.setEscorterId("001");
        list.setHeadUrl("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list.setName("麻子");
        list.setIdCard("3333333333");
        list.setHasTips(true);
        return (T) list;
    }

    public long getDeadTime() {
        return deadTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEscorterId() {
        // The empty-string fallback lets callers pass the result straight into string operations
        // or comparisons without a null check.
        return null == escorterId ? "" : escorterId;
    }

    public String getHeadUrl() {
        return null == headUrl ? "" : headUrl;
    }

    public String getHospitalId() {
        return null == hospitalId ? "" : hospitalId;
    }

    public String getHospitalName() {
        return null == hospitalName ? "" : hospitalName;
    }

    public String getIdCard() {
        return null == idCard ? "" : idCard;
    }

    public String getName() {
        return null == name ? "" : name;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns an empty string whenever no text was set, even when state is non-zero.
     */
    public String getStateStr() {
        return null == stateStr ? "" : stateStr;
    }

    public boolean isDimission() {
        return dimission;
    }

    public boolean isDue() {
        return isDue;
    }

    public boolean isHasTips() {
        return hasTips;
    }

    public void setDeadTime(long deadTime) {
        this.deadTime = deadTime;
    }

    public void setDimission(boolean dimission) {
        this.dimission = dimission;
    }

    public void setDue(boolean due) {
        isDue = due;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEscorterId(String escorterId) {
        this.escorterId = escorterId;
    }

    public void setHasTips(boolean hasTips) {
        this.hasTips = hasTips;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }
}
