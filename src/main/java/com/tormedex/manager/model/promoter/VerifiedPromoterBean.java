/*
 * Response bean with one boolean flag, read through isPromoter; build() returns a new instance
 * with both the success flag and promoter set to true.
 */
package com.tormedex.manager.model.promoter;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * 验证是否可以推广
 */
public class VerifiedPromoterBean extends BaseResponse implements BaseModel {

    //是否为推广员
    private boolean promoter;

    @Override
    public <T extends BaseModel> T build() {
        VerifiedPromoterBean bean = new VerifiedPromoterBean();
        bean.setSuccess(true);
        bean.setPromoter(true);
        return (T) bean;
    }


    public boolean isPromoter() {
        // This is false until setPromoter is called.
        return promoter;
    }

    public void setPromoter(boolean promoter) {
        this.promoter = promoter;
    }
}
