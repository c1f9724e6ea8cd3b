/*
 * Describes one study plan: id, name, description, view and upload counts, a cover URL, an
 * authorization flag and a nested list of ReferenceVideoList items. The String getters and
 * getList() return an empty value in place of null, so callers can iterate or display the values
 * without null checks.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Name：学习计划
 */
public class StudyPlanList extends BaseResponse implements BaseModel {

    private String planId;          //主键
    private String planName;        //标题
    private String planDes;         //描述
    private int watchNum;           //浏览量
    private int uploadNum;          //上传成功量
    private String cover;           //封面
    /**
     * Read through isAuthorized() and changed through setAuthorized(); it defaults to false, and
     * build() does not set it.
     */
    private boolean isAuthorized;      //是否被授权
    private List<ReferenceVideoList> list;

    @Override
    public <T extends BaseModel> T build() {
        StudyPlanList item = new StudyPlanList();
        item.setPlanName("我是标题！");
        item.setPlanId("01");
        item.setCover("");
        item.setPlanDes("我是描述！");
        item.setWatchNum(152);
        item.setUploadNum(12);
        return (T) item;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public List<ReferenceVideoList> getList() {
        // Null yields a new empty list on each call that is not stored back, so attach entries
        // through setList.
        return list == null ? new ArrayList<>() : list;
    }

    public String getPlanDes() {
        return planDes == null ? "" : planDes;
    }

    public String getPlanId() {
        return planId == null ? "" : planId;
    }

    public String getPlanName() {
        return planName == null ? "" : planName;
    }

    public int getUploadNum() {
        return uploadNum;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public void setAuthorized(boolean authorized) {
        isAuthorized = authorized;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setList(List<ReferenceVideoList> list) {
        this.list = list;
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

    public void setUploadNum(int uploadNum) {
        this.uploadNum = uploadNum;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }
}
