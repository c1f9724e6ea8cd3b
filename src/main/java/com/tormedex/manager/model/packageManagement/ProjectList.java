/*
 * Groups service items under a label held in map, with a list of ProjectBean entries and a
 * selected-item counter. build returns a new group holding one item with id "01".
 */
package com.tormedex.manager.model.packageManagement;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectList extends BaseResponse implements BaseModel, Serializable {


    private String map;
    /**
     * Getters never return null: map falls back to "" and list to a new empty list that is not
     * stored.
     */
    private List<ProjectBean> list;
    private int sumItem;
    private int selectItem;

    public ProjectList() {

    }


    @Override
    public <T extends BaseModel> T build() {
        ProjectList projectList = new ProjectList();
        projectList.setMap("起居护理");
        List<ProjectBean> projectBeans = new ArrayList<>();
        ProjectBean projectBean = new ProjectBean();
        projectBean.setItemId("01");
        projectBean.setItemName("剪头");
        projectBeans.add(projectBean);
        projectList.setList(projectBeans);
        return (T) projectList;
    }

    public List<ProjectBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public String getMap() {
        return map == null ? "" : map;
    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Derived from the list on every call, not from the sumItem field: a list of four items gives
     * 4, and an unset list gives 0.
     */
    public int getSumItem() {
        return getList().size();
    }

    public void setList(List<ProjectBean> list) {
        this.list = list;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public void setSumItem(int sumItem) {
        this.sumItem = sumItem;
    }
}
