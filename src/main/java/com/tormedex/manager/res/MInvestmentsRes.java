/*
 * Response pairing a list of MInvestment items with a roll count. build() adds eight elements made
 * by ModelUtils.buildModel, sets success, and sets rollCount to 10, which does not match the eight
 * entries.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.MInvestment;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MInvestmentsRes extends BaseResponse implements BaseModel {

    private List<MInvestment> mInvestments;
    private int rollCount;

    @Override
    public <T extends BaseModel> T build() {
        MInvestmentsRes mInvestmentsRes = new MInvestmentsRes();
        ArrayList mInvestments = new ArrayList<MInvestment>();
        // Collections.addAll appends the eight arguments in the order written.
        Collections.addAll(mInvestments,
                ModelUtils.buildModel(MInvestment.class), ModelUtils.buildModel(MInvestment.class), ModelUtils.buildModel(MInvestment.class),
                ModelUtils.buildModel(MInvestment.class), ModelUtils.buildModel(MInvestment.class), ModelUtils.buildModel(MInvestment.class),
                ModelUtils.buildModel(MInvestment.class), ModelUtils.buildModel(MInvestment.class));
        mInvestmentsRes.setMInvestments(mInvestments);
        mInvestmentsRes.setSuccess(true);
        mInvestmentsRes.setRollCount(10);
        return (T) mInvestmentsRes;
    }

    /**
     * When mInvestments is null, each call returns a new empty list that is not kept, so writes to
     * it never reach this object.
     */
    public List<MInvestment> getMInvestments() {
        if (mInvestments==null)
            return new ArrayList<>();
        return mInvestments;
    }

    public void setMInvestments(List<MInvestment> mInvestments) {
        this.mInvestments = mInvestments;
    }
    /**
     * This defaults to 0 unless setRollCount runs.
     */
    public int getRollCount() {
        return rollCount;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }


}
