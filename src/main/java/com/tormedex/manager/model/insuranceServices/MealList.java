/*
 * Holds one package row with a name, a float amount and two integer counts (count and num).
 * build() gives a new instance with fixed values, and getSafeMealName() returns an empty string
 * when the name is null.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class MealList extends BaseResponse implements BaseModel {
    private float amount;
    private int count;
    private int num;
    private String safeMealName;

    @Override
    public <T extends BaseModel> T build() {
        MealList bean=new MealList();
        bean.setSafeMealName("保险1");
        bean.setAmount(223);
        bean.setNum(22);
        bean.setCount(56);
        return (T) bean;
    }

    public float getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public int getNum() {
        return num;
    }

    public String getSafeMealName() {
        if (this.safeMealName==null){
            return "";
        }
        return safeMealName;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSafeMealName(String safeMealName) {
        this.safeMealName = safeMealName;
    }
}
