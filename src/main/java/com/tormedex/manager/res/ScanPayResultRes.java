/*
 * Carries one int payType with the inherited success flag; build() returns a new instance with
 * success set and payType left at the int default of 0.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class ScanPayResultRes extends BaseResponse implements BaseModel {


    @Override
    public <T extends BaseModel> T build() {
        ScanPayResultRes scanPayResultRes = new ScanPayResultRes();
        scanPayResultRes.setSuccess(true);
        return (T) scanPayResultRes;
    }

    int payType;


    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
