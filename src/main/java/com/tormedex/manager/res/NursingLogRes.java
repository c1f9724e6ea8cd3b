/*
 * Response wrapping a list of NursingLogBean; build returns a separate successful instance whose
 * list holds five results of ModelUtils.buildModel(NursingLogBean.class), with no fields changed
 * afterwards.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.model.NursingLogBean;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NursingLogRes extends BaseResponse implements BaseModel {
    private List<NursingLogBean> nursingLogBeans;

    /**
     * A null field yields a new empty list on every call, and that list is not kept, so adds to it
     * do not reach the response.
     */
    public List<NursingLogBean> getNursingLogBeans() {
        return nursingLogBeans == null ? new ArrayList<>() : nursingLogBeans;
    }

    public void setNursingLogBeans(List<NursingLogBean> nursingLogBeans) {
        this.nursingLogBeans = nursingLogBeans;
    }

    @Override
    public <T extends BaseModel> T build() {
        NursingLogRes res = new NursingLogRes();
        res.setSuccess(true);
        List<NursingLogBean> nursingLogBeans = new ArrayList<>();
        // Five entries, each exactly as buildModel produced it; their contents depend entirely on
        // ModelUtils.
        nursingLogBeans.add(ModelUtils.buildModel(NursingLogBean.class));
        nursingLogBeans.add(ModelUtils.buildModel(NursingLogBean.class));
        nursingLogBeans.add(ModelUtils.buildModel(NursingLogBean.class));
        nursingLogBeans.add(ModelUtils.buildModel(NursingLogBean.class));
        nursingLogBeans.add(ModelUtils.buildModel(NursingLogBean.class));
        res.setNursingLogBeans(nursingLogBeans);
        return (T) res;
    }
}
