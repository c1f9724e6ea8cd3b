/*
 * Holds one funding-detail row: an int change type, a float amount, a long creation time and a
 * description. getDiscription replaces null with "", and every other getter returns its field as
 * is. build() returns a new, separate sample row, and toString prints all four fields for logging.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.api.ChangeType;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class FundingDetailsList extends BaseResponse implements BaseModel {

    /**
     * Holds a ChangeType label value, as build shows with ChangeType.INCREASE.getLabel().
     */
    private int type;//类型
    /**
     * Uses float, so decimal amounts such as 100.21 are stored only approximately.
     */
    private float amount;//金额
    private long createTime;//创建时间
    private String discription;//描述

    /**
     * Fills a new row with fixed values and casts it unchecked to T. setSuccess is never called
     * here.
     */
    @Override
    public <T extends BaseModel> T build() {
        FundingDetailsList bean = new FundingDetailsList();
        bean.setType(ChangeType.INCREASE.getLabel());
        bean.setAmount( 30);
        bean.setCreateTime(1602518400000L);
        bean.setDiscription("推广佣金");
        return (T)bean;
    }

    public float getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDiscription() {
        if (discription == null) {
            return "";
        } else {
            return discription;
        }
    }

    public int getType() {
        return type;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads the field directly, so an unset description prints as null in quotes, unlike
     * getDiscription, which would give "".
     */
    @Override
    public String toString() {
        return "FundingDetailsList{" +
                "type=" + type +
                ", amount=" + amount +
                ", createTime=" + createTime +
                ", discription='" + discription + '\'' +
                '}';
    }
}
