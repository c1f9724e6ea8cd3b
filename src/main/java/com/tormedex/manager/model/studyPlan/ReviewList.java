/*
 * Holds one reviewed nurse's id, name, avatar URL and hospital name. Each getter turns a null
 * field into an empty string, and build() returns a new instance filled with fixed values.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

/**
 * Name：我评审的护士列表
 */
public class ReviewList extends BaseResponse implements BaseModel {

    private String nurseId;          //护士ID
    private String nurseName;        //护士姓名
    private String headUrl;          //头像链接
    private String hospitalName;     //医院名称

    @Override
    public <T extends BaseModel> T build() {
        ReviewList item = new ReviewList();
        item.setNurseId("01");
        item.setNurseName("测试名字1");
        item.setHeadUrl("");
        item.setHospitalName("华西医院");
        return (T) item;
    }

    public String getHeadUrl() {
        return headUrl == null ? "" : headUrl;
    }

    public String getHospitalName() {
        return hospitalName == null ? "" : hospitalName;
    }

    public String getNurseId() {
        return nurseId == null ? "" : nurseId;
    }

    public String getNurseName() {
        return nurseName == null ? "" : nurseName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }
}
