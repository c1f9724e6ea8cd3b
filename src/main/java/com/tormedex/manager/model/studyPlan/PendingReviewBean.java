/*
 * Wraps a list of pending-review entries with a rollCount value, as a BaseResponse that is also a
 * BaseModel. build() assembles a new instance holding two PendingReviewList entries. getList()
 * hands out that list, or an empty one when none was set.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Name： 我的待审核
 */
public class PendingReviewBean extends BaseResponse implements BaseModel {

    /**
     * Set separately from list; build() sets it to 2, matching the two entries it adds, but no
     * code here ties the two together.
     */
    private int rollCount;
    private List<PendingReviewList> list;


    @Override
    public <T extends BaseModel> T build() {
        PendingReviewBean item = new PendingReviewBean();
        item.setSuccess(true);
        item.setRollCount(2);

        List<PendingReviewList> listData = new ArrayList<>();
        PendingReviewList data = new PendingReviewList();
        data.setNurseId("123");
        data.setNurseName("李四");
        data.setHeadUrl("http://image-bucket.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        data.setHospitalName("温江四医院");
        data.setCourseName("翻身");
        data.setStandardVideoUrl("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
        data.setStandardVideoCover("https://upload-images.jianshu.io/upload_images/1315745-90a81e75f5427cf9.jpeg?imageMogr2/auto-orient/strip|imageView2/2/w/683/format/webp");
        data.setVideoUrl("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
        data.setVideoCover("http://image-bucket.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        data.setVideoId("123");
        listData.add(data);

        PendingReviewList data2 = new PendingReviewList();
        data2.setNurseId("123");
        data2.setNurseName("王二");
        data2.setHeadUrl("http://image-bucket.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        data2.setHospitalName("温江四医院");
        data2.setCourseName("站起来了");
        data2.setStandardVideoUrl("http://vfx.mtime.cn/Video/2019/03/21/mp4/190321153853126488.mp4");
        data2.setStandardVideoCover("http://image-bucket.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        data2.setVideoUrl("http://vfx.mtime.cn/Video/2019/03/21/mp4/190321153853126488.mp4");
        data2.setVideoCover("http://image-bucket.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        data2.setVideoId("123");
        listData.add(data2);

        item.setList(listData);


        return (T) item;
    }

    public List<PendingReviewList> getList() {
        // A null list yields a fresh empty ArrayList on each call, so items added to that result
        // are not kept; use setList to attach a list. A non-null list is returned itself, so
        // changes to it show in this object.
        return list == null ? new ArrayList<>() : list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<PendingReviewList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
