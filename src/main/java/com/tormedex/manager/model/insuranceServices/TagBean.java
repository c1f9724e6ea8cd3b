/*
 * Wraps a plain list of tag strings; build() returns a new instance holding six fixed strings, and
 * getList() gives a fresh, unstored empty list when the field is null.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class TagBean extends BaseResponse implements BaseModel {
    private List<String> list;

    @Override
    public <T extends BaseModel> T build() {
        TagBean bean=new TagBean();
        bean.setSuccess(true);
        // This local list shadows the field of the same name, and setList stores it on the new
        // bean, not on this one.
        List<String> list=new ArrayList<>();
        list.add("纷纷为");
        list.add("个人的");
        list.add("4而非提到过回");
        list.add("sd如果人");
        list.add("三个人官");
        list.add("股份认购分割");
        bean.setList(list);
        return (T) bean;
    }

    public List<String> getList() {
        if (this.list==null){
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
