/*
 * Describes one study plan: its id, name, cover address, description, watch and upload counts, and
 * a state number. The String getters turn null into an empty string, so callers can show fields
 * without null checks. The int fields read 0 when never set. build returns a new instance with the
 * same values as the first plan that StudyPlansBean.build creates.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class StudyPlansList extends BaseResponse implements BaseModel {
    //学习计划ID
    private String planId;
    //学习计划名称
    private String planName;
    //学习计划封面
    private String cover;
    //学习计划说明
    private String planDes;
    //观看次数
    private int watchNum;
    //上传作业数量
    private int uploadNum;
    //状态
    private int state;


    public String getCover() {
        // Null becomes an empty string only in what is returned; the field itself stays null until
        // setCover is called.
        return cover==null?"":cover;
    }

    public String getPlanDes() {
        return planDes==null?"":planDes;
    }

    public String getPlanId() {
        return planId==null?"":planId;
    }

    public String getPlanName() {
        return planName==null?"":planName;
    }

    public int getState() {
        return state;
    }


    public int getUploadNum() {
        return uploadNum;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setPlanDes(String planDes) {
        this.planDes = planDes;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUploadNum(int uploadNum) {
        this.uploadNum = uploadNum;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    @Override
    public <T extends BaseModel> T build() {
        StudyPlansList list = new StudyPlansList();
        list.setPlanId("01");
        list.setPlanName("娃娃");
        list.setCover("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list.setPlanDes("我防护俄方谁粉色粉色跟他说过他电话是他和同事虽然很痛很痛");
        list.setWatchNum(563);
        list.setUploadNum(85);
        list.setState(1);
        // The cast is unchecked: T must be a type this object can be assigned to, or the caller
        // fails with a ClassCastException.
        return (T) list;
    }
}
