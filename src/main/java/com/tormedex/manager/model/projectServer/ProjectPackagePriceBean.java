/*
 * Holds the list of ProjectPackagePriceList options with the BaseResponse fields; build() returns
 * a new instance marked successful with three options, each an amount string and a month count:
 * 600 for 3, 980 for 6 and 1980 for 12.
 */
package com.tormedex.manager.model.projectServer;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ProjectPackagePriceBean extends BaseResponse implements BaseModel {

    private List<ProjectPackagePriceList> list;

    @Override
    public <T extends BaseModel> T build() {
        ProjectPackagePriceBean bean = new ProjectPackagePriceBean();
        bean.setSuccess(true);

        List<ProjectPackagePriceList> list = new ArrayList<>();
        ProjectPackagePriceList list1 = new ProjectPackagePriceList();
        // Amounts are stored as strings, so any arithmetic or numeric sorting on them needs
        // parsing first.
        list1.setAmount("600");
        list1.setMonths(3);
        list.add(list1);
        ProjectPackagePriceList list2 = new ProjectPackagePriceList();
        list2.setAmount("980");
        list2.setMonths(6);
        list.add(list2);
        ProjectPackagePriceList list3 = new ProjectPackagePriceList();
        list3.setAmount("1980");
        list3.setMonths(12);
        list.add(list3);

        bean.setList(list);
        return (T) bean;
    }

    /**
     * A null list yields an unstored empty list, so additions to it are dropped.
     */
    public List<ProjectPackagePriceList> getList() {
        return list == null?new ArrayList<ProjectPackagePriceList>():list;
    }

    public void setList(List<ProjectPackagePriceList> list) {
        this.list = list;
    }
}
