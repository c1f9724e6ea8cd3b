/*
 * Wraps a list of AgeList entries together with a total count. build returns a sample whose
 * entries carry only name, num and percent, so their labels read back as empty strings.
 */
package com.tormedex.manager.model.report;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarerSkillsBean extends BaseResponse implements BaseModel,Serializable{
    private List<AgeList> list;
    private int totalEscorterNum;

    /**
     * Returns a fresh instance and leaves this one unchanged. The cast to T is unchecked, so the
     * caller must ask for CarerSkillsBean or a supertype, or the assignment at the call site fails
     * with ClassCastException.
     */
    @Override
    public <T extends BaseModel> T build() {
        CarerSkillsBean bean = new CarerSkillsBean();
        bean.setSuccess(true);
        bean.setTotalEscorterNum(100);
        List<AgeList> list = new ArrayList<>();
        AgeList bean1 = new AgeList();
        bean1.setNum(66);
        bean1.setPercent(1f);
        bean1.setName("洗头洗头洗头洗头");

        AgeList bean2 = new AgeList();
        bean2.setNum(65);
        bean2.setPercent(1f);
        bean2.setName("订餐订餐订餐订餐");

        AgeList bean3 = new AgeList();
        bean3.setNum(61);
        bean3.setPercent(1f);
        bean3.setName("翻身拍背翻身拍背");

        AgeList bean4 = new AgeList();
        bean4.setNum(67);
        bean4.setPercent(1f);
        bean4.setName("轮椅辅助轮椅辅助");

        AgeList bean5 = new AgeList();
        bean5.setNum(68);
        bean5.setPercent(1f);
        bean5.setName("这是技能这是技能");

        AgeList bean6 = new AgeList();
        bean6.setNum(11);
        bean6.setPercent(1f);
        bean6.setName("11111111");

        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);
        list.add(bean6);
        bean.setList(list);
        return (T) bean;
    }

    /**
     * When list was never set, this returns a new empty list on each call without storing it, so
     * items added to that result are lost; once set, the stored list itself is returned.
     */
    public List<AgeList> getList() {
        return list==null?new ArrayList<>():list;
    }

    public int getTotalEscorterNum() {
        return totalEscorterNum;
    }

    public void setList(List<AgeList> list) {
        this.list = list;
    }

    public void setTotalEscorterNum(int totalEscorterNum) {
        this.totalEscorterNum = totalEscorterNum;
    }
}
