/*
 * Describes one identity check record: who was checked, the card number, payment state, a result
 * code and message, pay method, query time and querying name. It extends BaseResponse, so each
 * record also carries its own success flag. build() returns a new instance filled with fixed
 * values and biz code 0, leaving payed and has false. String getters turn null into an empty
 * string, while the int, long and boolean getters return the stored primitive.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class IdentityVerificationL extends BaseResponse implements BaseModel {
    /**
     * 记录编号
     */
    private String recordId;
    /**
     * 查询人姓名
     */
    private String name;
    /**
     * 身份证号
     */
    private String idCardNum;
    /**
     * 是否交费
     */
    private boolean payed;
    /**
     * 是否查询过
     */
    private boolean has;
    /**
     * 查询结果
     */
    private int bizCode;

    /**
     * 查询消息
     */
    private String resultMessage;

    /**
     * 支付方式
     */
    private int payWay;
    /**
     * 查询时间
     */
    private long queryTime;
    /**
     * 查询名字
     */
    private String queryName;

    /**
     * Creates a fresh instance and leaves this one as it was. The caller binds T through an
     * unchecked cast, so binding T to another model type fails at the caller's assignment.
     */
    @Override
    public <T extends BaseModel> T build() {
        IdentityVerificationL verificationL = new IdentityVerificationL();
        verificationL.setSuccess(true);
        verificationL.setRecordId("01");
        verificationL.setName("王二");
        verificationL.setIdCardNum("5121436678");
        // The query time is the clock's current value minus 66677788, read when build runs.
        verificationL.setQueryTime(ClockTimer.getInstance().getTime() - 66677788L);
        verificationL.setQueryName("里斯");
        verificationL.setBizCode(0);
        verificationL.setPayWay(1);
        // resultMessage is never set here, so getResultMessage on the result returns an empty
        // string.
        return (T) verificationL;
    }

    /**
     * Returned as stored; a record that was never set reads 0, which is also the value build
     * assigns.
     */
    public int getBizCode() {
        return bizCode;
    }

    public String getIdCardNum() {
        return idCardNum != null ? idCardNum : "";
    }

    public String getName() {
        return name != null ? name : "";
    }

    public int getPayWay() {
        return payWay;
    }

    public String getQueryName() {
        return queryName != null ? queryName : "";
    }

    public long getQueryTime() {
        return queryTime;
    }

    public String getRecordId() {
        return recordId != null ? recordId : "";
    }

    /**
     * Null maps to an empty string, so an absent message and a blank one look the same to callers.
     */
    public String getResultMessage() {
        return resultMessage != null ? resultMessage : "";
    }

    /**
     * Reads false unless setHas was called, the primitive default; isPayed behaves the same way
     * for payed.
     */
    public boolean isHas() {
        return has;
    }

    public boolean isPayed() {
        return payed;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
