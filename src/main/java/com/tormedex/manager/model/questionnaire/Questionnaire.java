/*
 * Response bean for one questionnaire summary: an id, a title, a target, a creation time, share
 * and recovery counts and a hospital count. The cid, target and title getters turn null into an
 * empty string, and the numeric getters return zero when unset. build() returns a separate sample
 * instance with fixed values.
 */
package com.tormedex.manager.model.questionnaire;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * 问卷调查问卷详情
 */
public class Questionnaire extends BaseResponse implements BaseModel {

    //问卷id
    private String cid;
    //标题
    private String title;
    //向谁发问卷
    private String target;
    //发布时间
    private long createDate;
    //分享次数
    private int shares;
    //收回份数
    private int recoveries;
    //显示选择的医院数
    int showHospitalNum;

    /**
     * Returns an empty string instead of null, so callers can call String methods on the result
     * without a null check.
     */
    public String getCid() {
        return cid==null?"":cid;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getRecoveries() {
        return recoveries;
    }

    public int getShares() {
        return shares;
    }

    /**
     * The showHospitalNum field is package-private, so code in this package can read or write it
     * without these accessors.
     */
    public int getShowHospitalNum() {
        return showHospitalNum;
    }

    public String getTarget() {
        return target==null?"":target;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setRecoveries(int recoveries) {
        this.recoveries = recoveries;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public void setShowHospitalNum(int showHospitalNum) {
        this.showHospitalNum = showHospitalNum;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public <T extends BaseModel> T build() {
        // A new object is filled, and this instance's fields are left untouched.
        Questionnaire questionnaire = new Questionnaire();
        questionnaire.setSuccess(true);
        questionnaire.setCid("01");
        questionnaire.setTarget("和同事他就会是台湾人");
        questionnaire.setTitle("虽然还是是");
        questionnaire.setCreateDate(1515);
        questionnaire.setShares(10);
        questionnaire.setRecoveries(15);
        questionnaire.setShowHospitalNum(5);
        return (T) questionnaire;
    }
}
