/*
 * Carries three status flags for a nurse, busy, insured and contracted, in a response object;
 * build() supplies a sample with all three set to true.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * @ClassName NurStatus
 * @Description 护士状态
 */

public class NurStatus extends BaseResponse implements BaseModel {
    private boolean isBusy;
    private boolean hasInsure;
    /**
     * 此护士是否签约
     */
    private boolean hasContract;
    public boolean isBusy() {
        return isBusy;
    }

    public boolean isHasContract() {
        return hasContract;
    }

    public boolean isHasInsure() {
        return hasInsure;
    }

    public void setBusy(boolean busy) {
        isBusy = busy;
    }

    public void setHasContract(boolean hasContract) {
        this.hasContract = hasContract;
    }

    public void setHasInsure(boolean hasInsure) {
        this.hasInsure = hasInsure;
    }

    @Override
    public <T extends BaseModel> T build() {
        NurStatus status = new NurStatus();
        status.setBusy(true);
        status.setHasInsure(true);
        status.setHasContract(true);
        return (T) status;
    }
}
