/*
 * Carries a private list of SignLogBean entries with the inherited success flag. The getter
 * substitutes an empty list when the field is null.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.SignLogBean;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class SignLogRes extends BaseResponse implements BaseModel {

    private List<SignLogBean> signLogBeans;

    @Override
    public <T extends BaseModel> T build() {
        SignLogRes signLogRemze=new SignLogRes();
        signLogRemze.setSuccess(true);
        List<SignLogBean> signLogBeans=new ArrayList<>();
        signLogBeans.add(ModelUtils.buildModel(SignLogBean.class));
        return null;
    }

    /**
     * The empty list is created on each call and never stored, so callers can iterate without a
     * null check, but anything they add to it is lost.
     */
    public List<SignLogBean> getSignLogBeans() {
        return signLogBeans==null?new ArrayList<>():signLogBeans;
    }

    public void setSignLogBeans(List<SignLogBean> signLogBeans) {
        this.signLogBeans = signLogBeans;
    }
}
