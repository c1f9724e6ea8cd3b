/*
 * Carries the identifier and name of one chosen hospital. build() returns a new instance with
 * fixed values, and both getters turn an unset field into an empty string.
 */
package com.tormedex.manager.model.nursr;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class IntentionHospitalChosenBean extends BaseResponse implements BaseModel {

    private String hospitalId;
    private String hospitalName;

    /**
     * Returns a fresh object on each call and leaves the receiver untouched. The success value
     * inherited from BaseResponse is not set here.
     */
    @Override
    public <T extends BaseModel> T build() {
        IntentionHospitalChosenBean bean = new IntentionHospitalChosenBean();
        bean.setHospitalId("a001");
        bean.setHospitalName("四川华西医院");
        return (T) bean;
    }

    public String getHospitalId() {
        return hospitalId == null ? "" : hospitalId;
    }

    public String getHospitalName() {
        return hospitalName == null ? "" : hospitalName;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }
}
