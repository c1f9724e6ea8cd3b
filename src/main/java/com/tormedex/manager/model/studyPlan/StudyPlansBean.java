/*
 * Holds a page of study plans as a response model: a roll count plus a list of StudyPlansList
 * entries, and getList never returns null. build ignores the receiver's fields and returns a new
 * bean that is marked successful, has rollCount 1 and holds two fixed plans with state values 1
 * and 2.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class StudyPlansBean extends BaseResponse implements BaseModel {
    private int rollCount;

    private List<StudyPlansList> list;

    public List<StudyPlansList> getList() {
        // When list is null, each call returns a new empty ArrayList that is not stored, so items
        // added to it are lost; use setList to keep a list.
        return list==null?new ArrayList<>():list;
    }

    public void setList(List<StudyPlansList> list) {
        this.list = list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }

    @Override
    public <T extends BaseModel> T build() {
        StudyPlansBean bean = new StudyPlansBean();
        bean.setSuccess(true);
        bean.setRollCount(1);

        List<StudyPlansList> list = new ArrayList<>();

        StudyPlansList list1 = new StudyPlansList();
        list1.setPlanId("01");
        list1.setPlanName("娃娃");
        list1.setCover("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list1.setPlanDes("我防护俄方谁粉色粉色跟他说过他电话是他和同事虽然很痛很痛");
        list1.setWatchNum(563);
        list1.setUploadNum(85);
        list1.setState(1);
        list.add(list1);

        StudyPlansList list2 = new StudyPlansList();
        list2.setPlanId("02");
        list2.setPlanName("分地");
        list2.setCover("http://images.example/2022-02-24/1086f839-140c-4653-97e2-3995b00d9d1f.jpg");
        list2.setPlanDes("规定任何个人的爱的如火如荼的合同单价合同定稿最爱的人哈如何如何好身体如何");
        list2.setWatchNum(423);
        list2.setUploadNum(859);
        list2.setState(2);
        list.add(list2);


        bean.setList(list);
        // The cast is unchecked, so a caller that binds T to another BaseModel type gets a
        // ClassCastException where it uses the result.
        return (T) bean;
    }
}
