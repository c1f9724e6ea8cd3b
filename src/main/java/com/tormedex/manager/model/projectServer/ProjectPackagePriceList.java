/*
 * One package option: an amount kept as a string, a month count and a UI check flag; build()
 * returns a new instance with amount "456" and 1 month, leaving the flag false and never calling
 * setSuccess.
 */
package com.tormedex.manager.model.projectServer;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class ProjectPackagePriceList extends BaseResponse implements BaseModel {

    private String amount;
    private int months;

    // ui
    private boolean isCheck;


    @Override
    public <T extends BaseModel> T build() {
        ProjectPackagePriceList list = new ProjectPackagePriceList();
        list.setAmount("456");
        list.setMonths(1);

        return (T) list;
    }

    /**
     * Null maps to "" so callers can show the amount without a null check.
     */
    public String getAmount() {
        return amount == null?"":amount;
    }

    public int getMonths() {
        return months;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setMonths(int months) {
        this.months = months;
    }

}
