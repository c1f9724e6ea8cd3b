/*
 * Holds the int state of a payment query; build() returns a new sample instance with success set
 * and state 1.
 */
package com.tormedex.manager.model.pay;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

/**
 * 查询支付是否成功Bean
 */
public class PayState extends BaseResponse implements BaseModel {
    private int state;
    @Override
    public <T extends BaseModel> T build() {
        PayState payState = new PayState();
        payState.setSuccess(true);
        payState.setState(1);
        return (T) payState;
    }

    /**
     * An unset state reads as 0, the int default.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
