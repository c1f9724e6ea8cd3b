/*
 * Wraps ReviewList entries with two counters, rollCount and nurseCount, as a response model.
 * build() produces a new instance with two entries, and getList() never returns null.
 */
package com.tormedex.manager.model.studyPlan;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Name： 我评审的护士
 */
public class ReviewListBean extends BaseResponse implements BaseModel {

    private int rollCount;
    /**
     * Kept apart from the list size: build() sets it to 230 while adding only two entries, so it
     * is not derived from list.
     */
    private int nurseCount;
    private List<ReviewList> list;


    @Override
    public <T extends BaseModel> T build() {
        ReviewListBean item = new ReviewListBean();
        item.setSuccess(true);
        item.setRollCount(2);
        item.setNurseCount(230);

        List<ReviewList> dataListItem = new ArrayList<>();
        ReviewList dataItem = new ReviewList();
        dataItem.setNurseId("01");
        dataItem.setNurseName("测试名字1");
        dataItem.setHeadUrl("");
        dataItem.setHospitalName("华西医院");
        dataListItem.add(dataItem);

        ReviewList dataItem1 = new ReviewList();
        dataItem1.setNurseId("01");
        dataItem1.setNurseName("测试");
        dataItem1.setHeadUrl("");
        dataItem1.setHospitalName("华西医院");
        dataListItem.add(dataItem1);

        item.setList(dataListItem);
        return (T) item;
    }

    public List<ReviewList> getList() {
        // When list is null, each call returns a new empty ArrayList, so adding to it changes
        // nothing here; call setList to store entries.
        return list == null ? new ArrayList<>() : list;
    }

    public int getNurseCount() {
        return nurseCount;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<ReviewList> list) {
        this.list = list;
    }

    public void setNurseCount(int nurseCount) {
        this.nurseCount = nurseCount;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
