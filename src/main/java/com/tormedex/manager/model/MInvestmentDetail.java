/*
 * Holds the same fields as MInvestment except the order count: id, income, name, phone and time
 * totals. build() creates a fresh object with random sample values using the same formulas, and
 * the string getters map null to empty.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class MInvestmentDetail implements BaseModel
{
    private String cId;
    private float incomeCount;
    private String name;
    private String tel;
    private float timeCount;


    @Override
    public <T extends BaseModel> T build()
    {
        MInvestmentDetail investmentDetail = new MInvestmentDetail();
        investmentDetail.setcId("123");
        investmentDetail.setIncomeCount((int)(Math.random() * 10000) + 100.02f);
        // A random suffix from 0 to 49 is appended to the fixed name, so several built samples
        // usually differ.
        investmentDetail.setName("张三" + (int)(Math.random() * 50));
        investmentDetail.setTel((18900000000l + (long)(Math.random() * 1000)) + "");
        // The time total is a whole number from 0 to 49 plus 0.5, so it always ends in .5 and
        // ranges from 0.5 to 49.5.
        investmentDetail.setTimeCount((int)(Math.random() * 50) + 0.5f);
        return (T)investmentDetail;
    }

    public float getIncomeCount() {
        return incomeCount;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public float getTimeCount() {
        return timeCount;
    }

    public String getcId() {
        return cId == null ? "" : cId;
    }

    public void setIncomeCount(float incomeCount) {
        this.incomeCount = incomeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTimeCount(float timeCount) {
        this.timeCount = timeCount;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
