/*
 * Response pairing a list of MInvestmentDetail items with a roll count. build() fills eight
 * elements through ModelUtils.buildModel, sets success and sets rollCount to 10, so in the sample
 * the count and the list size differ.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.MInvestmentDetail;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MInvestmentDetailsRes extends BaseResponse implements BaseModel {

    private List<MInvestmentDetail> mInvestmentDetails;
    private int rollCount;

    @Override
    public <T extends BaseModel> T build() {
        MInvestmentDetailsRes mInvestmentDetailsRes = new MInvestmentDetailsRes();
        // Collections.addAll appends its varargs in argument order, giving eight entries in the
        // order written.
        ArrayList mInvestmentDetails = new ArrayList<MInvestmentDetail>();
        Collections.addAll(mInvestmentDetails,
                ModelUtils.buildModel(MInvestmentDetail.class), ModelUtils.buildModel(MInvestmentDetail.class), ModelUtils.buildModel(MInvestmentDetail.class),
                ModelUtils.buildModel(MInvestmentDetail.class), ModelUtils.buildModel(MInvestmentDetail.class), ModelUtils.buildModel(MInvestmentDetail.class),
                ModelUtils.buildModel(MInvestmentDetail.class), ModelUtils.buildModel(MInvestmentDetail.class));
        mInvestmentDetailsRes.setMInvestmentDetail(mInvestmentDetails);
        mInvestmentDetailsRes.setSuccess(true);
        mInvestmentDetailsRes.setRollCount(10);
        return (T) mInvestmentDetailsRes;
    }

    /**
     * The accessor names are singular while the field holds a list. A null field yields a new
     * empty list on every call, and that list is not stored.
     */
    public List<MInvestmentDetail> getMInvestmentDetail() {
        if (mInvestmentDetails==null)
            return new ArrayList<>();
        return mInvestmentDetails;
    }

    public void setMInvestmentDetail(List<MInvestmentDetail> mInvestmentDetails) {
        this.mInvestmentDetails = mInvestmentDetails;
    }
    /**
     * As a primitive, rollCount has no null case and reads 0 until it is set.
     */
    public int getRollCount() {
        return rollCount;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
