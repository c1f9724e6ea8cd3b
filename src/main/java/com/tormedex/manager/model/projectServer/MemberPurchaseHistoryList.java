/*
 * Describes one purchase record: amount, a long buyDate, hospital name, invoice id, months and
 * record id, plus two UI flags that build() leaves false. build() returns a new instance with
 * fixed values and a buyDate offset from the ClockTimer reading; the string getters turn null into
 * "".
 */
package com.tormedex.manager.model.projectServer;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class MemberPurchaseHistoryList extends BaseResponse implements BaseModel {

    private float amount;
    private long buyDate;
    private String hospitalName;
    private String invoiceId;
    private int months;
    private String recordId;

    // ui
    private boolean selected;
    private boolean showCheckButton;


    /**
     * Unlike RoleList.build(), this never calls setSuccess, so the success flag keeps whatever
     * default BaseResponse gives it; the cast to T is unchecked.
     */
    @Override
    public <T extends BaseModel> T build() {
        MemberPurchaseHistoryList list = new MemberPurchaseHistoryList();
        list.setRecordId("01");
        list.setHospitalName("医院名称");
        list.setMonths(4);
        // buyDate is the ClockTimer reading minus a fixed offset, so it follows ClockTimer rather
        // than being a constant.
        list.setBuyDate(ClockTimer.getInstance().getTime() - 336699L);
        // The int 456 widens to the float 456.0 for setAmount.
        list.setAmount(456);
        list.setInvoiceId("078");

        return (T) list;
    }

    public float getAmount() {
        return amount;
    }

    public long getBuyDate() {
        return buyDate;
    }

    public String getHospitalName() {
        return hospitalName == null?"":hospitalName;
    }

    /**
     * An empty string covers both an unset invoice id and one set to "".
     */
    public String getInvoiceId() {
        return invoiceId == null?"":invoiceId;
    }

    public int getMonths() {
        return months;
    }

    public String getRecordId() {
        return recordId == null?"":recordId;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowCheckButton() {
        return showCheckButton;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setBuyDate(long buyDate) {
        this.buyDate = buyDate;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowCheckButton(boolean showCheckButton) {
        this.showCheckButton = showCheckButton;
    }
}
