/*
 * Response model for one hospital's evaluation figures: an id, a name, a count and a rate. build()
 * returns a filled sample, and the string getters turn a null field into an empty string, so
 * callers need no null check.
 */
package com.tormedex.manager.model.evaluation;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class HospitalNursingRateList extends BaseResponse implements BaseModel {
    private String hospitalId;
    private String hospitalName;
    private int judgeNum;
    private float goodEvaluationRate;

    @Override
    public <T extends BaseModel> T build() {
        // The sample is a new object, so the instance build() is called on stays unchanged.
        HospitalNursingRateList hospitalRate = new HospitalNursingRateList();
        hospitalRate.setHospitalId("012");
        hospitalRate.setHospitalName("华西医院");
        hospitalRate.setJudgeNum(566);
        // The int literal widens to float, so getGoodEvaluationRate() returns 78.0 for this
        // sample.
        hospitalRate.setGoodEvaluationRate(78);
        return (T) hospitalRate;
    }

    public float getGoodEvaluationRate() {
        return goodEvaluationRate;
    }

    public String getHospitalId() {
        return hospitalId == null ? "" : hospitalId;
    }

    public String getHospitalName() {
        return hospitalName == null ? "" : hospitalName;
    }

    public int getJudgeNum() {
        return judgeNum;
    }

    public void setGoodEvaluationRate(float goodEvaluationRate) {
        this.goodEvaluationRate = goodEvaluationRate;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setJudgeNum(int judgeNum) {
        this.judgeNum = judgeNum;
    }
}
