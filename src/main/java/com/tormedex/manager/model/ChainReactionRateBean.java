/*
 * Holds one month's comparison row: the current order count and amount, next to the figures for
 * the month before and the same month a year before. getMonthStr turns a missing label into an
 * empty string, the numbers default to 0 and the flags to false. build() returns a sample with
 * success set to true.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

/**
 * Orders and amounts of one month against the month before (mom) and the same month a year
 * before (yoy). The month, its label and the expand/data flags are the list's own state.
 */
public class ChainReactionRateBean extends BaseResponse implements BaseModel {
    /**
     * build() leaves month and monthStr unset, so the sample has month 0 and an empty label.
     */
    private int month;
    private String monthStr;
    private boolean expand;
    private boolean data;
    private int currentOrderNum;
    private int momOrderNum;
    private int yoyOrderNum;
    /**
     * Amounts are floats, while order counts are ints.
     */
    private float currentAmount;
    private float momAmount;
    private float yoyAmount;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getMonthStr() {
        return monthStr == null ? "" : monthStr;
    }

    public void setMonthStr(String monthStr) {
        this.monthStr = monthStr;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public int getCurrentOrderNum() {
        return currentOrderNum;
    }

    public void setCurrentOrderNum(int currentOrderNum) {
        this.currentOrderNum = currentOrderNum;
    }

    public int getMomOrderNum() {
        return momOrderNum;
    }

    public void setMomOrderNum(int momOrderNum) {
        this.momOrderNum = momOrderNum;
    }

    public int getYoyOrderNum() {
        return yoyOrderNum;
    }

    public void setYoyOrderNum(int yoyOrderNum) {
        this.yoyOrderNum = yoyOrderNum;
    }

    public float getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(float currentAmount) {
        this.currentAmount = currentAmount;
    }

    public float getMomAmount() {
        return momAmount;
    }

    public void setMomAmount(float momAmount) {
        this.momAmount = momAmount;
    }

    public float getYoyAmount() {
        return yoyAmount;
    }

    public void setYoyAmount(float yoyAmount) {
        this.yoyAmount = yoyAmount;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        ChainReactionRateBean bean = new ChainReactionRateBean();
        bean.setSuccess(true);
        // Sample trace: 12 orders now against 10 a month before and 8 a year before, a gain of 2
        // and 4. Amounts of 3600 against 3000 and 2400 are gains of 600 and 1200, or 20% and 50%.
        bean.setCurrentOrderNum(12);
        bean.setMomOrderNum(10);
        bean.setYoyOrderNum(8);
        bean.setCurrentAmount(3600);
        bean.setMomAmount(3000);
        bean.setYoyAmount(2400);
        // The expand and data flags stay false in the sample.
        return (T) bean;
    }
}
