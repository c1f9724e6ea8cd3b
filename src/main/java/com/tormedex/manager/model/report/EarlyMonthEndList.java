/*
 * Holds one month's row: start, end, entry and turnover counts, a ratio kept as text, and three
 * extra fields (leftStr, rightStr and numF) that are only ever set from outside. build returns a
 * single sample row for month 1.
 */
package com.tormedex.manager.model.report;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class EarlyMonthEndList extends BaseResponse implements BaseModel {
    private int endNum;
    private int entryNum;
    private String humanEfficiencyRate;
    private int month;
    private int startNum;
    private int turnoverNum;

   /**
    * build leaves leftStr, rightStr and numF unset, so the sample reads them back as "", "" and
    * 0.0.
    */
   private String leftStr;
   private String rightStr;
   private float numF;

    /**
     * Returns a new instance. The cast to T is unchecked, so the caller must ask for
     * EarlyMonthEndList or a supertype.
     */
    @Override
    public <T extends BaseModel> T build() {
        EarlyMonthEndList bean = new EarlyMonthEndList();
        bean.setSuccess(true);
        bean.setMonth(1);
        bean.setStartNum(123);
        bean.setEndNum(436);
        bean.setHumanEfficiencyRate("4:5");
        bean.setEntryNum(555);
        bean.setTurnoverNum(666);
        return (T) bean;
    }

    public int getEndNum() {
        return endNum;
    }

    public int getEntryNum() {
        return entryNum;
    }

    /**
     * A null ratio reads back as an empty string, as do leftStr and rightStr. month is not
     * range-checked, so any int is accepted.
     */
    public String getHumanEfficiencyRate() {
        return humanEfficiencyRate==null?"":humanEfficiencyRate;
    }

    public String getLeftStr() {
        return leftStr==null?"":leftStr;
    }

    public int getMonth() {
        return month;
    }

    public float getNumF() {
        return numF;
    }

    public String getRightStr() {
        return rightStr==null?"":rightStr;
    }

    public int getStartNum() {
        return startNum;
    }

    public int getTurnoverNum() {
        return turnoverNum;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void setEntryNum(int entryNum) {
        this.entryNum = entryNum;
    }

    public void setHumanEfficiencyRate(String humanEfficiencyRate) {
        this.humanEfficiencyRate = humanEfficiencyRate;
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setNumF(float numF) {
        this.numF = numF;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public void setTurnoverNum(int turnoverNum) {
        this.turnoverNum = turnoverNum;
    }
}
