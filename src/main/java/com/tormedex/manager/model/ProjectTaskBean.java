/*
 * Wraps a list of ProjectTaskList items as a network response. build() returns a new bean marked
 * successful, holding three items whose completed/total pairs are 1/3, 6/10 and 5/5 and which all
 * share one type string.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ProjectTaskBean extends BaseResponse implements BaseModel {
    private List<ProjectTaskList> list;


    @Override
    public <T extends BaseModel> T build() {
        ProjectTaskBean projectTaskBean = new ProjectTaskBean();
        projectTaskBean.setSuccess(true);
        // Items are added in build order, so position 0 holds the 1/3 item. setList then stores
        // this ArrayList itself.
        List<ProjectTaskList> taskLists = new ArrayList<>();
        ProjectTaskList projectTaskList = new ProjectTaskList();
        projectTaskList.setTitle("床上擦浴");
        projectTaskList.setDescription("辅助无法移动的病人，在床上完成洗浴，防止褥疮辅助无法移动的病人。辅助无法移动的病人，在床上完成洗浴，防止褥疮辅助无法移动的病人。辅助无法移动的病人，在床上完成洗浴，防止褥疮辅助无法移动的病人。辅助无法移动的病人，在床上完成洗浴，防止褥疮辅助无法移动的病人。辅助无法移动的病人，在床上完成洗浴，防止褥疮辅助无法移动的病人。辅助无法移动的病人，在床上完成洗浴，防止褥疮辅助无法移动的病人。辅助无法移动的病人，在床上完成洗浴，防止褥疮辅助无法移动的病人。辅助无法移动的病人，在床上完成洗浴，防止褥疮辅助无法移动的病人。辅助无法移动的病人，在床上完成洗浴，防止褥疮辅助无法移动的病人。");
        projectTaskList.setCompleted(1);
        projectTaskList.setTotal(3);
        projectTaskList.setType("vitalSignsMonitor");
        taskLists.add(projectTaskList);

        ProjectTaskList projectTaskList1 = new ProjectTaskList();
        projectTaskList1.setTitle("肌肉功能锻炼");
        projectTaskList1.setDescription("辅助恢复期病人，进行轻度运动，恢复肌肉活力");
        projectTaskList1.setCompleted(6);
        projectTaskList1.setTotal(10);
        projectTaskList1.setType("vitalSignsMonitor");
        taskLists.add(projectTaskList1);

        ProjectTaskList projectTaskList2 = new ProjectTaskList();
        projectTaskList2.setTitle("巡房监督");
        projectTaskList2.setDescription("监督方案执行情况及观察病人恢复情况");
        projectTaskList2.setCompleted(5);
        projectTaskList2.setTotal(5);
        projectTaskList2.setType("vitalSignsMonitor");
        taskLists.add(projectTaskList2);
        projectTaskBean.setList(taskLists);
        return (T) projectTaskBean;
    }

    /**
     * Never returns null. When list is unset it hands back a new empty ArrayList that is not
     * stored, so items added to that result are lost and the next call returns another empty list.
     * When list is set, the stored list itself is returned, and changes made to it show in this
     * bean.
     */
    public List<ProjectTaskList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<ProjectTaskList> list) {
        this.list = list;
    }
}
