/*
 * Paged response of Refund entries; build returns a separate successful instance with three
 * buildModel refunds, the second and third given should/real strings "500"/"250" and "330"/"330".
 */
package com.tormedex.manager.res;

import com.tormedex.manager.model.Refund;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class RefundsRes extends BaseResponse implements BaseModel {
    List<Refund> refunds;
    int rollCount;

    public List<Refund> getRefunds() {
        return refunds == null ? new ArrayList<>() : refunds;
    }

    public void setRefunds(List<Refund> refunds) {
        this.refunds = refunds;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }

    @Override
    public <T extends BaseModel> T build() {
        RefundsRes res = new RefundsRes();
        res.setSuccess(true);
        List<Refund> refunds = new ArrayList<>();
        // The first refund keeps all of its buildModel values; rollCount is never set in build, so
        // it keeps the int default 0.
        Refund refund = ModelUtils.buildModel(Refund.class);
        refunds.add(refund);
        refund = ModelUtils.buildModel(Refund.class);
        // Amounts are strings; in the second refund real is half of should, and in the third they
        // are equal.
        refund.setShould("500");
        refund.setReal("250");
        refunds.add(refund);
        refund = ModelUtils.buildModel(Refund.class);
        refund.setShould("330");
        refund.setReal("330");
        refunds.add(refund);
        res.setRefunds(refunds);
        return (T) res;
    }
}
