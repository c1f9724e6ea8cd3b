/*
 * Response carrying one Nur record and two binding flags. build() returns a new sample with
 * success set, a Nur from ModelUtils.buildModel and bindWeixin false. bindWeixinEscortApp is never
 * set there, so it keeps the boolean default of false.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

public class NurRes extends BaseResponse implements BaseModel {

    //护工信息
    Nur nurs;
    //微信是否绑定成功
    private boolean bindWeixin;

    //护工微信是否绑定到护工端
    private boolean bindWeixinEscortApp;

    @Override
    public <T extends BaseModel> T build() {
        NurRes nurRes = new NurRes();
        Nur nur = ModelUtils.buildModel(Nur.class);
        nurRes.setSuccess(true);
        nurRes.setNurs(nur);
        nurRes.setBindWeixin(false);
        return (T) nurRes;
    }

    /**
     * When nurs is unset, every call constructs a new Nur that is not stored, so changes made to
     * the returned object are lost and two calls return different objects.
     */
    public Nur getNurs() {
        if (nurs==null)
            return new Nur();
        return nurs;
    }

    public boolean isBindWeixin() {
        return bindWeixin;
    }

    public void setBindWeixin(boolean bindWeixin) {
        this.bindWeixin = bindWeixin;
    }

    public void setNurs(Nur nurs) {
        this.nurs = nurs;
    }

    public void setBindWeixinEscortApp(boolean bindWeixinEscortApp) {
        this.bindWeixinEscortApp = bindWeixinEscortApp;
    }

    public boolean isBindWeixinEscortApp() {
        return bindWeixinEscortApp;
    }
}
