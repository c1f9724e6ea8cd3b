package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * Response holding a single int count, mNewNumber. build() returns a successful instance with that
 * count set to 3.
 */
public class ComplEvaluNumRes extends BaseResponse implements BaseModel {
    int mNewNumber;

    @Override
    public <T extends BaseModel> T build() {
        ComplEvaluNumRes res = new ComplEvaluNumRes();
        res.setSuccess(true);
        res.setmNewNumber(3);
        return (T) res;
    }

    /**
     * An int field defaults to 0, so an instance that never had the setter called reports 0.
     */
    public int getmNewNumber() {
        return mNewNumber;
    }

    public void setmNewNumber(int mNewNumber) {
        this.mNewNumber = mNewNumber;
    }
}
