/*
 * Carries a single isProgress flag plus the BaseResponse success flag. build() returns a separate
 * sample with success true and isProgress false, and an unset flag also reads as false.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class OrderProgressBean extends BaseResponse implements BaseModel {

    private boolean isProgress;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        OrderProgressBean bean = new OrderProgressBean();
        bean.setSuccess(true);
        bean.setProgress(false);
        return (T) bean;
    }

    public boolean isProgress() {
        return isProgress;
    }

    public void setProgress(boolean progress) {
        isProgress = progress;
    }

}
