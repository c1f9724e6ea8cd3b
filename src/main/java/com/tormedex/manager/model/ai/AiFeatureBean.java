/*
 * Response model that carries a list of AiFeatureList entries on top of the shared response fields
 * it inherits from BaseResponse.
 */
package com.tormedex.manager.model.ai;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class AiFeatureBean extends BaseResponse implements BaseModel {
    private List<AiFeatureList> list;

    /**
     * Never returns null: an unset list yields a fresh empty ArrayList on each call, so anything
     * added to that result does not reach the bean.
     */
    public List<AiFeatureList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<AiFeatureList> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        return null;
    }
}
