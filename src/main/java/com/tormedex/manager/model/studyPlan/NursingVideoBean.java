/*
 * Carries a list of NursingVideoList entries together with a rollCount value, and build produces a
 * new instance holding three entries. Each entry is filled through its setters and takes its
 * upload time from ClockTimer when build runs, so that time is not a fixed value. getList maps a
 * null list to a new empty list that the bean does not keep.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class NursingVideoBean extends BaseResponse implements BaseModel {

    private List<NursingVideoList> list;
    /**
     * An int with no null handling: a bean that never calls setRollCount reports 0, while build
     * sets 1.
     */
    private int rollCount;//轮询间隔时间

    /**
     * Returns a new bean after setSuccess(true), with three entries whose course ids are "01",
     * "02" and "03". The cast to T is unchecked, so a mismatched target type fails at the caller.
     */
    @Override
    public <T extends BaseModel> T build() {
        NursingVideoBean bean = new NursingVideoBean();

        bean.setSuccess(true);
        bean.setRollCount(1);

        List<NursingVideoList> list = new ArrayList<>();
        NursingVideoList list1 = new NursingVideoList();
        list1.setCourseId("01");
        list1.setCourseName("条哇啊");
        list1.setVideoUrl("http://video-storage.example/2022-02-24/5d6f4cf3-7012-4639-bf3e-6a2bc31894ba.mp4");
        list1.setVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list1.setName("王麻子");
        list1.setHeadUrl("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        // Each entry reads the time in its own call rather than sharing one value across the
        // three.
        list1.setUploadTime(ClockTimer.getInstance().getTime());

        list.add(list1);

        NursingVideoList list2 = new NursingVideoList();
        list2.setCourseId("02");
        list2.setCourseName("冯绍峰");
        list2.setVideoUrl("http://video-storage.example/2022-02-24/4c449222-e1e1-4c26-86e4-a20a7ae1d8c6.mp4");
        list2.setVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list2.setName("二哥如果");
        list2.setHeadUrl("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list2.setUploadTime(ClockTimer.getInstance().getTime());

        list.add(list2);

        NursingVideoList list3 = new NursingVideoList();
        list3.setCourseId("03");
        list3.setCourseName("gerstg");
        list3.setVideoUrl("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
        list3.setVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list3.setName("sghdrhrehe");
        list3.setHeadUrl("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list3.setUploadTime(ClockTimer.getInstance().getTime());

        list.add(list3);

        bean.setList(list);

        return (T) bean;
    }

    public List<NursingVideoList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<NursingVideoList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
