/*
 * Wraps the advertisement list of a response, and getList never returns null. build() returns a
 * sample with success set to true and one AdSettingList from ModelUtils.buildModel.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's advertisements (api/company/advertisement/get/list): one AdSettingList each.
 */
public class AdSettingBean extends BaseResponse implements BaseModel {
    private List<AdSettingList> list;

    /**
     * The empty list is new on each call and is not stored, so anything added to it is lost; use
     * setList instead.
     */
    public List<AdSettingList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<AdSettingList> list) {
        this.list = list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        AdSettingBean bean = new AdSettingBean();
        bean.setSuccess(true);
        List<AdSettingList> list = new ArrayList<>();
        list.add(ModelUtils.buildModel(AdSettingList.class));
        bean.setList(list);
        return (T) bean;
    }
}
