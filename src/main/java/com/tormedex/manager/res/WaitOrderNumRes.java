/*
 * Carries two waiting-order figures with the inherited success flag; build() returns a sample with
 * success set.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class WaitOrderNumRes extends BaseResponse implements BaseModel {

    /**
     * waitOrderNum is a string while totalCount is an int, so the sample "10" has to be parsed
     * before it can be compared with totalCount's 5.
     */
    String waitOrderNum;
    private int totalCount;

    @Override
    public <T extends BaseModel> T build() {
        WaitOrderNumRes waitOrderNumRes = new WaitOrderNumRes();
        waitOrderNumRes.setSuccess(true);
        waitOrderNumRes.setWaitOrderNum("10");
        waitOrderNumRes.setTotalCount(5);

        return (T) waitOrderNumRes;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getWaitOrderNum() {
        return waitOrderNum;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setWaitOrderNum(String waitOrderNum) {
        this.waitOrderNum = waitOrderNum;
    }
}
