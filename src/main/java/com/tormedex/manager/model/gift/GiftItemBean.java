/*
 * Response model wrapping a list of GiftItem entries; build() returns a success-flagged sample of
 * three gifts, one of them off the shelf.
 */
package com.tormedex.manager.model.gift;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GiftItemBean extends BaseResponse implements BaseModel {
    /**
     * Because the list starts empty, getList() falls back to a new list only after setList(null).
     * That fallback is not stored, so anything added to it is lost.
     */
    private List<GiftItem> list = new ArrayList<>();

    @Override
    public <T extends BaseModel> T build() {
        GiftItemBean giftItemBean = new GiftItemBean();
        giftItemBean.setSuccess(true);

        List<GiftItem> giftItems = new ArrayList<>();
        GiftItem giftItem1 = new GiftItem();
        giftItem1.setGiftId("G001");
        giftItem1.setCover("https://picsum.photos/200");
        giftItem1.setName("生日蛋糕");
        giftItem1.setPrice(99.99f);
        giftItem1.setOpen(true);
        giftItem1.setTotalCount(100);
        giftItems.add(giftItem1);

        GiftItem giftItem2 = new GiftItem();
        giftItem2.setGiftId("G002");
        giftItem2.setCover("https://picsum.photos/200");
        giftItem2.setName("锦旗");
        giftItem2.setPrice(100.00f);
        // This is the one sample with the flag false, so callers filtering on isOpen() get two of
        // the three items.
        giftItem2.setOpen(false);
        giftItem2.setTotalCount(99);
        giftItems.add(giftItem2);

        GiftItem giftItem3 = new GiftItem();
        giftItem3.setGiftId("G003");
        giftItem3.setCover("https://picsum.photos/200");
        giftItem3.setName("气球");
        giftItem3.setPrice(9.90f);
        giftItem3.setOpen(true);
        giftItem3.setTotalCount(10);
        giftItems.add(giftItem3);

        // setList stores the reference passed in, so later changes to giftItems would show in the
        // bean.
        giftItemBean.setList(giftItems);
        return (T) giftItemBean;
    }

    public List<GiftItem> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<GiftItem> list) {
        this.list = list;
    }
}
