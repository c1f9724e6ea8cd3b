/*
 * Model for one received gift: sender name, gift name, cover address, order id, send and open
 * times, an opened flag, an amount and a remark. String getters return an empty string for null;
 * the two times and the amount are primitives that default to zero. build() returns one sample
 * whose times come from ClockTimer.
 */
package com.tormedex.manager.model.gift;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

public class GiftList extends BaseResponse implements BaseModel {
    /**
     * 名字
     */
    private String name;

    /**
     * 礼物名称
     */
    private String giftName;

    /**
     * 礼品封面地址
     */
    private String giftCoverUrl;

    /**
     * 礼品订单号
     */
    private String giftOrderId;

    /**
     * 发送时间
     */
    private long sendTime;

    /**
     * 开启时间
     */
    private long openTime;

    /**
     * 是否开启\领取
     */
    private boolean isOpen;

    /**
     * 金额
     */
    private float amount;

    /**
     * 备注
     */
    private String remark;

    /**
     * The sample is a new object with the success flag unset. Its open flag is false even though
     * an open time is filled in, so a non-zero open time does not by itself mean the gift was
     * opened.
     */
    @Override
    public <T extends BaseModel> T build() {
        GiftList giftList = new GiftList();
        giftList.setName("张三");
        giftList.setGiftName("礼炮");
        giftList.setOpen(false);
        giftList.setAmount(345);
        // Both times are the ClockTimer reading minus the same fixed 3366990, read in two separate
        // calls.
        giftList.setSendTime(ClockTimer.getInstance().getTime() - 3366990);
        giftList.setOpenTime(ClockTimer.getInstance().getTime() - 3366990);
        giftList.setRemark("三个人个人个人个人各位官爷的认识人特好");
        giftList.setGiftCoverUrl("https://upload-images.jianshu.io/upload_images/5809200-caf66b935fd00e18.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/1200/format/webp");
        giftList.setGiftOrderId("11");
        return (T) giftList;
    }

    public float getAmount() {
        return amount;
    }

    public String getGiftCoverUrl() {
        return giftCoverUrl == null ? "" : giftCoverUrl;
    }

    public String getGiftName() {
        return giftName == null ? "" : giftName;
    }

    public String getGiftOrderId() {
        return giftOrderId == null ? "" : giftOrderId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Times are longs in the same units as ClockTimer.getTime() when set from it; an unset time
     * reads as zero.
     */
    public long getOpenTime() {
        return openTime;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public long getSendTime() {
        return sendTime;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setGiftCoverUrl(String giftCoverUrl) {
        this.giftCoverUrl = giftCoverUrl;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftOrderId(String giftOrderId) {
        this.giftOrderId = giftOrderId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
