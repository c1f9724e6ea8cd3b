/*
 * Builds a two-level catalogue: a list of ProjectList groups, each holding ProjectBean items.
 * build assembles a new instance with setSuccess(true) and two groups, the first holding items
 * "01" to "04" and the second "11" to "13", added in that order. getList returns a new empty list
 * when none is set.
 */
package com.tormedex.manager.model.packageManagement;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ProjectCategoryBean extends BaseResponse implements BaseModel {

    /**
     * Package-private, unlike the private fields of the sibling classes, so code in this package
     * can read it directly and see null where getList would give an empty list.
     */
    List<ProjectList> list;


    @Override
    public <T extends BaseModel> T build() {
        ProjectCategoryBean projectCategoryBean = new ProjectCategoryBean();
        projectCategoryBean.setSuccess(true);
        List<ProjectList> projectLists = new ArrayList<>();

        // Each group's item list is filled before the group is added; because
        // ProjectList.getSumItem counts its list, the first group reports 4 items and the second
        // 3.
        ProjectList projectList = new ProjectList();
        projectList.setMap("起居护理");
        List<ProjectBean> projectBeans = new ArrayList<>();
        ProjectBean projectBean = new ProjectBean();
        projectBean.setItemId("01");
        projectBean.setItemName("剪头");
        projectBeans.add(projectBean);

        ProjectBean projectBean1 = new ProjectBean();
        projectBean1.setItemId("02");
        projectBean1.setItemName("梳头");
        projectBeans.add(projectBean1);

        ProjectBean projectBean2 = new ProjectBean();
        projectBean2.setItemId("03");
        projectBean2.setItemName("协助床上移动");
        projectBeans.add(projectBean2);

        ProjectBean projectBean3 = new ProjectBean();
        projectBean3.setItemId("04");
        projectBean3.setItemName("修剪指/趾甲");
        projectBeans.add(projectBean3);

        projectList.setList(projectBeans);
        projectLists.add(projectList);

        ProjectList projectList1 = new ProjectList();
        projectList1.setMap("卧位护理");
        List<ProjectBean> projectBeanList1 = new ArrayList<>();
        ProjectBean projectBean4 = new ProjectBean();
        projectBean4.setItemId("11");
        projectBean4.setItemName("翻身拍背");
        projectBeanList1.add(projectBean4);

        ProjectBean projectBean5 = new ProjectBean();
        projectBean5.setItemId("12");
        projectBean5.setItemName("户外散步");
        projectBeanList1.add(projectBean5);

        ProjectBean projectBean6 = new ProjectBean();
        projectBean6.setItemId("13");
        projectBean6.setItemName("催乳");
        projectBeanList1.add(projectBean6);

        projectList1.setList(projectBeanList1);
        projectLists.add(projectList1);

        // setList stores the list itself, so the caller receives projectLists exactly as assembled
        // above.
        projectCategoryBean.setList(projectLists);
        return (T) projectCategoryBean;
    }

    public List<ProjectList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<ProjectList> list) {
        this.list = list;
    }
}
