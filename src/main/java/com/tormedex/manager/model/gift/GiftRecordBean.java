/*
 * Response model wrapping a list of gift-giving records, each a GiftRecordItem naming a customer,
 * an escorter, the gift and its amount. build() returns a success-flagged sample of four records.
 * Because the list field starts empty, getList() returns a fresh, unstored list only after
 * setList(null).
 */
package com.tormedex.manager.model.gift;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GiftRecordBean extends BaseResponse implements BaseModel {
    private List<GiftRecordItem> list = new ArrayList<>();

    @Override
    public <T extends BaseModel> T build() {
        // The records are built into a local list and attached with setList, which keeps that same
        // list object.
        GiftRecordBean giftRecordBean = new GiftRecordBean();
        giftRecordBean.setSuccess(true);

        List<GiftRecordItem> recordItems = new ArrayList<>();

        GiftRecordItem recordItem1 = new GiftRecordItem();
        recordItem1.setCustomName("张三");
        recordItem1.setCustomTel("13800138000");
        recordItem1.setEscorterName("李四");
        recordItem1.setEscorterTel("13900139000");
        // Each record calls System.currentTimeMillis() separately, so send times are milliseconds
        // since the epoch and may differ by a few milliseconds between records.
        recordItem1.setSendTime(System.currentTimeMillis());
        recordItem1.setGiftName("生日蛋糕");
        // Amounts are floats, so 99.99f and the others are stored as the nearest float values, and
        // a sum of them can drift from the decimal total.
        recordItem1.setGiftAmount(99.99f);
        recordItem1.setRemark("祝您生日快乐！");
        recordItems.add(recordItem1);

        GiftRecordItem recordItem2 = new GiftRecordItem();
        recordItem2.setCustomName("王五");
        recordItem2.setCustomTel("13700137000");
        recordItem2.setEscorterName("赵六");
        recordItem2.setEscorterTel("13600136000");
        recordItem2.setSendTime(System.currentTimeMillis());
        recordItem2.setGiftName("鲜花");
        recordItem2.setGiftAmount(199.99f);
        recordItem2.setRemark("祝您早日康复！");
        recordItems.add(recordItem2);

        GiftRecordItem recordItem3 = new GiftRecordItem();
        recordItem3.setCustomName("孙七");
        recordItem3.setCustomTel("13500135000");
        recordItem3.setEscorterName("周八");
        recordItem3.setEscorterTel("13400134000");
        recordItem3.setSendTime(System.currentTimeMillis());
        recordItem3.setGiftName("巧克力");
        recordItem3.setGiftAmount(59.99f);
        recordItem3.setRemark("祝您生活甜蜜！");
        recordItems.add(recordItem3);

        GiftRecordItem recordItem4 = new GiftRecordItem();
        recordItem4.setCustomName("吴九");
        recordItem4.setCustomTel("13300133000");
        recordItem4.setEscorterName("郑十");
        recordItem4.setEscorterTel("13200132000");
        recordItem4.setSendTime(System.currentTimeMillis());
        recordItem4.setGiftName("红酒");
        recordItem4.setGiftAmount(299.99f);
        recordItem4.setRemark("祝您身体健康！祝您生活甜蜜！祝您早日康复！祝您生日快乐！");
        recordItems.add(recordItem4);

        // No record sets a cover address, so getGiftCoverUrl() returns an empty string for every
        // sample item.
        giftRecordBean.setList(recordItems);
        return (T) giftRecordBean;
    }

    public List<GiftRecordItem> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<GiftRecordItem> list) {
        this.list = list;
    }
}
