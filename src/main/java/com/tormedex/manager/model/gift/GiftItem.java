/*
 * Model for one gift in a catalogue: id, name, cover address, unit price, an on/off-shelf flag and
 * total stock. String getters return an empty string in place of null, while price, stock and the
 * flag default to zero and false. build() returns one filled sample.
 */
package com.tormedex.manager.model.gift;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class GiftItem extends BaseResponse implements BaseModel {

    /**
     * 礼品ID
     */
    private String giftId;

    /**
     * 名字
     */
    private String name;

    /**
     * 封面
     */
    private String cover;

    /**
     * 单价
     */
    private float price;

    /**
     * 上下架状态
     */
    private boolean isOpen;

    /**
     * 总库存
     */
    private int totalCount;

    @Override
    public <T extends BaseModel> T build() {
        // The sample is a new object and does not set the success flag.
        GiftItem giftItem = new GiftItem();
        giftItem.setGiftId("G001");
        giftItem.setCover("https://example.com/gift/cover/G001");
        giftItem.setName("生日蛋糕");
        // A float cannot hold 99.99 exactly, so the stored price is the nearest float value, and
        // code that prints it may need to round it.
        giftItem.setPrice(99.99f);
        giftItem.setOpen(true);
        giftItem.setTotalCount(100);
        return (T) giftItem;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public String getGiftId() {
        return giftId == null ? "" : giftId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public float getPrice() {
        return price;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
