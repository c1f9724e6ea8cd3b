/*
 * Response bean that wraps one float money value; its build() returns a new instance with success
 * set and money set to 1000.
 */
package com.tormedex.manager.model.promoter;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * 红包金额
 */
public class RedEnvelopeAmountBean extends BaseResponse implements BaseModel {

    //红包金额
    private float money;

    @Override
    public <T extends BaseModel> T build() {
        RedEnvelopeAmountBean bean = new RedEnvelopeAmountBean();
        bean.setSuccess(true);
        // The int literal widens to 1000.0f.
        bean.setMoney(1000);
        return (T) bean;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }
}
