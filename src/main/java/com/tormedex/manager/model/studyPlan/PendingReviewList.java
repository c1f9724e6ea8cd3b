/*
 * Describes one upload awaiting review: who uploaded it (nurse id, name, avatar URL, hospital),
 * the course, the standard video and cover, and the uploaded video with its id and cover. Every
 * String getter maps null to an empty string, so callers never see null through them. The fields
 * have package access, so other classes in this package can read or write them directly and bypass
 * that null mapping.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

/**
 * Name： 我的待审核列表
 */
public class PendingReviewList extends BaseResponse implements BaseModel {

    /**
     * studyRecordId has a setter and getter, but build() leaves it unset, so an instance from
     * build() reports an empty string for it.
     */
    String studyRecordId; //上传视频Id
    String headUrl;       //头像
    String nurseId;       //护士Id
    String hospitalName;  //医院名称
    String nurseName;     //护士姓名
    String courseName;     //课程名称
    String standardVideoUrl; //标准视频
    String standardVideoCover; //标准视频封面
    /**
     * videoId and studyRecordId are separate fields, and nothing here links one to the other.
     */
    String videoId;       //视频Id
    String videoUrl;      //上传视频
    String videoCover;    //上传视频封面


    @Override
    public <T extends BaseModel> T build() {
        PendingReviewList item = new PendingReviewList();
        item.setNurseId("123");
        item.setNurseName("李四");
        item.setHeadUrl("http://image-bucket.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        item.setHospitalName("温江四医院");
        item.setCourseName("翻身");
        item.setStandardVideoUrl("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
        item.setStandardVideoCover("https://upload-images.jianshu.io/upload_images/1315745-90a81e75f5427cf9.jpeg?imageMogr2/auto-orient/strip|imageView2/2/w/683/format/webp");
        item.setVideoUrl("http://vfx.mtime.cn/Video/2019/03/21/mp4/190321153853126488.mp4");
        item.setVideoCover("https://upload-images.jianshu.io/upload_images/1315745-2948e09e83ecb6f9.jpeg?imageMogr2/auto-orient/strip|imageView2/2/w/1024/format/webp");
        item.setVideoId("123");
        return (T) item;
    }

    public String getCourseName() {
        return courseName == null ? "" : courseName;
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

    public String getStandardVideoCover() {
        return standardVideoCover == null ? "" : standardVideoCover;
    }

    public String getStandardVideoUrl() {
        return standardVideoUrl == null ? "" : standardVideoUrl;
    }

    /**
     * Returns "" both when unset and when set to an empty string, so callers cannot tell those two
     * cases apart.
     */
    public String getStudyRecordId() {
        return studyRecordId == null ? "" : studyRecordId;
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

    public void setCourseName(String courseName) {
        this.courseName = courseName;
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

    public void setStandardVideoCover(String standardVideoCover) {
        this.standardVideoCover = standardVideoCover;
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
}
