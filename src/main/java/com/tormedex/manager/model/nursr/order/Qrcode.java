/*
 * Carries a QR code string, three QR image path fields and two link fields, and each getter
 * returns "" for an unset field. build() returns a new sample flagged as successful, in which
 * aloneXcxQrcodePath is explicitly the empty string while the other five fields hold addresses.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class Qrcode extends BaseResponse implements BaseModel {

    private String qrCodeString;
    private String aloneXcxQrcodePath;
    private String hgdpXcxQrcodePath;
    private String hlyllXcxQrcodePath;
    private String orderLink;
    private String orderListLink;

    public String getAloneXcxQrcodePath() {
        // All six getters map null to "", so a caller cannot tell an unset field from one set to
        // "".
        return aloneXcxQrcodePath == null? "": aloneXcxQrcodePath;
    }

    public String getHgdpXcxQrcodePath() {
        return hgdpXcxQrcodePath == null? "": hgdpXcxQrcodePath;
    }

    public String getHlyllXcxQrcodePath() {
        return hlyllXcxQrcodePath == null? "": hlyllXcxQrcodePath;
    }

    public String getOrderLink() {
        return orderLink == null? "": orderLink;
    }

    public String getOrderListLink() {
        return orderListLink == null? "": orderListLink;
    }

    public String getQrCodeString() {
        return qrCodeString == null? "": qrCodeString;
    }

    public void setAloneXcxQrcodePath(String aloneXcxQrcodePath) {
        this.aloneXcxQrcodePath = aloneXcxQrcodePath;
    }

    public void setHgdpXcxQrcodePath(String hgdpXcxQrcodePath) {
        this.hgdpXcxQrcodePath = hgdpXcxQrcodePath;
    }

    public void setHlyllXcxQrcodePath(String hlyllXcxQrcodePath) {
        this.hlyllXcxQrcodePath = hlyllXcxQrcodePath;
    }

    public void setOrderLink(String orderLink) {
        this.orderLink = orderLink;
    }

    public void setOrderListLink(String orderListLink) {
        this.orderListLink = orderListLink;
    }

    public void setQrCodeString(String qrCodeString) {
        this.qrCodeString = qrCodeString;
    }

    @Override
    public <T extends BaseModel> T build() {
        Qrcode qrcode = new Qrcode();
        // Sets the inherited BaseResponse success flag on the sample.
        qrcode.setSuccess(true);
        qrcode.setQrCodeString("http://www.baidu.com/");
        qrcode.setHgdpXcxQrcodePath("http://www.baidu.com/");
        qrcode.setHlyllXcxQrcodePath("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        qrcode.setOrderLink("http://www.baidu.com/");
        qrcode.setOrderListLink("http://www.qq.com/");
        // Set to empty rather than left null; getAloneXcxQrcodePath returns "" either way.
        qrcode.setAloneXcxQrcodePath("");
        return (T) qrcode;
    }
}
