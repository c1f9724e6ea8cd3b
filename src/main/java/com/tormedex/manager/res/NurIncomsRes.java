/*
 * Response wrapping a list of NurIncom entries in the field nurincomSun. build() returns a new
 * sample with success set and three elements made by ModelUtils.buildModel.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.NurIncom;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class NurIncomsRes extends BaseResponse implements BaseModel {

    List<NurIncom> nurincomSun;

    @Override
    public <T extends BaseModel> T build() {

        NurIncomsRes nurIncomRes = new NurIncomsRes();
        nurIncomRes.setSuccess(true);

        // The list is fully built before setNurincomSun stores it, and the setter keeps this same
        // list reference.
        List<NurIncom> list = new ArrayList<>();
        list.add(ModelUtils.buildModel(NurIncom.class));
        list.add(ModelUtils.buildModel(NurIncom.class));
        list.add(ModelUtils.buildModel(NurIncom.class));
        nurIncomRes.setNurincomSun(list);
        return (T) nurIncomRes;
    }

    /**
     * When the field is null, each call returns a new empty list that is not stored, so additions
     * to it are lost.
     */
    public List<NurIncom> getNurincomSun() {
        if (nurincomSun==null)
            return new ArrayList<>();
        return nurincomSun;
    }

    public void setNurincomSun(List<NurIncom> nurincomSun) {
        this.nurincomSun = nurincomSun;
    }
}
