/*
 * Response with four money amounts, all kept as strings: arrears, recharged, consumed and
 * needRefund. build() returns a successful instance with fixed values of 500, 1800, 800 and 500.
 * No arithmetic runs between these fields in this class, so callers must parse the strings before
 * doing any calculation.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class CheckComputRes extends BaseResponse implements BaseModel {
    String arrears;
    String reCharged;
    String consumed;
    String needRefund;

    @Override
    public <T extends BaseModel> T build() {
        CheckComputRes res = new CheckComputRes();
        res.setSuccess(true);
        res.setArrears("500");
        res.setReCharged("1800");
        res.setConsumed("800");
        res.setNeedRefund("500");
        return (T) res;
    }

    public String getArrears() {
        return arrears;
    }

    public String getConsumed() {
        return consumed;
    }

    public String getNeedRefund() {
        return needRefund;
    }

    public String getReCharged() {
        return reCharged;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public void setConsumed(String consumed) {
        this.consumed = consumed;
    }

    public void setNeedRefund(String needRefund) {
        this.needRefund = needRefund;
    }

    public void setReCharged(String reCharged) {
        this.reCharged = reCharged;
    }
}
