/*
 * Holds a list of SurchargeList entries on top of BaseResponse's success flag, and through build()
 * produces a separate SurchargeBean filled with five hard-coded entries. getList and setList share
 * the one list field. build never reads or changes the receiver's own list; it only creates and
 * returns a new instance. Each entry is filled by calling its setters one by one, with every time
 * field taken from ClockTimer's instance, and is added to a local list that is attached to the new
 * bean only after all five are built.
 */
package com.tormedex.manager.model.surcharge;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseResponse, which supplies setSuccess, and implements BaseModel, whose build contract
 * is met below.
 */
public class SurchargeBean extends BaseResponse implements BaseModel {
    /**
     * Stays null until setList is called, so read it through getList, which never returns null.
     */
    private List<SurchargeList> list;

    /**
     * Returns the stored list, or, when the field is null, a new empty ArrayList on each call;
     * items added to that empty list are not kept by the bean, so store a list with setList first.
     */
    public List<SurchargeList> getList() {
        return null == list ? new ArrayList<SurchargeList>() : list;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through getList; passing null returns the bean to the empty-list case.
     */
    public void setList(List<SurchargeList> list) {
        this.list = list;
    }


    /**
     * Ignores this instance's state and returns a new SurchargeBean; because of the unchecked
     * cast, the caller's T must be SurchargeBean or a supertype of it, or a ClassCastException is
     * thrown where the result is assigned.
     */
    @Override
    public <T extends BaseModel> T build() {
        SurchargeBean surchargeBean = new SurchargeBean();
        // Sets the inherited success flag on the new bean only, not on this.
        surchargeBean.setSuccess(true);

        // Local list that shadows the field of the same name; it is filled first and handed to the
        // new bean at the end.
        List<SurchargeList> list = new ArrayList<>();

        // All five entries set the same fields in the same order; their amounts are 432, 234, 69,
        // 99 and 99, which add up to 933.
        SurchargeList surchargeList1 = new SurchargeList();
        surchargeList1.setSuccess(true);
        surchargeList1.setOrderId("110");
        surchargeList1.setOrderNo("14235432543645645");
        // Each time field makes its own call to ClockTimer.getInstance().getTime(), so an entry's
        // times come from separate reads rather than one shared value.
        surchargeList1.setCreateTime(ClockTimer.getInstance().getTime());
        surchargeList1.setCreaterName("张三");
        surchargeList1.setItemName("床位费押金");
        surchargeList1.setAmount(432);
        surchargeList1.setAssociateName("梨方法");
        surchargeList1.setAssociateType(2);
        surchargeList1.setRemark("特如火如荼特特");
        // Notes start collapsed; the flag lives on the entry and is read back through
        // isExpandNotes.
        surchargeList1.setExpandNotes(false);
        surchargeList1.setExtraId("564");
        surchargeList1.setPayTime(ClockTimer.getInstance().getTime());
        // Status and pay way vary across the five entries: status is 0, 0, 1, 2, 0 and pay way is
        // 1, 3, 1, 1, 1.
        surchargeList1.setStatus(0);
        surchargeList1.setPayWay(1);
        surchargeList1.setInvalidTime(ClockTimer.getInstance().getTime());
        surchargeList1.setInvalidName("工会人");
        surchargeList1.setWxQrCode("https//:www.baidu.com/");
        surchargeList1.setRefundId("34");
        surchargeList1.setRefundAmount(67);
        surchargeList1.setRefundWay(1);
        surchargeList1.setRefundState(0);
        surchargeList1.setRefundCreateTime(ClockTimer.getInstance().getTime());
        surchargeList1.setRefundFinishTime(ClockTimer.getInstance().getTime());
        surchargeList1.setRefundName("与太容");
        surchargeList1.setRefundRemark("供货商然后葛瑞格二个人各色如果我热狗和人事改革还是地铁");
        list.add(surchargeList1);


        SurchargeList surchargeList2 = new SurchargeList();
        surchargeList2.setSuccess(true);
        // All five entries share order id 110 and differ only in order number, so the order id
        // alone does not tell them apart.
        surchargeList2.setOrderId("110");
        surchargeList2.setOrderNo("5645365473354667534");
        surchargeList2.setCreateTime(ClockTimer.getInstance().getTime());
        surchargeList2.setCreaterName("李四");
        surchargeList2.setItemName("帮忙洗头");
        surchargeList2.setAmount(234);
        surchargeList2.setAssociateName("方法");
        surchargeList2.setAssociateType(1);
        surchargeList2.setRemark("是违反热认为人是违反热认为人是违反热认为人是违反热认为人是违反热认为人");
        surchargeList2.setExpandNotes(false);
        surchargeList2.setExtraId("564");
        surchargeList2.setPayTime(ClockTimer.getInstance().getTime());
        surchargeList2.setStatus(0);
        surchargeList2.setPayWay(3);
        surchargeList2.setInvalidTime(ClockTimer.getInstance().getTime());
        surchargeList2.setInvalidName("工会人");
        surchargeList2.setWxQrCode("https//:www.baidu.com/");
        surchargeList2.setRefundId("34");
        surchargeList2.setRefundAmount(67);
        surchargeList2.setRefundWay(1);
        surchargeList2.setRefundState(0);
        surchargeList2.setRefundCreateTime(ClockTimer.getInstance().getTime());
        surchargeList2.setRefundFinishTime(ClockTimer.getInstance().getTime());
        surchargeList2.setRefundName("与太容");
        surchargeList2.setRefundRemark("供货商然后葛瑞格二");
        list.add(surchargeList2);

        SurchargeList surchargeList3 = new SurchargeList();
        surchargeList3.setSuccess(true);
        surchargeList3.setOrderId("110");
        surchargeList3.setOrderNo("67547645645365645");
        surchargeList3.setCreateTime(ClockTimer.getInstance().getTime());
        surchargeList3.setCreaterName("王二");
        surchargeList3.setItemName("做中午饭");
        surchargeList3.setAmount(69);
        surchargeList3.setAssociateName("方法");
        surchargeList3.setAssociateType(1);
        surchargeList3.setRemark("是违反热认为人是违反热认为人是违反热认为人是违反热认为人是违反热认为人");
        surchargeList3.setExpandNotes(false);
        surchargeList3.setExtraId("564");
        surchargeList3.setPayTime(ClockTimer.getInstance().getTime());
        surchargeList3.setStatus(1);
        surchargeList3.setPayWay(1);
        surchargeList3.setInvalidTime(ClockTimer.getInstance().getTime());
        surchargeList3.setInvalidName("工会人");
        surchargeList3.setWxQrCode("https//:www.baidu.com/");
        surchargeList3.setRefundId("34");
        surchargeList3.setRefundAmount(67);
        surchargeList3.setRefundWay(1);
        surchargeList3.setRefundState(0);
        surchargeList3.setRefundCreateTime(ClockTimer.getInstance().getTime());
        surchargeList3.setRefundFinishTime(ClockTimer.getInstance().getTime());
        surchargeList3.setRefundName("与太容");
        surchargeList3.setRefundRemark("供货商然后葛瑞格二");
        list.add(surchargeList3);

        SurchargeList surchargeList4 = new SurchargeList();
        surchargeList4.setSuccess(true);
        surchargeList4.setOrderId("110");
        surchargeList4.setOrderNo("345234564352654654");
        surchargeList4.setCreateTime(ClockTimer.getInstance().getTime());
        surchargeList4.setCreaterName("麻子");
        surchargeList4.setItemName("发广告");
        surchargeList4.setAmount(99);
        surchargeList4.setAssociateName("认同感");
        surchargeList4.setAssociateType(1);
        surchargeList4.setRemark("是违反热认为人是违反热");
        surchargeList4.setExpandNotes(false);
        // The extra id changes from 564 to 777 here and stays 777 for the fifth entry.
        surchargeList4.setExtraId("777");
        surchargeList4.setPayTime(ClockTimer.getInstance().getTime());
        surchargeList4.setStatus(2);
        surchargeList4.setPayWay(1);
        surchargeList4.setInvalidTime(ClockTimer.getInstance().getTime());
        surchargeList4.setInvalidName("环境");
        surchargeList4.setWxQrCode("https//:www.baidu.com/");
        surchargeList4.setRefundId("34");
        surchargeList4.setRefundAmount(67);
        surchargeList4.setRefundWay(1);
        surchargeList4.setRefundState(0);
        surchargeList4.setRefundCreateTime(ClockTimer.getInstance().getTime());
        surchargeList4.setRefundFinishTime(ClockTimer.getInstance().getTime());
        surchargeList4.setRefundName("与太容");
        surchargeList4.setRefundRemark("供货商然后葛瑞格二");
        list.add(surchargeList4);

        SurchargeList surchargeList5 = new SurchargeList();
        surchargeList5.setSuccess(true);
        surchargeList5.setOrderId("110");
        surchargeList5.setOrderNo("890896878976586756");
        surchargeList5.setCreateTime(ClockTimer.getInstance().getTime());
        surchargeList5.setCreaterName("芊芊");
        surchargeList5.setItemName("通过官方");
        surchargeList5.setAmount(99);
        surchargeList5.setAssociateName("好机");
        surchargeList5.setAssociateType(1);
        surchargeList5.setRemark("乳房的黑色的海滩上儿童还是让他火热天回家让他肉体和监听软件人体的一九二的人");
        surchargeList5.setExpandNotes(false);
        surchargeList5.setExtraId("777");
        surchargeList5.setPayTime(ClockTimer.getInstance().getTime());
        surchargeList5.setStatus(0);
        surchargeList5.setPayWay(1);
        surchargeList5.setInvalidTime(ClockTimer.getInstance().getTime());
        surchargeList5.setInvalidName("空了");
        surchargeList5.setWxQrCode("https//:www.baidu.com/");
        surchargeList5.setRefundId("34");
        surchargeList5.setRefundAmount(67);
        surchargeList5.setRefundWay(1);
        // Refund state is 1 only on this fifth entry; the other four keep 0.
        surchargeList5.setRefundState(1);
        surchargeList5.setRefundCreateTime(ClockTimer.getInstance().getTime());
        surchargeList5.setRefundFinishTime(ClockTimer.getInstance().getTime());
        surchargeList5.setRefundName("\u3423接口");
        surchargeList5.setRefundRemark("乳房的黑色的海滩上儿童还是让他火热天回家让他肉体和监听软件人体的一九二的人");
        list.add(surchargeList5);

        // The list is attached only after all five entries are added, and getList on the result
        // returns this same list object.
        surchargeBean.setList(list);
        return (T) surchargeBean;
    }
}
