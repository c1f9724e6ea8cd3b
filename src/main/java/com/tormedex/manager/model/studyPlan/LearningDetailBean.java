/*
 * Holds one nurse's profile fields and a list of LearningDetailList video entries, and build
 * produces a separate instance with those fields already filled. build creates a new bean, sets
 * the nurse fields, creates two entries, and attaches them with setList. Every String getter turns
 * null into an empty string, and getList turns null into a fresh empty list, so readers need no
 * null checks.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class LearningDetailBean extends BaseResponse implements BaseModel {

    String headUrl;//头像url
    String hospitalName;//所属医院名
    private List<LearningDetailList> list;//各标准视频信息数组
    String nurseId;//护士信息标识id
    String nurseName;//护士姓名

    /**
     * Returns a new bean rather than this one. hospitalName is never set, so getHospitalName on
     * the result gives an empty string. The cast to T is unchecked, so assigning the result to an
     * unrelated BaseModel type throws ClassCastException at the caller.
     */
    @Override
    public <T extends BaseModel> T build() {
        LearningDetailBean bean = new LearningDetailBean();

        bean.setSuccess(true);
        bean.setNurseId("01");
        bean.setNurseName("娃娃");
        bean.setHeadUrl("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");

        // The two entries differ only in name, approveState ("1" and "2") and watchState (1 and
        // 2). Both carry videoId "01". Neither sets studyRecordId, so getStudyRecordId returns an
        // empty string for each.
        List<LearningDetailList> list = new ArrayList<>();
        LearningDetailList list1 = new LearningDetailList();
        list1.setStandardVideoName("标准1名称");
        list1.setStandardVideoUrl("http://video-storage.example/2022-02-24/4c449222-e1e1-4c26-86e4-a20a7ae1d8c6.mp4");
        list1.setStandardVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list1.setVideoUrl("http://video-storage.example/2022-02-24/4c449222-e1e1-4c26-86e4-a20a7ae1d8c6.mp4");
        list1.setVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list1.setApproveState("1");
        list1.setWatchState(1);
        list1.setVideoId("01");

        list.add(list1);

        LearningDetailList list2 = new LearningDetailList();
        list2.setStandardVideoName("标准2名称");
        list2.setStandardVideoUrl("http://video-storage.example/2022-02-24/4c449222-e1e1-4c26-86e4-a20a7ae1d8c6.mp4");
        list2.setStandardVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list2.setVideoUrl("http://video-storage.example/2022-02-24/4c449222-e1e1-4c26-86e4-a20a7ae1d8c6.mp4");
        list2.setVideoCover("http://image-storage.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list2.setApproveState("2");
        list2.setWatchState(2);
        list2.setVideoId("01");

        list.add(list2);

        bean.setList(list);

        return (T) bean;
    }

    public String getHeadUrl() {
        return headUrl == null ? "" : headUrl;
    }

    public String getHospitalName() {
        return hospitalName == null ? "" : hospitalName;
    }

    /**
     * A null list yields a new ArrayList that the bean does not keep, so items added to the
     * returned list are lost. Call setList to attach a list.
     */
    public List<LearningDetailList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public String getNurseId() {
        return nurseId == null ? "" : nurseId;
    }

    public String getNurseName() {
        return nurseName == null ? "" : nurseName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setList(List<LearningDetailList> list) {
        this.list = list;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setNurseName(String nurseName) {
        this.nurseName = nurseName;
    }
}
