/*
 * Response holding a user's arrears, refund, whether real-name checking is free, and a user id.
 * build() returns a new sample with arrears 1, refund 1, the check marked free and a fixed id
 * string.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class MainInfoRes extends BaseResponse implements BaseModel {

    int arrears;// ：欠款数
    int refund;// ：待退金额
    boolean realNameIdNumberCheckFree;// ：实名核身是否免费
    /**
     * This is the only reference field here, and getUserId returns null when it was never set,
     * unlike the list getters in the sibling responses.
     */
    String userId;

    @Override
    public <T extends BaseModel> T build() {
        MainInfoRes mainInfoRes = new MainInfoRes();
        mainInfoRes.setSuccess(true);
        mainInfoRes.setArrears(1);
        mainInfoRes.setRefund(1);
        mainInfoRes.setUserId("sjkfhksjnfgsdj");
        mainInfoRes.setRealNameIdNumberCheckFree(true);
        return (T) mainInfoRes;
    }

    public int getArrears() {
        return arrears;
    }

    public int getRefund() {
        return refund;
    }


    public String getUserId() {
        return userId;
    }

    /**
     * The boolean flag uses an is-prefixed getter and reads false until it is set.
     */
    public boolean isRealNameIdNumberCheckFree() {
        return realNameIdNumberCheckFree;
    }

    public void setArrears(int arrears) {
        this.arrears = arrears;
    }

    public void setRealNameIdNumberCheckFree(boolean realNameIdNumberCheckFree) {
        this.realNameIdNumberCheckFree = realNameIdNumberCheckFree;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
