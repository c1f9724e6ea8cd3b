/*
 * Carries a single string id with the inherited success flag; build() returns a new instance with
 * success set and a fixed sample id.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class ScanPayRes extends BaseResponse implements BaseModel {

    @Override
    public <T extends BaseModel> T build() {
        ScanPayRes scanPayRes = new ScanPayRes();
        scanPayRes.setSuccess(true);
        scanPayRes.setcId("dshgkjhdfjk");
        return (T) scanPayRes;
    }

    String cId;

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
