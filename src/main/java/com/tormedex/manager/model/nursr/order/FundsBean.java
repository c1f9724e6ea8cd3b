/*
 * One funds record with a numeric type, a float amount, a creation time and a description. build()
 * returns a new instance with the success value set and fixed values, including type 0.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class FundsBean extends BaseResponse implements BaseModel {

    private int type;
    private float amount;
    private long createTime;
    private String discription;

    @Override
    public <T extends BaseModel> T build() {
        FundsBean object = new FundsBean();
        object.setSuccess(true);
        object.setType(0);
        object.setAmount(540.3F);
        // The creation time here is a fixed constant, while Funds.build() derives the times of its
        // records from ClockTimer.
        object.setCreateTime(1576664606L);
        object.setDiscription("转账");
        return (T) object;
    }

    public float getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Only the description has a fallback: null reads as an empty string, while the numeric fields
     * default to 0.
     */
    public String getDiscription() {
        return discription == null ? "" : discription;
    }

    public int getType() {
        return type;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public void setType(int type) {
        this.type = type;
    }
}
