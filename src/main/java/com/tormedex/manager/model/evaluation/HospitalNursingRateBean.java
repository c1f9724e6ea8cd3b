/*
 * Holds the per-hospital nursing rate rows of a parsed answer; build() gives a successful sample
 * answer with one HospitalNursingRateList row made by ModelUtils.buildModel.
 */
package com.tormedex.manager.model.evaluation;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Nursing evaluation rates per hospital.
 */
public class HospitalNursingRateBean extends BaseResponse implements BaseModel {
    private List<HospitalNursingRateList> list;

    public List<HospitalNursingRateList> getList() {
        // A null list reads as a fresh empty list on each call, so additions to it are not kept;
        // setList is the way to store rows.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<HospitalNursingRateList> list) {
        this.list = list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        HospitalNursingRateBean bean = new HospitalNursingRateBean();
        bean.setSuccess(true);
        List<HospitalNursingRateList> list = new ArrayList<>();
        list.add(ModelUtils.buildModel(HospitalNursingRateList.class));
        bean.setList(list);
        return (T) bean;
    }
}
