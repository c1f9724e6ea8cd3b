/*
 * Holds the standard package rows of a parsed answer; build() gives a successful sample answer
 * with one StandardList row made by ModelUtils.buildModel.
 */
package com.tormedex.manager.model.instantService;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The standard packages of the instant service.
 */
public class StandardBean extends BaseResponse implements BaseModel {
    private List<StandardList> list;

    public List<StandardList> getList() {
        // A null list reads as a new empty list each time, so rows added to it are not kept.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<StandardList> list) {
        this.list = list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        StandardBean bean = new StandardBean();
        bean.setSuccess(true);
        List<StandardList> list = new ArrayList<>();
        list.add(ModelUtils.buildModel(StandardList.class));
        bean.setList(list);
        return (T) bean;
    }
}
