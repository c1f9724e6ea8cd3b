/*
 * Returns a QR code string and a background string with the response fields. Only the background
 * getter maps null to an empty string, so getQrCodeString can return null.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class BeanGetPromotionCode extends BaseResponse implements BaseModel {
    private String qrCodeString;
    private String backGround;

    public String getBackGround() {
        return backGround == null ? "" : backGround;
    }

    public String getQrCodeString() {
        return qrCodeString;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public void setQrCodeString(String qrCodeString) {
        this.qrCodeString = qrCodeString;
    }

    @Override
    public <T extends BaseModel> T build() {
        // Marks the response successful and sets both strings to fixed web addresses.
        BeanGetPromotionCode bean = new BeanGetPromotionCode();
        bean.setSuccess(true);
        bean.setQrCodeString("https://www.baidu.com/");
        bean.setBackGround("http://localhost:3000/zy.jpg");
        return (T) bean;
    }
}
