/*
 * Holds one entry of a per-user study list: a course id and name, view and upload counts, the
 * lengths of the current and standard videos, the standard video's URL and cover, an uploaded
 * video URL and cover, a review-state string, a study record id and a checked flag. It extends
 * BaseResponse and implements BaseModel, so an entry carries the response fields as well as its
 * own. Data comes in through the setters or through build(). It goes out through getters that turn
 * null Strings into empty strings, except getApproveState.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

/**
 * Name： 我的学习列表
 */
public class OwnStudyDetailList extends BaseResponse implements BaseModel {

    /**
     * Its getter has no null guard, so callers can receive null here when nothing has set it.
     */
    private String             approveState;      //审核状态
    private String             courseId;          //课程Id
    private String             courseName;        //课程名称
    private int                watchNum;          //浏览量
    private int                uploadNum;         //上传成功量
    /**
     * currentDuration and standardDuration are plain ints with no unit or range check; build()
     * sets them to 60 and 120.
     */
    private int                currentDuration;   //本视频时长
    private int                standardDuration;  //标准视频时长
    private String             standardVideoUrl;  //标准视频地址
    private String             standardVideoCover;  //标准视频封面
    private String             studyRecordId;     //学习记录Id

    /**
     * build() sets videoUrl and videoCover to empty strings, which the getters return unchanged,
     * just as they would for null.
     */
    private String videoUrl;
    private String videoCover;

    /**
     * Starts false; only setCheck changes it, and build() does not set it.
     */
    private boolean isCheck;


    @Override
    public <T extends BaseModel> T build() {
        OwnStudyDetailList item = new OwnStudyDetailList();
        item.setSuccess(true);
        item.setCourseId("045");
        item.setCourseName("的发色发");
        item.setWatchNum(78);
        item.setUploadNum(56);
        item.setStandardDuration(120);
        item.setCurrentDuration(60);
        item.setStandardVideoUrl("http://video-bucket.example/2022-02-24/5d6f4cf3-7012-4639-bf3e-6a2bc31894ba.mp4");
        item.setStandardVideoCover("http://image-bucket.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        item.setVideoUrl("");
        item.setVideoCover("");
        item.setApproveState("0");

        item.setStudyRecordId("45");
        return (T) item;
    }

    public String getApproveState() {
        return approveState;
    }

    public String getCourseId() {
        return courseId == null ? "" : courseId;
    }

    public String getCourseName() {
        return courseName == null ? "" : courseName;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public int getStandardDuration() {
        return standardDuration;
    }

    public String getStandardVideoCover() {
        return standardVideoCover == null ? "" : standardVideoCover;
    }

    public String getStandardVideoUrl() {
        return standardVideoUrl == null ? "" : standardVideoUrl;
    }

    public String getStudyRecordId() {
        return studyRecordId == null ? "" : studyRecordId;
    }

    public int getUploadNum() {
        return uploadNum;
    }

    public String getVideoCover() {
        return videoCover == null ? "" : videoCover;
    }

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setApproveState(String approveState) {
        this.approveState = approveState;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCurrentDuration(int currentDuration) {
        this.currentDuration = currentDuration;
    }

    public void setStandardDuration(int standardDuration) {
        this.standardDuration = standardDuration;
    }

    public void setStandardVideoCover(String standardVideoCover) {
        this.standardVideoCover = standardVideoCover;
    }

    public void setStandardVideoUrl(String standardVideoUrl) {
        this.standardVideoUrl = standardVideoUrl;
    }

    public void setStudyRecordId(String studyRecordId) {
        this.studyRecordId = studyRecordId;
    }

    public void setUploadNum(int uploadNum) {
        this.uploadNum = uploadNum;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }
}
