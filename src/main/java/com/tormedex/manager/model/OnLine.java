/*
 * Holds online payment figures as strings: two channel amounts, a service charge, a refund and a
 * total. Each is stored and returned unchanged, and reads as null while unset. build() returns a
 * new instance with sample figures.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class OnLine implements BaseModel {


    String ALIPAY;
    String WEIXIN;

    String mServiceCharge;
    String mTotal;
    String mRefund;

    public String getmRefund() {
        return mRefund;
    }

    public void setmRefund(String mRefund) {
        this.mRefund = mRefund;
    }

    public String getmServiceCharge() {
        return mServiceCharge;
    }

    public void setmServiceCharge(String mServiceCharge) {
        this.mServiceCharge = mServiceCharge;
    }

    public String getmTotal() {
        return mTotal;
    }

    public void setmTotal(String mTotal) {
        this.mTotal = mTotal;
    }

    public String getmWeiXin() {
        return WEIXIN;
    }

    public void setmWeiXin(String mWeiXin) {
        this.WEIXIN = mWeiXin;
    }

    /**
     * This accessor pair maps to the ALIPAY field, and its name differs in letter case from
     * OffLine's getmZhiFuBao.
     */
    public String getmZhiFubao() {
        return ALIPAY;
    }

    public void setmZhiFubao(String mZhiFubao) {
        this.ALIPAY = mZhiFubao;
    }

    @Override
    public <T extends BaseModel> T build() {
        OnLine onLine = new OnLine();
        onLine.setmWeiXin("2000");
        onLine.setmZhiFubao("500");
        onLine.setmServiceCharge("-5.5");
        onLine.setmRefund("-200");
        // The sample total adds the negative charge and refund to the channels: 2000 + 500 = 2500,
        // and 2500 - 5.5 - 200 = 2294.5.
        onLine.setmTotal("2294.5");
        return (T) onLine;
    }
}
