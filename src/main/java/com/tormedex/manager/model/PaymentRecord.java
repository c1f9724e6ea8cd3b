/*
 * Describes one payment or refund record: id, creation time, amount as text, mode, type and
 * remark, plus display flags for index, carry-forward, line and remark. It can be written with
 * Java serialization. build() returns a sample record stamped with the current time.
 */
package com.tormedex.manager.model;

import android.text.TextUtils;

import com.tormedex.manager.model.modelUtils.BaseModel;

import java.io.Serializable;

public class PaymentRecord implements BaseModel, Serializable {

    String cId;
    long createTime;
    /**
     * Kept as a String, so amounts such as "200.5" are not rounded, and no arithmetic is done
     * here.
     */
    String amount;
    int mode;
    int type;
    String remark;
    private int index;
    private boolean isCarryForward;
    private boolean isLine;
    private boolean isRemark;

    public PaymentRecord() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public  <T extends BaseModel> T build() {
        PaymentRecord record = new PaymentRecord();
        record.setcId("TF201702220");
        record.setAmount("200.5");
        // Milliseconds since the Unix epoch, as System.currentTimeMillis gives.
        record.setCreateTime(System.currentTimeMillis());
        record.setMode(1);
        record.setRemark("这里有一笔退付款记录说明");
        record.setType(1);
        return (T) record;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getcId() {
        // TextUtils.isEmpty maps both null and "" to "".
        return TextUtils.isEmpty(cId) ? "" : cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getAmount() {
        // Unlike the other string getters, this one returns null if no amount was set.
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isCarryForward() {
        return isCarryForward;
    }

    public void setCarryForward(boolean carryForward) {
        isCarryForward = carryForward;
    }

    public boolean isLine() {
        return isLine;
    }

    public void setLine(boolean line) {
        isLine = line;
    }

    public boolean isRemark() {
        // True only when remark holds at least one character; null or "" gives false.
        return !TextUtils.isEmpty(remark);
    }

    /**
     * Overloads setRemark(String) by parameter type. A boolean argument selects this version,
     * which leaves the remark text unchanged.
     */
    public void setRemark(boolean remark) {
        isRemark = remark;
    }
}
