/*
 * Holds a list of OwnStudyDetailList course entries and an uploadNum count, and build fills a new
 * instance with six courses. The bean implements Serializable as well as BaseModel, so it can pass
 * through Java serialization, which also needs each item in a non-empty list to be serializable.
 * Each course is created, filled through its setters and appended in order. getList maps a null
 * list to a new empty list that is not stored.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OwnStudyDetailBean extends BaseResponse implements BaseModel, Serializable {

    private List<OwnStudyDetailList> list;
    /**
     * Set independently of the list: build gives 45 while adding six entries, so this count does
     * not come from the list size.
     */
    private int uploadNum;//已上传课程数量

    /**
     * Returns a new bean after setSuccess(true). The cast to T is unchecked, so assigning it to an
     * unrelated BaseModel type throws ClassCastException at the caller.
     */
    @Override
    public <T extends BaseModel> T build() {
        OwnStudyDetailBean bean = new OwnStudyDetailBean();

        bean.setSuccess(true);
        bean.setUploadNum(45);

        List<OwnStudyDetailList> list = new ArrayList<>();
        // currentDuration moves against standardDuration across the entries: 0 of 120, then 119 of
        // 240, then 456 of 456 for the last four. approveState stays "0" for the first three
        // entries and becomes "1", "2" and "3" for the last three.
        OwnStudyDetailList list1 = new OwnStudyDetailList();
        list1.setCourseId("045");
        list1.setCourseName("未观看");
        list1.setWatchNum(78);
        list1.setUploadNum(56);
        list1.setStandardDuration(120);
        list1.setCurrentDuration(0);
        list1.setStandardVideoUrl("http://video-storage.example/2022-02-24/5d6f4cf3-7012-4639-bf3e-6a2bc31894ba.mp4");
        list1.setStandardVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        // Only this entry sets videoUrl and videoCover to empty strings. Entries two and three
        // leave them unset, and entries four to six set both links.
        list1.setVideoUrl("");
        list1.setVideoCover("");
        list1.setApproveState("0");
        list1.setStudyRecordId("45");

        list.add(list1);

        OwnStudyDetailList list2 = new OwnStudyDetailList();
        list2.setCourseId("012");
        list2.setCourseName("未看完");
        list2.setWatchNum(12);
        list2.setUploadNum(23);
        list2.setStandardDuration(240);
        list2.setCurrentDuration(119);
        list2.setStandardVideoUrl("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
        list2.setStandardVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list2.setApproveState("0");
        list2.setStudyRecordId("45");

        list.add(list2);

        OwnStudyDetailList list3 = new OwnStudyDetailList();
        list3.setCourseId("135");
        list3.setCourseName("已学习");
        list3.setWatchNum(12);
        list3.setUploadNum(23);
        list3.setStandardDuration(456);
        list3.setCurrentDuration(456);
        list3.setStandardVideoUrl("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
        list3.setStandardVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list3.setApproveState("0");
        list3.setStudyRecordId("45");

        list.add(list3);


        // From here on, each entry has the full duration and its own video. Apart from course id
        // and name, approveState is the only field that changes across entries four, five and six.
        OwnStudyDetailList list4 = new OwnStudyDetailList();
        list4.setCourseId("785");
        list4.setCourseName("待审核");
        list4.setWatchNum(12);
        list4.setUploadNum(23);
        list4.setStandardDuration(456);
        list4.setCurrentDuration(456);
        list4.setStandardVideoUrl("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
        list4.setStandardVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list4.setVideoUrl("http://video-storage.example/2022-02-24/5d6f4cf3-7012-4639-bf3e-6a2bc31894ba.mp4");
        list4.setVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list4.setApproveState("1");
        list4.setStudyRecordId("45");

        list.add(list4);

        OwnStudyDetailList list5 = new OwnStudyDetailList();
        list5.setCourseId("483");
        list5.setCourseName("不合格");
        list5.setWatchNum(12);
        list5.setUploadNum(23);
        list5.setStandardDuration(456);
        list5.setCurrentDuration(456);
        list5.setStandardVideoUrl("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
        list5.setStandardVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list5.setVideoUrl("http://video-storage.example/2022-02-24/5d6f4cf3-7012-4639-bf3e-6a2bc31894ba.mp4");
        list5.setVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list5.setApproveState("2");
        list5.setStudyRecordId("45");

        list.add(list5);

        // courseId "483" repeats the previous entry's id, and every entry uses studyRecordId "45",
        // so code that looks entries up by either id cannot tell them apart.
        OwnStudyDetailList list6 = new OwnStudyDetailList();
        list6.setCourseId("483");
        list6.setCourseName("合格");
        list6.setWatchNum(12);
        list6.setUploadNum(23);
        list6.setStandardDuration(456);
        list6.setCurrentDuration(456);
        list6.setStandardVideoUrl("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
        list6.setStandardVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list6.setVideoUrl("http://video-storage.example/2022-02-24/5d6f4cf3-7012-4639-bf3e-6a2bc31894ba.mp4");
        list6.setVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list6.setApproveState("3");
        list6.setStudyRecordId("45");

        list.add(list6);

        bean.setList(list);

        return (T) bean;
    }

    public List<OwnStudyDetailList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public int getUploadNum() {
        return uploadNum;
    }

    public void setList(List<OwnStudyDetailList> list) {
        this.list = list;
    }

    public void setUploadNum(int uploadNum) {
        this.uploadNum = uploadNum;
    }
}
