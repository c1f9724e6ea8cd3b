/*
 * Carries a list of care plan items alongside the fields inherited from BaseResponse, and its
 * build() assembles a separate response with the success flag set and nine items. Items reach the
 * bean only through setList, which keeps the caller's list by reference. getList hands back that
 * same list, or a fresh empty one while the field is null, so readers never see null.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * CarePlanBean
 * 查询
 */
public class CarePlanBean extends BaseResponse implements BaseModel {

    /**
     * Null until setList is called; read it through getList so the null case turns into an empty
     * list.
     */
    private List<CarePlanList> list;

    /**
     * Does not touch this instance: it creates a separate bean, fills it and returns it, so the
     * caller must use the return value.
     */
    @Override
    public <T extends BaseModel> T build() {
        CarePlanBean carePlanBean = new CarePlanBean();
        carePlanBean.setSuccess(true);

        // Items are collected in this local list and attached with setList only after all nine
        // have been added.
        List<CarePlanList> lists = new ArrayList<>();
        CarePlanList carePlanList = new CarePlanList();
        carePlanList.setExecutor("张三");
        carePlanList.setTitle("床上擦浴");
        carePlanList.setClaim("一般午饭后执行");
        // times and days are stored as given with no check; here they are 1 and 3, while the next
        // item uses 3 and 1.
        carePlanList.setTimes(1);
        carePlanList.setDays(3);
        carePlanList.setImplement(1);
        carePlanList.setOrderItemId("订单照护项目ID_01");
        carePlanList.setExecutorCid("张三01");
        // The first two items use ESCORT_COMPANY_MANAGER and the remaining seven use ESCORTER,
        // which are the two executorType values documented in CarePlanList.
        carePlanList.setExecutorType("ESCORT_COMPANY_MANAGER");
        lists.add(carePlanList);

        CarePlanList carePlanList1 = new CarePlanList();
        carePlanList1.setExecutor("李四");
        carePlanList1.setTitle("肌肉功能锻炼");
        carePlanList1.setClaim("饭后1小时执行");
        carePlanList1.setTimes(3);
        carePlanList1.setDays(1);
        carePlanList1.setImplement(1);
        carePlanList1.setOrderItemId("订单照护项目ID_02");
        carePlanList1.setExecutorCid("李四02");
        carePlanList1.setExecutorType("ESCORT_COMPANY_MANAGER");
        lists.add(carePlanList1);

        CarePlanList carePlanList2 = new CarePlanList();
        carePlanList2.setExecutor("王五");
        carePlanList2.setTitle("测量体温");
        carePlanList2.setClaim("注意看看护工有没有误操作");
        carePlanList2.setTimes(1);
        carePlanList2.setDays(2);
        carePlanList2.setImplement(1);
        carePlanList2.setOrderItemId("订单照护项目ID_03");
        carePlanList2.setExecutorCid("王五03");
        carePlanList2.setExecutorType("ESCORTER");
        lists.add(carePlanList2);

        // This item and the three after it copy every value of the one above. The last two items
        // also keep its orderItemId and executorCid, so seven of the nine items share those two
        // keys, and any lookup by either key finds several matches.
        CarePlanList carePlanList3 = new CarePlanList();
        carePlanList3.setExecutor("王五");
        carePlanList3.setTitle("测量体温");
        carePlanList3.setClaim("注意看看护工有没有误操作");
        carePlanList3.setTimes(1);
        carePlanList3.setDays(2);
        carePlanList3.setImplement(1);
        carePlanList3.setOrderItemId("订单照护项目ID_03");
        carePlanList3.setExecutorCid("王五03");
        carePlanList3.setExecutorType("ESCORTER");
        lists.add(carePlanList3);

        CarePlanList carePlanList4 = new CarePlanList();
        carePlanList4.setExecutor("王五");
        carePlanList4.setTitle("测量体温");
        carePlanList4.setClaim("注意看看护工有没有误操作");
        carePlanList4.setTimes(1);
        carePlanList4.setDays(2);
        carePlanList4.setImplement(1);
        carePlanList4.setOrderItemId("订单照护项目ID_03");
        carePlanList4.setExecutorCid("王五03");
        carePlanList4.setExecutorType("ESCORTER");
        lists.add(carePlanList4);

        CarePlanList carePlanList5 = new CarePlanList();
        carePlanList5.setExecutor("王五");
        carePlanList5.setTitle("测量体温");
        carePlanList5.setClaim("注意看看护工有没有误操作");
        carePlanList5.setTimes(1);
        carePlanList5.setDays(2);
        carePlanList5.setImplement(1);
        carePlanList5.setOrderItemId("订单照护项目ID_03");
        carePlanList5.setExecutorCid("王五03");
        carePlanList5.setExecutorType("ESCORTER");
        lists.add(carePlanList5);

        CarePlanList carePlanList6 = new CarePlanList();
        carePlanList6.setExecutor("王五");
        carePlanList6.setTitle("测量体温");
        carePlanList6.setClaim("注意看看护工有没有误操作");
        carePlanList6.setTimes(1);
        carePlanList6.setDays(2);
        carePlanList6.setImplement(1);
        carePlanList6.setOrderItemId("订单照护项目ID_03");
        carePlanList6.setExecutorCid("王五03");
        carePlanList6.setExecutorType("ESCORTER");
        lists.add(carePlanList6);

        // Differs from the previous items only in executor and in a much longer title; every other
        // field keeps the same values.
        CarePlanList carePlanList7 = new CarePlanList();
        carePlanList7.setExecutor("王五额");
        carePlanList7.setTitle("测量体温的让嘎然嘎达如果打如果的如果速度还是他");
        carePlanList7.setClaim("注意看看护工有没有误操作");
        carePlanList7.setTimes(1);
        carePlanList7.setDays(2);
        carePlanList7.setImplement(1);
        carePlanList7.setOrderItemId("订单照护项目ID_03");
        carePlanList7.setExecutorCid("王五03");
        carePlanList7.setExecutorType("ESCORTER");
        lists.add(carePlanList7);

        CarePlanList carePlanList8 = new CarePlanList();
        carePlanList8.setExecutor("王五发");
        carePlanList8.setTitle("测量体温给世人公认的光和热人隔热隔热");
        carePlanList8.setClaim("注意看看护工有没有误操作");
        carePlanList8.setTimes(1);
        carePlanList8.setDays(2);
        carePlanList8.setImplement(1);
        carePlanList8.setOrderItemId("订单照护项目ID_03");
        carePlanList8.setExecutorCid("王五03");
        carePlanList8.setExecutorType("ESCORTER");
        lists.add(carePlanList8);

        carePlanBean.setList(lists);

        // Unchecked cast: T is whatever the call site infers, and if that is not a supertype of
        // CarePlanBean the mismatch surfaces as a ClassCastException where the result is assigned.
        return (T) carePlanBean;
    }

    /**
     * Returns a new empty ArrayList when the field is null without storing it, so items added to
     * that list are lost. Once a list is set, the same instance comes back and edits to it change
     * the bean.
     */
    public List<com.tormedex.manager.model.CarePlanList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Keeps the reference without copying; null is accepted and makes getList return empty lists
     * again.
     */
    public void setList(List<com.tormedex.manager.model.CarePlanList> list) {
        this.list = list;
    }

}
