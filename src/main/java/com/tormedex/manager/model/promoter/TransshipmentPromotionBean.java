/*
 * Response bean that holds a background string, a float amount and two code strings. The string
 * getters turn null into an empty string, so callers need no null check, while the float getter
 * returns the raw value.
 */
package com.tormedex.manager.model.promoter;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * 中转页推广信息
 */
public class TransshipmentPromotionBean extends BaseResponse implements BaseModel {
    //中转页背景
    private String background;
    //中转页领取金额
    private float getAmount;
    //中转页推广人的二维码
    private String QRCode;
    //中转页渠道经理的二维码
    private String agentQRCode;

    @Override
    public <T extends BaseModel> T build() {
        TransshipmentPromotionBean bean = new TransshipmentPromotionBean();
        bean.setSuccess(true);
        // The empty background is stored as given; getBackground would also return an empty string
        // if the field were left null.
        bean.setBackground("");
        bean.setQRCode("https://www.baidu.com/");
        bean.setGetAmount(50);
        bean.setAgentQRCode("https://www.baidu.com/");
        return (T) bean;
    }

    public String getAgentQRCode() {
        return agentQRCode == null ? "" : agentQRCode;
    }

    public String getBackground() {
        return background==null?"" : background;
    }

    /**
     * Returns 0.0 when the field was never set, because float fields default to zero.
     */
    public float getGetAmount() {
        return getAmount;
    }

    public String getQRCode() {
        return QRCode==null ? "" : QRCode;
    }

    public void setAgentQRCode(String agentQRCode) {
        this.agentQRCode = agentQRCode;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setGetAmount(float getAmount) {
        this.getAmount = getAmount;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }


}
