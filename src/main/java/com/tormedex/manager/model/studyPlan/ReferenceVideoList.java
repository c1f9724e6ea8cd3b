/*
 * Holds one reference video for a course: cover and video URLs, course name and id, a sort
 * position, an upload type code and a length. All are exposed through setters and getters that
 * return an empty string in place of a null String.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

/**
 * Name： 参考视频
 */
public class ReferenceVideoList extends BaseResponse implements BaseModel {

    private String cover;          //封面
    private String videoUrl;       //视频链接
    private String courseName;     //标题
    private String courseId;       //课程Id
    /**
     * build() never sets orderIndex, so items it creates report 0; nothing in this class sorts by
     * it.
     */
    private int orderIndex;        //排序
    /**
     * An int code whose values are not checked here; build() uses 1.
     */
    private int    updateType;      //上传类型
    private int duration;           //视频长度

    @Override
    public <T extends BaseModel> T build() {
        ReferenceVideoList item = new ReferenceVideoList();
        item.setCover("");
        item.setVideoUrl("");
        item.setCourseName("我是视频标题！");
        item.setCourseId("01");
        item.setDuration(120);
        item.setUpdateType(1);
        return (T) item;
    }

    public String getCourseId() {
        return courseId == null ? "" : courseId;
    }

    public String getCourseName() {
        return courseName == null ? "" : courseName;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public int getDuration() {
        return duration;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
