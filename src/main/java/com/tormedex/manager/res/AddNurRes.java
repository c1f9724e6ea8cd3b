/*
 * Response holding one cId string. build() returns a new successful instance whose cId is a fixed
 * string.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class AddNurRes extends BaseResponse implements BaseModel {
    String cId;

    @Override
    public <T extends BaseModel> T build() {
        AddNurRes addNurRes = new AddNurRes();
        addNurRes.setSuccess(true);
        addNurRes.setcId("hfkjdkj");
        // The cast is unchecked, so a caller that binds T to any type other than AddNurRes gets a
        // ClassCastException where it uses the result.
        return (T) addNurRes;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
