/*
 * Holds a response payload made of a list of OrderTaskList orders, and build() returns a fixed
 * sample of seven orders in place of fetched data. Each order can carry ProjectTaskList items; in
 * the sample only the second and third orders do. getList() never returns null, and it shares the
 * stored list once one is set.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class OrderTaskBean extends BaseResponse implements BaseModel{

    /**
     * Stays null until setList is called; getList hides the null by returning a new empty list on
     * each call.
     */
    private List<OrderTaskList> list;


    @SuppressWarnings("unchecked")
    @Override
    public  <T extends BaseModel> T build() {
        OrderTaskBean taskBean = new OrderTaskBean();
        // Marks the sample as successful through the flag inherited from BaseResponse.
        taskBean.setSuccess(true);
        List<OrderTaskList> data = new ArrayList<>();
        // This first order never gets setItem, so its getItem() returns an empty list.
        OrderTaskList list1 = new OrderTaskList();
        list1.setPatientName("娃娃");
        list1.setHospital("成都医院");
        list1.setDepartment("脑科");
        list1.setBed("33");
        list1.setOrderId("044");
        data.add(list1);
        OrderTaskList list = new OrderTaskList();
        list.setPatientName("赵六");
        list.setHospital("四川大学华西第四医院");
        list.setDepartment("神经内科");
        list.setBed("46");
        list.setOrderId("001");
        // The second order gets three items with the type strings "normal", "vitalSignsMonitor"
        // and "supervise". Completed and total give progress, for example 6 of 10 for the second
        // item and 3 of 3 for the first.
        List<ProjectTaskList> taskList = new ArrayList<>();
        ProjectTaskList projectTaskList1 = new ProjectTaskList();
        projectTaskList1.setTitle("床上擦浴");
        projectTaskList1.setCompleted(3);
        projectTaskList1.setTotal(3);
        projectTaskList1.setType("normal");
        projectTaskList1.setDescription("项目描述1");
        projectTaskList1.setClaim("我是执行要求1");
        projectTaskList1.setTimes(3);
        projectTaskList1.setDays(1);
        taskList.add(projectTaskList1);

        ProjectTaskList projectTaskList2 = new ProjectTaskList();
        projectTaskList2.setTitle("肌肉功能锻炼肌肉功能锻炼肌肉功能锻炼肌肉功能锻炼肌肉功能锻炼肌肉功能锻炼肌肉功能锻炼肌肉功能锻炼");
        projectTaskList2.setCompleted(6);
        projectTaskList2.setTotal(10);
        projectTaskList2.setType("vitalSignsMonitor");
        projectTaskList2.setDescription("项目描述2");
        projectTaskList2.setClaim("我是执行要求2");
        projectTaskList2.setTimes(1);
        projectTaskList2.setDays(3);
        taskList.add(projectTaskList2);

        ProjectTaskList projectTaskList3 = new ProjectTaskList();
        projectTaskList3.setTitle("测量提完");
        projectTaskList3.setCompleted(6);
        projectTaskList3.setTotal(6);
        projectTaskList3.setType("supervise");
        projectTaskList3.setDescription("项目描述3");
        projectTaskList3.setClaim("我是执行要求3");
        projectTaskList3.setTimes(1);
        projectTaskList3.setDays(3);
        taskList.add(projectTaskList3);

        list.setItem(taskList);
        data.add(list);
        OrderTaskList list2 = new OrderTaskList();
        list2.setPatientName("孙七");
        list2.setHospital("四川大学华西第四医院");
        list2.setDepartment("神经内科");
        list2.setBed("46");
        list2.setOrderId("002");
        // The third order carries a single item, completed 1 of a total of 1.
        List<ProjectTaskList> taskList2 = new ArrayList<>();

        ProjectTaskList projectTaskList21 = new ProjectTaskList();
        projectTaskList21.setTitle("巡房监督巡房监督巡房监督巡房监督巡房监督巡房监督巡房监督巡房监督巡房监督");
        projectTaskList21.setCompleted(1);
        projectTaskList21.setTotal(1);
        projectTaskList21.setType("vitalSignsMonitor");
        projectTaskList21.setDescription("项目描述22");
        projectTaskList21.setClaim("我是执行要求22");
        projectTaskList21.setTimes(1);
        projectTaskList21.setDays(3);
        taskList2.add(projectTaskList21);
        list2.setItem(taskList2);
        data.add(list2);
        // Orders four to eight reuse orderId "002". OrderTaskList.equals compares orderId and
        // department, so ("002", 脑科) here is not equal to ("002", 神经内科) above. It does equal the
        // later ("002", 脑科) entry, so indexOf on the list finds this entry first.
        OrderTaskList list3 = new OrderTaskList();
        list3.setPatientName("张三");
        list3.setHospital("四川大学华西第四医院");
        list3.setDepartment("脑科");
        list3.setBed("46");
        list3.setOrderId("002");
        data.add(list3);
        OrderTaskList list4 = new OrderTaskList();
        list4.setPatientName("李四");
        list4.setHospital("四川大学华西第四医院");
        list4.setDepartment("儿科");
        list4.setBed("46");
        list4.setOrderId("002");
        data.add(list4);
        OrderTaskList list5 = new OrderTaskList();
        list5.setPatientName("王二");
        list5.setHospital("四川大学华西第四医院");
        list5.setDepartment("泌尿科");
        list5.setBed("46");
        list5.setOrderId("002");
        data.add(list5);
        OrderTaskList list6 = new OrderTaskList();
        list6.setPatientName("麻子");
        list6.setHospital("四川大学华西第四医院");
        list6.setDepartment("骨科");
        list6.setBed("46");
        list6.setOrderId("002");
        data.add(list6);
        OrderTaskList list7 = new OrderTaskList();
        list7.setPatientName("林子");
        list7.setHospital("四川大学华西第四医院");
        list7.setDepartment("脑科");
        list7.setBed("46");
        list7.setOrderId("002");
        data.add(list7);
        // Stores the local list by reference; later changes to data would show through getList.
        taskBean.setList(data);
        return ((T)taskBean);
    }


    /**
     * @return the list, never null
     */
    public List<OrderTaskList> getList() {
        // The fallback list is not stored, so items added to it are lost. Call setList first when
        // the caller needs to add orders.
        if (list == null) {
            return  new ArrayList<OrderTaskList>();
        }
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<OrderTaskList> list) {
        this.list = list;
    }
}
