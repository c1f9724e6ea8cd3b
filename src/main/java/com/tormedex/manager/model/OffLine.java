/*
 * Holds offline payment figures as strings: cash, POS, transfer, two offline wallet channels, a
 * refund and an overall total. Values are stored and returned unchanged, and no arithmetic or
 * parsing is done here. build() returns a new instance with sample figures.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class OffLine implements BaseModel {


    /**
     * These fields are package-private, so other code in this package can bypass the accessors.
     * The accessors use different names, for example getmZhiFuBao reads OFFLINE_ALIPAY.
     */
    String CASH;
    String OFFLINE_ALIPAY;
    String OFFLINE_WEIXIN;
    String POS;
    String TRANS;


    String mTotal;
    String mRefund;

    /**
     * The getters return null for an unset field, because nothing substitutes an empty string.
     */
    public String getmTotal() {
        return mTotal;
    }

    public void setmTotal(String mTotal) {
        this.mTotal = mTotal;
    }

    public String getmRefund() {
        return mRefund;
    }

    public void setmRefund(String mRefund) {
        this.mRefund = mRefund;
    }

    public String getmZhiFuBao() {
        return OFFLINE_ALIPAY;
    }

    public void setmZhiFuBao(String mZhiFuBao) {
        this.OFFLINE_ALIPAY = mZhiFuBao;
    }

    public String getmWeiXin() {
        return OFFLINE_WEIXIN;
    }

    public void setmWeiXin(String mWeiXin) {
        this.OFFLINE_WEIXIN = mWeiXin;
    }

    public String getmPos() {
        return POS;
    }

    public void setmPos(String mPos) {
        this.POS = mPos;
    }

    public String getmCash() {
        return CASH;
    }

    public void setmCash(String mCash) {
        this.CASH = mCash;
    }

    public String getmTransfer() {
        return TRANS;
    }

    public void setmTransfer(String mTransfer) {
        this.TRANS = mTransfer;
    }

    @Override
    public <T extends BaseModel> T build() {
        OffLine offLine = new OffLine();
        offLine.setmCash("1000");
        offLine.setmPos("2000");
        offLine.setmRefund("-200");
        // In the sample the total is the channel sum plus the negative refund: 1000 + 2000 + 500 +
        // 8000 + 0 = 11500, then 11500 - 200 = 11300.
        offLine.setmTotal("11300");
        offLine.setmTransfer("500");
        offLine.setmWeiXin("8000");
        offLine.setmZhiFuBao("0");
        return (T) offLine;
    }
}
