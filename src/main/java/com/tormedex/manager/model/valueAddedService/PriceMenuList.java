/*
 * Carries one price option, a month count and its amount, plus a selection flag for the caller to
 * toggle; build returns a 2-month sample at 3366.
 */
package com.tormedex.manager.model.valueAddedService;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class PriceMenuList extends BaseResponse implements BaseModel {
    private int month;
    private float amount;
    /**
     * Starts false and changes only through setCheck; build and the other setters leave it alone.
     */
    private boolean isCheck;

    @Override
    public <T extends BaseModel> T build(){
        PriceMenuList testBean = new PriceMenuList();
        testBean.setMonth(2);
        testBean.setAmount(3366f);
        return (T) testBean;
    }

    public float getAmount() {
        return amount;
    }

    public int getMonth() {
        return month;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
