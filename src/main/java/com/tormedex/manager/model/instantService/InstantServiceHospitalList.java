/*
 * Describes one hospital's service terms: an id, a name, a hospital deadline and an instant
 * deadline as longs, a per-use amount and a yearly amount as floats, and a protocol URL. build()
 * returns a new instance whose two deadlines trail the ClockTimer reading by fixed offsets. String
 * getters map null to an empty string, and numeric getters return the stored primitive.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class InstantServiceHospitalList extends BaseResponse implements BaseModel {
    /**
     * 医院编号
     */
    private String hospitalId;
    /**
     * 医院名称
     */
    private String hospitalName;
    /**
     * 医院截止日期
     */
    private long hospitalDeadline;
    /**
     * 即时截止日期
     */
    private long instantDeadline;
    /**
     * 金额
     */
    private float amount;
    /**
     * 年金额
     */
    private float yearAmount;
    /**
     * 协议链接
     */
    private String protocolUrl;

    /**
     * Unlike the list builders, this leaves the inherited success flag untouched. T is bound by
     * the caller through an unchecked cast.
     */
    @Override
    public <T extends BaseModel> T build() {
        InstantServiceHospitalList list1 = new InstantServiceHospitalList();
        list1.setHospitalId("01");
        list1.setHospitalName("华西四医院");
        // The clock is read twice. If it does not advance between the reads, the instant deadline
        // ends up 446688 - 336699 = 109989 below the hospital deadline.
        list1.setHospitalDeadline(ClockTimer.getInstance().getTime() - 336699L);
        list1.setInstantDeadline(ClockTimer.getInstance().getTime() - 446688L);
        list1.setAmount(111f);
        list1.setYearAmount(666f);
        list1.setProtocolUrl("https://www.baidu.com/");
        return (T) list1;
    }

    /**
     * Held as float, so amounts are binary approximations; 111f and 666f are exact, but a value
     * such as 0.1 is not.
     */
    public float getAmount() {
        return amount;
    }

    public long getHospitalDeadline() {
        return hospitalDeadline;
    }

    public String getHospitalId() {
        return hospitalId != null ? hospitalId : "";
    }

    public String getHospitalName() {
        return hospitalName != null ? hospitalName : "";
    }

    public long getInstantDeadline() {
        return instantDeadline;
    }

    public String getProtocolUrl() {
        return protocolUrl != null ? protocolUrl : "";
    }

    public float getYearAmount() {
        return yearAmount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setHospitalDeadline(long hospitalDeadline) {
        this.hospitalDeadline = hospitalDeadline;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setInstantDeadline(long instantDeadline) {
        this.instantDeadline = instantDeadline;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setYearAmount(float yearAmount) {
        this.yearAmount = yearAmount;
    }

}
