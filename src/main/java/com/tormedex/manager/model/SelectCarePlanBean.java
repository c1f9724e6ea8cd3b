/*
 * Defines a response model whose list holds groups of selectable care-plan entries, and whose
 * build() returns a fixed, fully populated instance. build() fills two SelectCarePlanList groups
 * with CarePlanList entries, attaches each entry list to its group, and then attaches the group
 * list to a new bean. That bean is flagged as successful through the inherited BaseResponse
 * setter. Reads go through getList(), which never returns null, so callers can iterate the groups
 * and then each group's getItem() without null checks.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseResponse so the group list travels with the success flag that build() sets, and
 * implements BaseModel so it can be produced through the generic build() call.
 */
public class SelectCarePlanBean extends BaseResponse implements BaseModel {
    private List<SelectCarePlanList> list;//最外层分组

    /**
     * Ignores the receiver's own state and returns a new bean each call, so calling it on an
     * existing instance never changes that instance.
     */
    @Override
    public <T extends BaseModel> T build() {
        SelectCarePlanBean model = new SelectCarePlanBean();
        // Set before the list is filled, which is harmless because the flag and the list are
        // independent fields of the new model.
        model.setSuccess(true);
        List<SelectCarePlanList> list = new ArrayList<>();
        SelectCarePlanList carePlanList = new SelectCarePlanList();
        carePlanList.setTitle("一级护理");
        carePlanList.setDescription("适合术后恢复期的病人");
        // Entries are collected in a local list and attached to the group afterwards, and their
        // order here is the order callers will see.
        List<CarePlanList> item = new ArrayList<>();

        // Every entry in this first group sets title, orderItemId, times, days, implement, claim
        // and id, then sets multiple and selected to false, so nothing starts out chosen.
        CarePlanList syncList = new CarePlanList();
        syncList.setTitle("床上擦浴");
        syncList.setOrderItemId("01");
        syncList.setTimes(1);
        syncList.setDays(3);
        syncList.setImplement(1);
        syncList.setClaim("一般午饭后执行");
        syncList.setId("fangan01");
        syncList.setMultiple(false);
        syncList.setSelected(false);
        item.add(syncList);

        CarePlanList syncList2 = new CarePlanList();
        syncList2.setTitle("巡房监督");
        syncList2.setOrderItemId("02");
        syncList2.setTimes(3);
        syncList2.setDays(1);
        syncList2.setImplement(1);
        syncList2.setClaim("注意看看护工有没有误操作");
        syncList2.setId("fangan02");
        syncList2.setMultiple(false);
        syncList2.setSelected(false);
        item.add(syncList2);

        CarePlanList syncList3 = new CarePlanList();
        syncList3.setTitle("测量体温");
        syncList3.setOrderItemId("03");
        syncList3.setTimes(1);
        syncList3.setDays(2);
        syncList3.setImplement(1);
        syncList3.setClaim("上午9：00后每隔2小时汇报1次");
        syncList3.setId("fangan03");
        syncList3.setMultiple(false);
        syncList3.setSelected(false);
        item.add(syncList3);

        CarePlanList syncList4 = new CarePlanList();
        syncList4.setTitle("插胃管");
        syncList4.setOrderItemId("04");
        syncList4.setTimes(5);
        syncList4.setDays(3);
        syncList4.setImplement(1);
        syncList4.setClaim("下午时分开始执行");
        syncList4.setId("vrvsrva");
        syncList4.setMultiple(false);
        syncList4.setSelected(false);
        item.add(syncList4);

        CarePlanList syncList5 = new CarePlanList();
        syncList5.setTitle("喂饭");
        syncList5.setOrderItemId("05");
        syncList5.setTimes(2);
        syncList5.setDays(1);
        syncList5.setImplement(1);
        syncList5.setClaim("一天三次的喂饭行为");
        syncList5.setId("gdrgdrg");
        syncList5.setMultiple(false);
        syncList5.setSelected(false);
        item.add(syncList5);

        CarePlanList syncList6 = new CarePlanList();
        syncList6.setTitle("帮上厕所");
        syncList6.setOrderItemId("06");
        syncList6.setTimes(2);
        syncList6.setDays(1);
        syncList6.setImplement(1);
        syncList6.setClaim("想上厕所的时候给我说哦");
        syncList6.setId("sgrgdrged");
        syncList6.setMultiple(false);
        syncList6.setSelected(false);
        item.add(syncList6);


        CarePlanList syncList7 = new CarePlanList();
        syncList7.setTitle("间合书柜属地");
        // From syncList6 through syncList16 every entry reuses orderItemId "06", so within this
        // group orderItemId matches eleven entries and cannot pick out a single one; use id
        // instead.
        syncList7.setOrderItemId("06");
        syncList7.setTimes(2);
        syncList7.setDays(1);
        syncList7.setImplement(1);
        syncList7.setClaim("说他和他肉体和犹太人和");
        syncList7.setId("bftgjhnfdh");
        syncList7.setMultiple(false);
        syncList7.setSelected(false);
        item.add(syncList7);


        CarePlanList syncList8 = new CarePlanList();
        syncList8.setTitle("一份给建议");
        syncList8.setOrderItemId("06");
        syncList8.setTimes(2);
        syncList8.setDays(1);
        syncList8.setImplement(1);
        syncList8.setClaim("凡人途径而一家人提交地方很多通货紧缩");
        syncList8.setId("jygjyt");
        syncList8.setMultiple(false);
        syncList8.setSelected(false);
        item.add(syncList8);


        CarePlanList syncList9 = new CarePlanList();
        syncList9.setTitle("今天已经的太阳");
        syncList9.setOrderItemId("06");
        syncList9.setTimes(2);
        syncList9.setDays(1);
        syncList9.setImplement(1);
        syncList9.setClaim("热带季风眼看就要居然太阳和身体上法庭");
        syncList9.setId("dhgtdjuyt");
        syncList9.setMultiple(false);
        syncList9.setSelected(false);
        item.add(syncList9);


        CarePlanList syncList10 = new CarePlanList();
        syncList10.setTitle("同时吉他九十人");
        syncList10.setOrderItemId("06");
        syncList10.setTimes(2);
        syncList10.setDays(1);
        syncList10.setImplement(1);
        syncList10.setClaim("一块iiu飞库科特人口与看见对方说他和他给");
        syncList10.setId("jugkfu");
        syncList10.setMultiple(false);
        syncList10.setSelected(false);
        item.add(syncList10);


        CarePlanList syncList11 = new CarePlanList();
        syncList11.setTitle("广东人很高的人");
        syncList11.setOrderItemId("06");
        syncList11.setTimes(2);
        syncList11.setDays(1);
        syncList11.setImplement(1);
        syncList11.setClaim("爱人和身体的也还意思他挺好实体化视图也会让他还有");
        syncList11.setId("grdg");
        syncList11.setMultiple(false);
        syncList11.setSelected(false);
        item.add(syncList11);


        CarePlanList syncList12 = new CarePlanList();
        syncList12.setTitle("等富含淀粉");
        syncList12.setOrderItemId("06");
        syncList12.setTimes(2);
        syncList12.setDays(1);
        syncList12.setImplement(1);
        syncList12.setClaim("的人会更多如果合适的如果有人的");
        syncList12.setId("gsrgr");
        syncList12.setMultiple(false);
        syncList12.setSelected(false);
        item.add(syncList12);


        CarePlanList syncList13 = new CarePlanList();
        syncList13.setTitle("放下电话发的规划");
        syncList13.setOrderItemId("06");
        syncList13.setTimes(2);
        syncList13.setDays(1);
        syncList13.setImplement(1);
        syncList13.setClaim("让嘎然虎牙二氧化碳人员混入同时也会让他人非人的三国演义Greg有");
        // This id is the same as syncList12's, so a lookup by id in this group finds two entries,
        // and which one it returns depends on the search order.
        syncList13.setId("gsrgr");
        syncList13.setMultiple(false);
        syncList13.setSelected(false);
        item.add(syncList13);


        CarePlanList syncList14 = new CarePlanList();
        syncList14.setTitle("事故认定书");
        syncList14.setOrderItemId("06");
        syncList14.setTimes(2);
        syncList14.setDays(1);
        syncList14.setImplement(1);
        syncList14.setClaim("啊各色人噶但如果惹人厌合同收到合同");
        syncList14.setId("sgrf");
        syncList14.setMultiple(false);
        syncList14.setSelected(false);
        item.add(syncList14);


        CarePlanList syncList15 = new CarePlanList();
        syncList15.setTitle("是的人个人");
        syncList15.setOrderItemId("06");
        syncList15.setTimes(2);
        syncList15.setDays(1);
        syncList15.setImplement(1);
        syncList15.setClaim("奥古斯热火噶人的话应该有人要神探狄仁杰");
        syncList15.setId("grgr");
        syncList15.setMultiple(false);
        syncList15.setSelected(false);
        item.add(syncList15);


        CarePlanList syncList16 = new CarePlanList();
        syncList16.setTitle("色鬼方式如果");
        syncList16.setOrderItemId("06");
        syncList16.setTimes(2);
        syncList16.setDays(1);
        syncList16.setImplement(1);
        syncList16.setClaim("深入骨髓让嘎然果然是的故事如果是");
        syncList16.setId("grgd");
        syncList16.setMultiple(false);
        syncList16.setSelected(false);
        item.add(syncList16);


        // setItem keeps the list reference itself, so entries added to item after this line would
        // still show up in the group.
        carePlanList.setItem(item);


        list.add(carePlanList);

        SelectCarePlanList carePlanList2 = new SelectCarePlanList();
        carePlanList2.setTitle("二级护理");
        carePlanList2.setDescription("适合病情稳定，基础生活照护的病人，适合病情稳定，基础生活照护的病人，适合病情稳定，基础生活照护的病人");
        List<CarePlanList> item2 = new ArrayList<>();

        // The single entry of the second group never calls setMultiple or setSelected, so those
        // keep whatever CarePlanList gives them by default, unlike the first group, which sets
        // both to false.
        CarePlanList syncList17 = new CarePlanList();
        syncList17.setTitle("肌肉功能锻炼的回答如果对方各大公司的或多或少都会");
        syncList17.setOrderItemId("04");
        syncList17.setTimes(1);
        syncList17.setDays(2);
        syncList17.setImplement(1);
        syncList17.setClaim("饭后一小时执行");
        syncList17.setId("fangan21");
        item2.add(syncList17);

        carePlanList2.setItem(item2);
        list.add(carePlanList2);


        // The finished model holds two groups: the first has 16 entries (syncList to syncList16)
        // and the second has 1 (syncList17).
        model.setList(list);

        // Unchecked cast: T is chosen by the caller, so assigning the result to any BaseModel type
        // other than SelectCarePlanBean or a supertype throws ClassCastException at the call site,
        // not here.
        return (T) model;
    }


    public List<SelectCarePlanList> getList() {
        // Returns a new empty ArrayList while list is null, so anything a caller adds to that
        // returned list is lost and two calls give two different lists; call setList to store a
        // list.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Stores the caller's list by reference with no copy, and null is accepted and later read back
     * as an empty list.
     */
    public void setList(List<SelectCarePlanList> list) {
        this.list = list;
    }
}
