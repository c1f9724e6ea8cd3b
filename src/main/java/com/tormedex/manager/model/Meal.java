/*
 * Describes a meal entry with id, cover, name and two float values, oneToMore and oneToOne.
 * build() returns a new sample instance with fixed values. It never sets cover, so getCover() on
 * that sample yields an empty string through its null check.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class Meal implements BaseModel
{
    private String cId;
    private String cover;
    private String name;
    private float oneToMore;
    private float oneToOne;

    @Override
    public <T extends BaseModel> T build()
    {
        Meal meal = new Meal();
        meal.setcId("123123");
        meal.setName("老年痴呆症护理");
        meal.setOneToMore(100.43f);
        meal.setOneToOne(150.56f);
        return (T)meal;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Primitive float fields default to 0 when unset, so these getters have no null case.
     */
    public float getOneToMore() {
        return oneToMore;
    }

    public float getOneToOne() {
        return oneToOne;
    }

    public String getcId() {
        return cId == null ? "" : cId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOneToMore(float oneToMore) {
        this.oneToMore = oneToMore;
    }

    public void setOneToOne(float oneToOne) {
        this.oneToOne = oneToOne;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
