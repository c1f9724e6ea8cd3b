/*
 * Carries a count of unread messages. build() returns a new instance with the success value set
 * and the count fixed at 5. The count is a primitive int, so an unset value reads as 0.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class NumberMessageBean extends BaseResponse implements BaseModel {

    private int unReadMsgNum;

    @Override
    public <T extends BaseModel> T build() {
        NumberMessageBean numberMessageBean = new NumberMessageBean();
        numberMessageBean.setSuccess(true);
        numberMessageBean.setUnReadMsgNum(5);
        return (T) numberMessageBean;
    }

    public int getUnReadMsgNum() {
        return unReadMsgNum;
    }

    public void setUnReadMsgNum(int unReadMsgNum) {
        this.unReadMsgNum = unReadMsgNum;
    }

}
