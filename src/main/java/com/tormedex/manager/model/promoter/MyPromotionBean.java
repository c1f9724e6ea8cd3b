/*
 * Response bean that carries two int counts, firstLevel and secondLevel, which are read and
 * written only through plain accessors.
 */
package com.tormedex.manager.model.promoter;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * 我的推广
 */
public class MyPromotionBean extends BaseResponse implements BaseModel {

    //我的一级推广人数
    private int firstLevel;
    //我的二级推广人数
    private int secondLevel;

    @Override
    public <T extends BaseModel> T build() {
        MyPromotionBean bean = new MyPromotionBean();
        bean.setSuccess(true);
        bean.setFirstLevel(75);
        bean.setSecondLevel(520);
        // The unchecked cast returns whatever T the caller asks for; if T is not a supertype of
        // this class, the ClassCastException is thrown at the caller.
        return (T) bean;
    }


    public int getFirstLevel() {
        return firstLevel;
    }

    public int getSecondLevel() {
        return secondLevel;
    }

    public void setFirstLevel(int firstLevel) {
        this.firstLevel = firstLevel;
    }

    public void setSecondLevel(int secondLevel) {
        this.secondLevel = secondLevel;
    }
}
