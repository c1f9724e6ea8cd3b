/*
 * Wraps a list of study plans with a rollCount value, and each plan can hold its own list of
 * reference videos, giving two levels of nesting. build() returns a new instance with two plans:
 * the first carries two reference videos and the second none.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Name：学习计划 List
 */
public class StudyPlanBean extends BaseResponse implements BaseModel {

    private int rollCount;
    private List<StudyPlanList> list;

    @Override
    public <T extends BaseModel> T build() {
        StudyPlanBean item = new StudyPlanBean();
        item.setRollCount(1);
        item.setSuccess(true);

        List<StudyPlanList> listData = new ArrayList<>();
        StudyPlanList dataItem = new StudyPlanList();
        dataItem.setPlanName("我是标题！");
        dataItem.setPlanId("01");
        dataItem.setCover("https://upload-images.jianshu.io/upload_images/1315745-b2723d649e24bede.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/500/format/webp");
        dataItem.setPlanDes("我是描述！");
        dataItem.setWatchNum(152);
        dataItem.setUploadNum(12);
        // The reference videos are filled through setters with no duration, orderIndex or
        // updateType, so those read as 0 on them.
        List<ReferenceVideoList> videoList = new ArrayList<>();
        ReferenceVideoList videoItem = new ReferenceVideoList();
        videoItem.setCourseId("01");
        videoItem.setCourseName("我是视频1");
        videoItem.setVideoUrl("http://video-bucket.example/2022-02-24/4c449222-e1e1-4c26-86e4-a20a7ae1d8c6.mp4");
        videoItem.setCover("https://upload-images.jianshu.io/upload_images/1315745-b2723d649e24bede.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/500/format/webp");
        videoList.add(videoItem);

        ReferenceVideoList videoItem2 = new ReferenceVideoList();
        videoItem2.setCourseId("02");
        videoItem2.setCourseName("我是视频2");
        videoItem2.setVideoUrl("http://video-bucket.example/2022-02-24/5d6f4cf3-7012-4639-bf3e-6a2bc31894ba.mp4");
        videoItem2.setCover("https://upload-images.jianshu.io/upload_images/1315745-2948e09e83ecb6f9.jpeg?imageMogr2/auto-orient/strip|imageView2/2/w/1024/format/webp");
        videoList.add(videoItem2);

        dataItem.setList(videoList);
        listData.add(dataItem);

        // The second plan gets no reference list, so its getList() returns a new empty list on
        // each call rather than null.
        StudyPlanList dataItem2 = new StudyPlanList();
        dataItem2.setPlanName("我是标题2！");
        dataItem2.setPlanId("02");
        dataItem2.setCover("https://upload-images.jianshu.io/upload_images/1315745-b2723d649e24bede.jpg?imageMogr2/auto-orient/strip|imageView2/2/w/500/format/webp");
        dataItem2.setPlanDes("我是描述2！");
        dataItem2.setWatchNum(1566);
        dataItem2.setUploadNum(21);
        listData.add(dataItem2);

        item.setList(listData);
        return (T) item;
    }

    public List<StudyPlanList> getList() {
        // A null list becomes a fresh empty list on each call and is not stored back; a non-null
        // list is returned as the same object.
        return list == null ? new ArrayList<>() : list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<StudyPlanList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
