/*
 * Wraps a list of TaInsuranceList records; build() fills a new instance with three distinct
 * records, the last one repeated, with times set relative to ClockTimer. getList() returns a
 * fresh, unstored empty list when the field is null.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class TaInsuranceBean extends BaseResponse implements BaseModel {
    private List<TaInsuranceList> list;

    @Override
    public <T extends BaseModel> T build() {
        TaInsuranceBean bean=new TaInsuranceBean();
        bean.setSuccess(true);
        // The final list has nine entries: the first and second records once each and the third
        // seven times as one shared object, so editing any of those seven edits them all.
        List<TaInsuranceList> lists=new ArrayList<>();
        TaInsuranceList itm=new TaInsuranceList();
        itm.setState(3);
        // Start is the clock value minus 998877 and end is the value minus 556677, so start
        // precedes end by 442200 in the clock's units; the two getTime() calls are separate, so
        // the gap can differ slightly.
        itm.setStartTime(ClockTimer.getInstance().getTime()-998877);
        itm.setEndTime(ClockTimer.getInstance().getTime()-556677);
        itm.setAmount(567);
        itm.setEscorterName("二通过");
        itm.setIdCardNum("53454675476574567");
        itm.setOrderId("65456");
        itm.setMealName("《护工豪华版》");
        itm.setMealId("购买保险的套餐id");
        lists.add(itm);
        itm=new TaInsuranceList();
        itm.setState(3);
        itm.setStartTime(ClockTimer.getInstance().getTime()-998877);
        itm.setEndTime(ClockTimer.getInstance().getTime()-556677);
        itm.setAmount(111);
        itm.setEscorterName("范围");
        itm.setIdCardNum("645657567567464");
        itm.setOrderId("65456");
        itm.setMealName("《护工标准版》");
        itm.setMealId("购买保险的套餐id");
        lists.add(itm);
        itm=new TaInsuranceList();
        itm.setState(3);
        itm.setStartTime(ClockTimer.getInstance().getTime()-998877);
        itm.setEndTime(ClockTimer.getInstance().getTime()-556677);
        itm.setAmount(222);
        itm.setEscorterName("会让他");
        itm.setIdCardNum("243368766534523");
        itm.setOrderId("65456");
        itm.setMealName("《护工至尊版》");
        itm.setMealId("购买保险的套餐id");
        lists.add(itm);
        lists.add(itm);
        lists.add(itm);
        lists.add(itm);
        lists.add(itm);
        lists.add(itm);
        lists.add(itm);
        bean.setList(lists);
        return (T) bean;
    }

    public List<TaInsuranceList> getList() {
        if (this.list==null){
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<TaInsuranceList> list) {
        this.list = list;
    }
}
