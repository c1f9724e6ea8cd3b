/*
 * Carries a profit statement as sixteen float amounts: profit; total, online and offline income
 * and refunds; expense; settlement and salary figures with their real and service-fee parts; a
 * short-message amount; and an identify fee. It extends BaseResponse for use as a network response
 * and implements BaseModel. Its build() returns a new instance with success set and every amount
 * except identifyFee at 789456. The class only stores values. No field is derived from another, so
 * profit, for example, is not recomputed from income minus expend.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class ProfitStatementBean extends BaseResponse implements BaseModel {
    /**
     * Amounts are float, which keeps about seven significant decimal digits. Near 789456 the gap
     * between adjacent floats is 0.0625, so 789456.12f is stored as 789456.125. Above 16777216,
     * not every whole number can be represented.
     */
    private float profit;
    private float totalInCome;
    private float onlineInCome;
    private float offlineInCome;
    private float expend;
    private float totalRefund;
    private float onlineRefund;
    private float offlineRefund;
    private float settlement;
    private float realSettlement;
    private float settlementServiceAmount;
    private float salary;
    private float realSalary;
    private float salaryServiceAmount;
    private float shortMessageAmount;
    private float identifyFee;

    /**
     * Returns a new object and leaves the receiver unchanged; setSuccess is inherited from
     * BaseResponse. identifyFee is the one amount not set, so getIdentifyFee() on the result gives
     * 0. The cast to T is unchecked and fails at the caller if the result is bound to another
     * BaseModel type.
     */
    @Override
    public <T extends BaseModel> T build() {
        ProfitStatementBean profitStatementBean = new ProfitStatementBean();
        profitStatementBean.setSuccess(true);
        profitStatementBean.setProfit(789456);
        profitStatementBean.setTotalInCome(789456);
        profitStatementBean.setOnlineInCome(789456);
        profitStatementBean.setOfflineInCome(789456);
        profitStatementBean.setExpend(789456);
        profitStatementBean.setTotalRefund(789456);
        profitStatementBean.setOnlineRefund(789456);
        profitStatementBean.setOfflineRefund(789456);
        profitStatementBean.setSettlement(789456);
        profitStatementBean.setRealSettlement(789456);
        profitStatementBean.setSettlementServiceAmount(789456);
        profitStatementBean.setSalary(789456);
        profitStatementBean.setRealSalary(789456);
        profitStatementBean.setSalaryServiceAmount(789456);
        profitStatementBean.setShortMessageAmount(789456);
        return (T) profitStatementBean;
    }

    public float getExpend() {
        return expend;
    }

    /**
     * Like every amount here, this defaults to 0.0 when a response omits it, so a zero cannot tell
     * a missing value from a real zero.
     */
    public float getIdentifyFee() {
        return identifyFee;
    }

    public float getOfflineInCome() {
        return offlineInCome;
    }

    public float getOfflineRefund() {
        return offlineRefund;
    }

    public float getOnlineInCome() {
        return onlineInCome;
    }

    public float getOnlineRefund() {
        return onlineRefund;
    }

    public float getProfit() {
        return profit;
    }

    public float getRealSalary() {
        return realSalary;
    }

    public float getRealSettlement() {
        return realSettlement;
    }

    public float getSalary() {
        return salary;
    }

    public float getSalaryServiceAmount() {
        return salaryServiceAmount;
    }

    public float getSettlement() {
        return settlement;
    }

    public float getSettlementServiceAmount() {
        return settlementServiceAmount;
    }

    public float getShortMessageAmount() {
        return shortMessageAmount;
    }

    public float getTotalInCome() {
        return totalInCome;
    }

    public float getTotalRefund() {
        return totalRefund;
    }

    public void setExpend(float expend) {
        this.expend = expend;
    }

    public void setIdentifyFee(float identifyFee) {
        this.identifyFee = identifyFee;
    }

    public void setOfflineInCome(float offlineInCome) {
        this.offlineInCome = offlineInCome;
    }

    public void setOfflineRefund(float offlineRefund) {
        this.offlineRefund = offlineRefund;
    }

    public void setOnlineInCome(float onlineInCome) {
        this.onlineInCome = onlineInCome;
    }

    public void setOnlineRefund(float onlineRefund) {
        this.onlineRefund = onlineRefund;
    }

    public void setProfit(float profit) {
        this.profit = profit;
    }

    public void setRealSalary(float realSalary) {
        this.realSalary = realSalary;
    }

    public void setRealSettlement(float realSettlement) {
        this.realSettlement = realSettlement;
    }

    public void setSalary(float salary) {
        this.salary = salary;
    }

    public void setSalaryServiceAmount(float salaryServiceAmount) {
        this.salaryServiceAmount = salaryServiceAmount;
    }

    public void setSettlement(float settlement) {
        this.settlement = settlement;
    }

    public void setSettlementServiceAmount(float settlementServiceAmount) {
        this.settlementServiceAmount = settlementServiceAmount;
    }

    public void setShortMessageAmount(float shortMessageAmount) {
        this.shortMessageAmount = shortMessageAmount;
    }

    public void setTotalInCome(float totalInCome) {
        this.totalInCome = totalInCome;
    }

    public void setTotalRefund(float totalRefund) {
        this.totalRefund = totalRefund;
    }
}
