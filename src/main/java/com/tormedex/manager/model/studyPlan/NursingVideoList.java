/*
 * Holds one nursing video entry: course id and name, video cover and link, an avatar link, a name,
 * and an upload time stored as a long. build returns a new entry filled with fixed values and an
 * upload time read from ClockTimer at that moment. The String getters turn null into an empty
 * string.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class NursingVideoList extends BaseResponse implements BaseModel {

    private String courseId;//课程id
    private String courseName;//课程名称
    private String videoCover;//视频封面
    private String videoUrl;//视频链接
    private String headUrl;//头像
    private String name;//姓名
    /**
     * A primitive long, so an entry whose setter was never called reports 0 rather than null.
     */
    private long uploadTime;//上传时间

    /**
     * Creates a separate entry instead of filling this one, so calling it leaves the receiver
     * unchanged. The unchecked cast to T means a wrong target type fails with ClassCastException
     * where the caller assigns the result.
     */
    @Override
    public <T extends BaseModel> T build() {
        NursingVideoList list = new NursingVideoList();

        list.setCourseId("01");
        list.setCourseName("条哇啊");
        list.setVideoUrl("http://video-storage.example/2022-02-24/5d6f4cf3-7012-4639-bf3e-6a2bc31894ba.mp4");
        list.setVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list.setName("王麻子");
        list.setHeadUrl("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list.setUploadTime(ClockTimer.getInstance().getTime());

        return (T) list;
    }

    public String getCourseId() {
        return courseId == null ? "" : courseId;
    }

    public String getCourseName() {
        return courseName == null ? "" : courseName;
    }

    public String getHeadUrl() {
        return headUrl == null ? "" : headUrl;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public String getVideoCover() {
        return videoCover == null ? "" : videoCover;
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

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
