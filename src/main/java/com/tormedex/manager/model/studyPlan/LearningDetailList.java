/*
 * Describes one learning entry: a reference video's name, cover and link; the nurse's own video
 * id, cover and link; a review state; a watch state; and a study record id. build returns a new
 * entry with every field filled, including studyRecordId "123". The String getters map null to an
 * empty string, so callers can bind them directly.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class LearningDetailList extends BaseResponse implements BaseModel {

    String approveState;//审核状态
    String standardVideoCover;//标准视频封面
    String standardVideoName;//标准视频名称
    String standardVideoUrl;//标准视频链接
    String studyRecordId;//视频学习记录标识id
    /**
     * This is a primitive, so it starts at 0 and has no null case, unlike the String fields.
     */
    int watchState;//视频完成度
    String videoCover;//护士视频封面
    String videoId;//护士视频id
    String videoUrl;//护士视频链接

    /**
     * Returns a fresh entry, not this object. Unlike the entries built inside LearningDetailBean,
     * it also sets studyRecordId. The cast to T is unchecked, so a caller that takes the result as
     * another BaseModel type gets ClassCastException at its assignment.
     */
    @Override
    public <T extends BaseModel> T build() {

        LearningDetailList list = new LearningDetailList();
        list.setStandardVideoName("标准1名称");
        list.setStandardVideoUrl("http://video-storage.example/2022-02-24/4c449222-e1e1-4c26-86e4-a20a7ae1d8c6.mp4");
        list.setStandardVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list.setVideoUrl("http://video-storage.example/2022-02-24/4c449222-e1e1-4c26-86e4-a20a7ae1d8c6.mp4");
        list.setVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list.setApproveState("1");
        list.setWatchState(1);
        list.setVideoId("01");
        list.setStudyRecordId("123");

        return (T) list;
    }

    /**
     * approveState is a String while watchState is an int, so compare this value as text such as
     * "1", not as a number.
     */
    public String getApproveState() {
        return approveState == null ? "" : approveState;
    }

    public String getStandardVideoCover() {
        return standardVideoCover == null ? "" : standardVideoCover;
    }

    public String getStandardVideoName() {
        return standardVideoName == null ? "" : standardVideoName;
    }

    public String getStandardVideoUrl() {
        return standardVideoUrl == null ? "" : standardVideoUrl;
    }

    public String getStudyRecordId() {
        return studyRecordId == null ? "" : studyRecordId;
    }

    public int getWatchState() {
        return watchState;
    }

    public String getVideoCover() {
        return videoCover == null ? "" : videoCover;
    }

    public String getVideoId() {
        return videoId == null ? "" : videoId;
    }

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public void setApproveState(String approveState) {
        this.approveState = approveState;
    }

    public void setStandardVideoCover(String standardVideoCover) {
        this.standardVideoCover = standardVideoCover;
    }

    public void setStandardVideoName(String standardVideoName) {
        this.standardVideoName = standardVideoName;
    }

    public void setStandardVideoUrl(String standardVideoUrl) {
        this.standardVideoUrl = standardVideoUrl;
    }

    public void setStudyRecordId(String studyRecordId) {
        this.studyRecordId = studyRecordId;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWatchState(int watchState) {
        this.watchState = watchState;
    }
}
