/*
 * Describes one investment entry with an id, income total, name, order count, phone number and
 * time total. build() returns a new object with sample values, each drawn independently from
 * Math.random(). The string getters return an empty string instead of null.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class MInvestment implements BaseModel
{
    private String cId;
    private float incomeCount;
    private String name;
    private int orderCount;
    private String tel;
    private float timeCount;

    @Override
    public <T extends BaseModel> T build()
    {
        MInvestment investment = new MInvestment();
        investment.setcId("123");
        // Math.random() is in [0, 1), so the integer part is 0 to 9999 and the income ranges from
        // 100.02 to 10099.02.
        investment.setIncomeCount((int)(Math.random() * 10000) + 100.02f);
        investment.setName("张三" + (int)(Math.random() * 50));
        investment.setOrderCount((int)(Math.random() * 20));
        // Adds 0 to 999 to the base number and concatenates an empty string to get the digits as
        // text; for example, an offset of 42 gives "18900000042".
        investment.setTel((18900000000l + (long)(Math.random() * 1000)) + "");
        investment.setTimeCount((int)(Math.random() * 50) + 0.5f);
        return (T)investment;
    }

    public float getIncomeCount() {
        return incomeCount;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getOrderCount() {
        return orderCount;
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

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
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
