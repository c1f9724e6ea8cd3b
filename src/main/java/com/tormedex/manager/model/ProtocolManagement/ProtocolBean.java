/*
 * Holds the protocol rows of a parsed answer; build() gives a successful sample answer with one
 * ProtocolList row made by ModelUtils.buildModel.
 */
package com.tormedex.manager.model.ProtocolManagement;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's protocols (agreements) for the protocol management screens.
 */
public class ProtocolBean extends BaseResponse implements BaseModel {
    private List<ProtocolList> list;

    public List<ProtocolList> getList() {
        // With no list set, each call returns a new empty list, so rows added to it are lost; use
        // setList to keep them.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<ProtocolList> list) {
        this.list = list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        ProtocolBean bean = new ProtocolBean();
        bean.setSuccess(true);
        List<ProtocolList> list = new ArrayList<>();
        list.add(ModelUtils.buildModel(ProtocolList.class));
        bean.setList(list);
        return (T) bean;
    }
}
