/*
 * Response holding one Refund; build returns a separate successful instance whose Refund comes
 * from ModelUtils.buildModel.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.model.Refund;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

public class RefundRes extends BaseResponse implements BaseModel {
    Refund refund;

    /**
     * A null refund is returned as a new Refund on each call, and that object is not stored.
     */
    public Refund getRefund() {
        return refund == null ? new Refund() : refund;
    }

    public void setRefund(Refund refund) {
        this.refund = refund;
    }

    @Override
    public <T extends BaseModel> T build() {
        RefundRes res = new RefundRes();
        res.setSuccess(true);
        res.setRefund(ModelUtils.buildModel(Refund.class));
        return (T) res;
    }
}
