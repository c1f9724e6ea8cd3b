/*
 * Response model wrapping a list of GiftList records; build() returns a success-flagged sample of
 * three gift records whose send and open times come from ClockTimer. getList() never returns null.
 * When the field is null, though, it returns a fresh empty list each call, so changes to that list
 * are lost.
 */
package com.tormedex.manager.model.gift;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class GiftBean extends BaseResponse implements BaseModel {

    private List<GiftList> list;

    @Override
    public <T extends BaseModel> T build() {
        GiftBean giftBean = new GiftBean();
        giftBean.setSuccess(true);
        List<GiftList> items = new ArrayList<>();
        GiftList item = new GiftList();
        item.setName("张三");
        item.setGiftName("礼炮");
        item.setOpen(false);
        item.setAmount(345);
        // Each time is ClockTimer's current reading minus the fixed 3366990, so both times sit
        // that amount below the clock's reading. getTime() is called once per field.
        item.setSendTime(ClockTimer.getInstance().getTime() - 3366990);
        item.setOpenTime(ClockTimer.getInstance().getTime() - 3366990);
        item.setRemark("三个人个人个人个人各位官爷的认识人特好三个人个人个人个人各位官爷的认识人特好");
        item.setGiftCoverUrl("https://upload-images.jianshu.io/upload_images/5809200-caf66b935fd00e18.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/1200/format/webp");
        item.setGiftOrderId("11");
        items.add(item);

        item = new GiftList();
        item.setName("李四");
        item.setGiftName("锦旗");
        item.setOpen(true);
        item.setAmount(333);
        item.setSendTime(ClockTimer.getInstance().getTime() - 3366990);
        item.setOpenTime(ClockTimer.getInstance().getTime() - 3366990);
        item.setRemark("三个人个人个人个人各位官爷的认识人特好");
        item.setGiftCoverUrl("https://upload-images.jianshu.io/upload_images/5809200-caf66b935fd00e18.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/1200/format/webp");
        item.setGiftOrderId("10");
        items.add(item);

        item = new GiftList();
        item.setName("王二");
        item.setGiftName("红包");
        item.setOpen(false);
        item.setAmount(666);
        item.setSendTime(ClockTimer.getInstance().getTime() - 3366990);
        item.setOpenTime(ClockTimer.getInstance().getTime() - 3366990);
        item.setRemark("三个人个人个人个人各位官爷的认识人特好");
        item.setGiftCoverUrl("https://img-blog.csdnimg.cn/20190814131833771.gif");
        // The third record reuses order id "11" from the first record, so order ids in this sample
        // are not unique.
        item.setGiftOrderId("11");

        // The third record is added only after all its fields are set; the list is then attached
        // to the bean before return.
        items.add(item);
        giftBean.setList(items);
        return (T) giftBean;
    }

    public List<GiftList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<GiftList> list) {
        this.list = list;
    }
}
