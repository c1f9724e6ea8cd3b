/*
 * Wraps a list of GetListItemList entries on top of the BaseResponse fields. build() returns a new
 * successful bean with two fixed entries, and getList never returns null.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GetListItemBean extends BaseResponse implements BaseModel {

    private List<GetListItemList> list;

    /**
     * Adds two entries in order, with scheme item IDs "01" and "02", then casts the bean unchecked
     * to T.
     */
    @Override
    public <T extends BaseModel> T build() {
        GetListItemBean item = new GetListItemBean();
        item.setSuccess(true);
        List<GetListItemList> list = new ArrayList<>();
        GetListItemList bean = new GetListItemList();
        bean.setName("床上浴擦");
        bean.setDescribes("在床上浴擦");
        bean.setItemType("normal");
        bean.setNormalValue("1次");
        bean.setSchemeItemId("01");
        list.add(bean);

        // The variable is reused, but it points to a new object each time, so the list holds two
        // separate entries.
        bean = new GetListItemList();
        bean.setName("测量体温");
        bean.setDescribes("用温度计测量体温");
        bean.setItemType("supervise");
        bean.setNormalValue("1次");
        bean.setSchemeItemId("02");
        list.add(bean);
        item.setList(list);
        return (T)item;
    }

    /**
     * When the field is null it returns a new empty list that is not stored, so anything added to
     * it is lost and the next call gives another new list.
     */
    public List<GetListItemList> getList() {
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    public void setList(List<GetListItemList> list) {
        this.list = list;
    }
}
