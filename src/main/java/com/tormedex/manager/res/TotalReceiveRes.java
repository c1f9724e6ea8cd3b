/*
 * Pairs an OffLine and an OnLine model in one response. build() fills both from
 * ModelUtils.buildModel and sets success.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.OffLine;
import com.tormedex.manager.model.OnLine;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

public class TotalReceiveRes extends BaseResponse implements BaseModel {

    OffLine offLine;
    OnLine onLine;

    @Override
    public <T extends BaseModel> T build() {
        TotalReceiveRes totalReceiveRes=new TotalReceiveRes();
        totalReceiveRes.setSuccess(true);
        totalReceiveRes.setOffLine(ModelUtils.buildModel(OffLine.class));
        totalReceiveRes.setOnLine(ModelUtils.buildModel(OnLine.class));
        return (T) totalReceiveRes;
    }

    /**
     * Unlike the list-based responses, these getters do no null substitution, so an unset part
     * reads as null and callers must check for it.
     */
    public OffLine getOffLine() {
        return offLine;
    }

    public OnLine getOnLine() {
        return onLine;
    }

    public void setOffLine(OffLine offLine) {
        this.offLine = offLine;
    }

    public void setOnLine(OnLine onLine) {
        this.onLine = onLine;
    }
}
