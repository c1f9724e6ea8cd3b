/*
 * Carries one escorter change record: ids and names for the old, new and current escorter, an
 * order number, a record id and a change time. build() returns a new instance filled with fixed
 * literal values and the current ClockTimer time. Each String getter turns a null field into an
 * empty string, so display code need not check for null; changeTime is a primitive long and reads
 * 0 until set.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class ReplacementRecordList extends BaseResponse implements BaseModel {
    private String changeRecordId;
    private String newEscorterIdNo;
    private String newEscorterName;
    private String nowEscorterIdNo;
    private String nowEscorterName;
    private String oldEscorterIdNo;
    private String oldEscorterName;
    private String safeOrderNo;
    /**
     * Stored as the raw long taken from ClockTimer; this class does no unit conversion on it.
     */
    private long changeTime;

    /**
     * Unlike ReplacementRecordBean.build, this also fills the old and new id numbers, and it
     * leaves the inherited success flag alone.
     */
    @Override
    public <T extends BaseModel> T build() {
        ReplacementRecordList list = new ReplacementRecordList();
        list.setChangeRecordId("122");
        list.setOldEscorterName("娃娃");
        list.setNewEscorterName("方法");
        list.setOldEscorterIdNo("43245345");
        list.setNewEscorterIdNo("456456456");
        list.setChangeTime(ClockTimer.getInstance().getTime());
        list.setSafeOrderNo("456456456");
        list.setNowEscorterIdNo("李四");
        list.setNowEscorterName("12345678901234");
        return (T) list;
    }

    /**
     * Every String getter in this class follows this pattern: null maps to "" and any other value,
     * an empty string included, is returned as stored.
     */
    public String getChangeRecordId() {
        if (changeRecordId == null) {
            return "";
        }
        return changeRecordId;
    }

    public long getChangeTime() {
        return changeTime;
    }

    public String getNewEscorterIdNo() {
        if (newEscorterIdNo == null) {
            return "";
        }
        return newEscorterIdNo;
    }

    public String getNewEscorterName() {
        if (newEscorterName == null) {
            return "";
        }
        return newEscorterName;
    }

    public String getNowEscorterIdNo() {
        if (nowEscorterIdNo == null) {
            return "";
        }
        return nowEscorterIdNo;
    }

    public String getNowEscorterName() {
        if (nowEscorterName == null) {
            return "";
        }
        return nowEscorterName;
    }

    public String getOldEscorterIdNo() {
        if (oldEscorterIdNo == null) {
            return "";
        }
        return oldEscorterIdNo;
    }

    public String getOldEscorterName() {
        if (oldEscorterName == null) {
            return "";
        }
        return oldEscorterName;
    }

    public String getSafeOrderNo() {
        if (safeOrderNo == null) {
            return "";
        }
        return safeOrderNo;
    }

    /**
     * Setters store the argument as given, null included; a null only becomes "" later, when read
     * through the matching getter.
     */
    public void setChangeRecordId(String changeRecordId) {
        this.changeRecordId = changeRecordId;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    public void setNewEscorterIdNo(String newEscorterIdNo) {
        this.newEscorterIdNo = newEscorterIdNo;
    }

    public void setNewEscorterName(String newEscorterName) {
        this.newEscorterName = newEscorterName;
    }

    public void setNowEscorterIdNo(String nowEscorterIdNo) {
        this.nowEscorterIdNo = nowEscorterIdNo;
    }

    public void setNowEscorterName(String nowEscorterName) {
        this.nowEscorterName = nowEscorterName;
    }

    public void setOldEscorterIdNo(String oldEscorterIdNo) {
        this.oldEscorterIdNo = oldEscorterIdNo;
    }

    public void setOldEscorterName(String oldEscorterName) {
        this.oldEscorterName = oldEscorterName;
    }

    public void setSafeOrderNo(String safeOrderNo) {
        this.safeOrderNo = safeOrderNo;
    }
}
