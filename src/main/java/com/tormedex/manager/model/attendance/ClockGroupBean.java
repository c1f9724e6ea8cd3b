/*
 * Describes one clock group with an id, a name, people and place counts and an integer type.
 * build() returns a new sample group and leaves this instance untouched.
 */
package com.tormedex.manager.model.attendance;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class ClockGroupBean implements BaseModel {

    private String groupId;
    private String name;
    private int personNum;
    private int placeNum;
    /**
     * A bare int; the samples in this package use 1 and 2, and nothing here gives those values a
     * meaning.
     */
    private int type;

    /**
     * placeNum is not set here, so the sample group reports 0 places.
     */
    @Override
    public <T extends BaseModel> T build() {
        ClockGroupBean bean = new ClockGroupBean();
        bean.setName("研发部");
        bean.setGroupId("123456");
        bean.setPersonNum(20);
        bean.setType(1);
        return (T) bean;
    }

    public String getGroupId() {
        return groupId == null ? "" :groupId;
    }

    public String getName() {
        return name == null ? "":name;
    }

    public int getPersonNum() {
        return personNum;
    }

    public int getPlaceNum() {
        return placeNum;
    }

    public int getType() {
        return type;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public void setPlaceNum(int placeNum) {
        this.placeNum = placeNum;
    }

    public void setType(int type) {
        this.type = type;
    }
}
