/*
 * Describes one promotion record: a title, a long time, an order total, a bonus amount, whether it
 * is settled, whether it may be settled, and the reason it may not. The Strings come back as empty
 * text rather than null, while the numbers and flags keep their defaults of zero and false until
 * set. build returns one fixed settled sample, and PromotionRecordBean.build fills its list with
 * four records of this type.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class PromotionRecordList extends BaseResponse implements BaseModel {

    // 标题
    private String title;

    // 时间
    private long time;

    // 订单总额
    private float total;

    // 奖金金额
    private float amount;

    // 是否已结算
    private boolean settlemented;

    // 是否能结算
    private boolean canSettlement;

    // 不能结算的原因
    private String notSettlementReason;

    @Override
    public <T extends BaseModel> T build() {
        // Builds a new instance rather than filling this one, so the receiver's own fields stay
        // untouched.
        PromotionRecordList list = new PromotionRecordList();
        list.setTitle("病患照护");
        list.setTime(1602432000000L);
        list.setTotal(1000);
        // The int 30 widens to the float 30.0f; setTotal(1000) above widens the same way.
        list.setAmount(30);
        list.setSettlemented(true);
        list.setCanSettlement(true);
        list.setNotSettlementReason("运输途中出了意外...");
        return (T) list;
    }

    public float getAmount() {
        return amount;
    }

    public String getNotSettlementReason() {
        // Null becomes an empty string, so callers can show the reason without a null check, but
        // an unset reason and an empty one look the same here.
        return notSettlementReason == null ? "" : notSettlementReason;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        // Null becomes an empty string, matching getNotSettlementReason.
        return title == null ? "" : title;
    }

    public float getTotal() {
        return total;
    }

    public boolean isCanSettlement() {
        return canSettlement;
    }

    public boolean isSettlemented() {
        return settlemented;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCanSettlement(boolean canSettlement) {
        this.canSettlement = canSettlement;
    }

    public void setNotSettlementReason(String notSettlementReason) {
        this.notSettlementReason = notSettlementReason;
    }

    public void setSettlemented(boolean settlemented) {
        this.settlemented = settlemented;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(float total) {
        this.total = total;
    }

}
