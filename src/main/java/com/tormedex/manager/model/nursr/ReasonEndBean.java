/*
 * Wraps a list of ReasonEndList reasons. build() returns a new instance with the success value
 * set, holding two reasons, and only the first is checked.
 */
package com.tormedex.manager.model.nursr;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ReasonEndBean extends BaseResponse implements BaseModel {

    private List<ReasonEndList> list;

    @Override
    public <T extends BaseModel> T build() {
        ReasonEndBean bean = new ReasonEndBean();
        bean.setSuccess(true);
        List<ReasonEndList> list = new ArrayList<>();
        ReasonEndList reasonEndList1 = new ReasonEndList();
        reasonEndList1.setReasonContent("已完成服务");
        reasonEndList1.setChecked(true);
        list.add(reasonEndList1);
        // The second entry skips setChecked, so it reads as unchecked through the boolean default.
        ReasonEndList reasonEndList2 = new ReasonEndList();
        reasonEndList2.setReasonContent("发生口角！");
        list.add(reasonEndList2);
        bean.setList(list);
        return (T) bean;
    }

    /**
     * Falls back to a fresh, unstored empty list when no list was set.
     */
    public List<ReasonEndList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<ReasonEndList> list) {
        this.list = list;
    }

}
