/*
 * Reports order, service and amount totals together with a per-escort list, as a response object.
 * build() returns a new instance whose totals are literals set apart from the list, so they are
 * not sums over its entries. getList hands back a fresh empty list when none is set.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class InstantServiceReportBean extends BaseResponse implements BaseModel {
    private int totalOrderNum;
    private int totalServiceNum;
    /**
     * A float total, so large or fractional sums are subject to float precision limits.
     */
    private float totalAmount;
    private List<NurseList> list;

    /**
     * The caller binds T through an unchecked cast; the instance build is called on is not
     * modified.
     */
    @Override
    public <T extends BaseModel> T build() {
        InstantServiceReportBean bean = new InstantServiceReportBean();
        bean.setSuccess(true);
        bean.setTotalOrderNum(112);
        bean.setTotalServiceNum(22);
        bean.setTotalAmount(3333f);
        List<NurseList> list1 = new ArrayList<>();
        NurseList nurse1 = new NurseList();
        nurse1.setEscortId("001");
        nurse1.setEscortName("画虎");
        nurse1.setHeadUrl("http://images.example/avatar.jpg");
        nurse1.setOrderNum(1);
        nurse1.setServiceNum(35);
        nurse1.setAmount(445f);
        nurse1.setOrderId("001");
        nurse1.setCustomName("王二");
        // The same nurse1 object is added 20 times, so those 20 positions share one instance and a
        // change made through any of them shows in all.
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        list1.add(nurse1);
        NurseList nurse2 = new NurseList();
        nurse2.setEscortId("002");
        nurse2.setEscortName("方法");
        nurse2.setHeadUrl("https://upload-images.jianshu.io/upload_images/5809200-a99419bb94924e6d.jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
        nurse2.setOrderNum(1);
        nurse2.setServiceNum(35);
        nurse2.setAmount(445f);
        nurse2.setOrderId("002");
        nurse2.setCustomName("码字");
        // nurse2 is appended last, giving 21 entries in total, with nurse2 at index 20.
        list1.add(nurse2);
        bean.setList(list1);
        return (T) bean;
    }

    /**
     * Returns a new empty list whenever the field is null, so adding to that result stores nothing
     * here.
     */
    public List<NurseList> getList() {
        return list != null ? list : new ArrayList<>();
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public int getTotalOrderNum() {
        return totalOrderNum;
    }

    public int getTotalServiceNum() {
        return totalServiceNum;
    }

    public void setList(List<NurseList> list) {
        this.list = list;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalOrderNum(int totalOrderNum) {
        this.totalOrderNum = totalOrderNum;
    }

    public void setTotalServiceNum(int totalServiceNum) {
        this.totalServiceNum = totalServiceNum;
    }
}
