/*
 * Model for one gift record: customer name and phone, escorter name and phone, send time, gift
 * name, amount, remark and cover address. Every string getter maps null to an empty string, so
 * display code never sees null text. The time and amount are primitives that read zero when unset.
 */
package com.tormedex.manager.model.gift;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class GiftRecordItem extends BaseResponse implements BaseModel {
    /**
     * 客户姓名
     */
    private String customName;

    /**
     * 客户电话
     */
    private String customTel;

    /**
     * 陪护员工姓名
     */
    private String escorterName;

    /**
     * 陪护员工电话
     */
    private String escorterTel;

    /**
     * 赠送时间
     */
    private long sendTime;

    /**
     * 礼物名字
     */
    private String giftName;

    /**
     * 礼物金额
     */
    private float giftAmount;

    /**
     * 备注
     */
    private String remark;

    /**
     * 礼物封面
     */
    private String giftCoverUrl;

    /**
     * build() fills every field except the cover address, so the sample's getGiftCoverUrl()
     * returns an empty string. It also leaves the success flag unset and returns a new object
     * rather than this.
     */
    @Override
    public <T extends BaseModel> T build() {
        GiftRecordItem giftRecordItem = new GiftRecordItem();
        giftRecordItem.setCustomName("张三");
        giftRecordItem.setCustomTel("13800138000");
        giftRecordItem.setEscorterName("李四");
        giftRecordItem.setEscorterTel("13900139000");
        // The send time is wall-clock milliseconds since the epoch at the moment build() runs, so
        // two samples built at different moments differ.
        giftRecordItem.setSendTime(System.currentTimeMillis());
        giftRecordItem.setGiftName("生日蛋糕");
        // 99.99f is stored as the nearest float, so an exact comparison against a decimal value
        // can fail.
        giftRecordItem.setGiftAmount(99.99f);
        giftRecordItem.setRemark("祝您生日快乐！");
        return (T) giftRecordItem;
    }

    public String getCustomName() {
        return customName == null ? "" : customName;
    }

    public String getCustomTel() {
        return customTel == null ? "" : customTel;
    }

    public String getEscorterName() {
        return escorterName == null ? "" : escorterName;
    }

    public String getEscorterTel() {
        return escorterTel == null ? "" : escorterTel;
    }

    public float getGiftAmount() {
        return giftAmount;
    }

    public String getGiftCoverUrl() {
        return giftCoverUrl == null ? "" : giftCoverUrl;
    }

    public String getGiftName() {
        return giftName == null ? "" : giftName;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    /**
     * sendTime holds whatever the setter was given; these samples use System.currentTimeMillis(),
     * while GiftList samples use ClockTimer.
     */
    public long getSendTime() {
        return sendTime;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomTel(String customTel) {
        this.customTel = customTel;
    }

    public void setEscorterName(String escorterName) {
        this.escorterName = escorterName;
    }

    public void setEscorterTel(String escorterTel) {
        this.escorterTel = escorterTel;
    }

    public void setGiftAmount(float giftAmount) {
        this.giftAmount = giftAmount;
    }

    public void setGiftCoverUrl(String giftCoverUrl) {
        this.giftCoverUrl = giftCoverUrl;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
