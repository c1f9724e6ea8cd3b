/*
 * BaseView extension for gifts and gift records with its own abstract loading and empty hooks;
 * only onTimeRangeSelected has a default, and it does nothing.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.gift.GiftItem;
import com.tormedex.manager.model.gift.GiftRecordItem;

import java.util.List;

public interface GiftView extends BaseView {
    void showGiftLoading();
    void showGifts(List<GiftItem> gifts);
    void showGiftEmpty();
    void showGiftRecords(List<GiftRecordItem> records);

    default void onTimeRangeSelected(long startTime, long endTime, boolean isCustomRange) { }
}
