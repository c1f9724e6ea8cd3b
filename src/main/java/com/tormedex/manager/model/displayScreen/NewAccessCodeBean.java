/*
 * Wraps a visit code returned with BaseResponse's success state; build() yields a successful
 * sample carrying "ABC123", and getVisitCode() gives "" instead of null.
 */
package com.tormedex.manager.model.displayScreen;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class NewAccessCodeBean extends BaseResponse implements BaseModel {

    private String visitCode;

    @Override
    public <T extends BaseModel> T build() {
        NewAccessCodeBean testBean = new NewAccessCodeBean();
        testBean.setSuccess(true);
        testBean.setVisitCode("ABC123");
        return (T) testBean;
    }

    public String getVisitCode() {
        return visitCode == null ? "" : visitCode;
    }

    public void setVisitCode(String visitCode) {
        this.visitCode = visitCode;
    }
}
