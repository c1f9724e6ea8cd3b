/*
 * Describes one screen account: identifiers, display title, cover and ad media addresses, a
 * deadline value and hospital details. Every String getter turns null into an empty string, so
 * views can bind fields directly; deadline is a primitive and stays 0 when unset. build returns
 * one filled sample whose deadline lies 336699 before the current ClockTimer value.
 */
package com.tormedex.manager.model.valueAddedService;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

public class VerticalScreenAccountList extends BaseResponse implements BaseModel {
    private String accountId;
    private String account;//号
    private String name;//标题
    private String coverUrl;//封面地址
    /**
     * Holds several addresses in one string, separated by commas as in the build sample; the
     * reader must split it.
     */
    private String adsUrl;//广告地址
    /**
     * Uses the same unit as ClockTimer.getTime(), since the sample derives it by subtracting from
     * that value; 0 when never set.
     */
    private long deadline;//截止时间
    private String hospitalName;//医院名称
    private String hospitalId;//医院id
    /**
     * Separate from VerticalScreenAccountBean's own protocolUrl; build leaves this one unset, so
     * the sample's getProtocolUrl returns an empty string.
     */
    private String protocolUrl;//立式屏协议

    @Override
    public <T extends BaseModel> T build(){
        VerticalScreenAccountList testBean = new VerticalScreenAccountList();
        testBean.setSuccess(true);
        testBean.setAccountId("01");
        testBean.setAccount("0001");
        testBean.setName("立式屏");
        testBean.setHospitalName("成都第三人民医院");
        testBean.setHospitalId("111");
        testBean.setDeadline(ClockTimer.getInstance().getTime() - 336699L);
        testBean.setCoverUrl("https://upload-images.jianshu.io/upload_images/5809200-caf66b935fd00e18.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/1200/format/webp");
        testBean.setAdsUrl("https://upload-images.jianshu.io/upload_images/5809200-4de5440a56bff58f.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/1200/format/webp,https://upload-images.jianshu.io/upload_images/5809200-48dd99da471ffa3f.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/1200/format/webp");
        return (T) testBean;
    }

    public String getAccount() {
        if(account==null)
            return "";
        return account;
    }

    public String getAccountId() {
        if(accountId==null)
            return "";
        return accountId;
    }

    public String getAdsUrl() {
        if(adsUrl==null)
            return "";
        return adsUrl;
    }

    public String getCoverUrl() {
        if(coverUrl==null)
            return "";
        return coverUrl;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getHospitalId() {
        if(hospitalId==null)
            return "";
        return hospitalId;
    }

    public String getHospitalName() {
        if(hospitalName==null)
            return "";
        return hospitalName;
    }

    public String getName() {
        if(name==null)
            return "";
        return name;
    }

    public String getProtocolUrl() {
        if(protocolUrl==null)
            return "";
        return protocolUrl;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }
}
