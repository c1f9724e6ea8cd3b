/*
 * Carries one int count with the inherited success flag; build() returns a new instance with
 * success set and the count fixed at 33.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class UnDealNumRes extends BaseResponse implements BaseModel {

    int unDealNumber;

    @Override
    public <T extends BaseModel> T build() {
        UnDealNumRes unDealNumRes = new UnDealNumRes();
        unDealNumRes.setSuccess(true);
        unDealNumRes.setUnDealNumber(33);
        return (T) unDealNumRes;
    }

    public int getUnDealNumber() {
        return unDealNumber;
    }

    public void setUnDealNumber(int unDealNumber) {
        this.unDealNumber = unDealNumber;
    }
}
