/*
 * Describes a meal category with id, name, a count and a checked flag for selection state. build()
 * returns a new sample with a fixed id, name and a count of 2, leaving the flag at its default
 * false. The string getters map null to empty.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class MealType implements BaseModel
{
    private String cId;
    private String name;
    private int sum;
    private boolean isCheck;

    @Override
    public <T extends BaseModel> T build()
    {
        MealType mealType = new MealType();
        mealType.setcId("123123");
        mealType.setName("妇产科");
        mealType.setSum(2);
        return (T)mealType;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getSum() {
        return sum;
    }

    public String getcId() {
        return cId == null ? "" : cId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
