/*
 * Response with a total income figure and a total order count. build() returns a new sample with
 * income 3000.50f, 3 orders and success set.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class MInvestmentDetailCountRes extends BaseResponse implements BaseModel {
    private float allIncomeCount;

    /**
     * The field carries an m prefix, but its accessors are named getAllOrderCount and
     * setAllOrderCount.
     */
    private int mAllOrderCount;

    @Override
    public <T extends BaseModel> T build() {
        MInvestmentDetailCountRes mInvestmentDetailCountRes = new MInvestmentDetailCountRes();
        // 3000.50 is exactly representable as a float, because .5 is a binary fraction.
        mInvestmentDetailCountRes.setAllIncomeCount(3000.50f);
        mInvestmentDetailCountRes.setAllOrderCount(3);
        mInvestmentDetailCountRes.setSuccess(true);
        return (T) mInvestmentDetailCountRes;
    }

    public float getAllIncomeCount() {
        return allIncomeCount;
    }

    public int getAllOrderCount() {
        return mAllOrderCount;
    }

    public void setAllIncomeCount(float allIncomeCount) {
        this.allIncomeCount = allIncomeCount;
    }

    public void setAllOrderCount(int allOrderCount) {
        mAllOrderCount = allOrderCount;
    }
}
