/*
 * Holds a payCode string and a time value on top of the BaseResponse fields. build() returns a new
 * successful instance with a fixed payCode and a time read from ClockTimer at the moment it runs.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

public class GetDecoderBean extends BaseResponse implements BaseModel {

    private long time;//时间戳
    private String payCode;

    @Override
    public <T extends BaseModel> T build() {
        GetDecoderBean getDecoderBean = new GetDecoderBean();
        getDecoderBean.setSuccess(true);
        getDecoderBean.setPayCode("https://www.baidu.com/");
        // Unlike the fixed fields, this value comes from the ClockTimer singleton at the moment
        // build runs, so two builds may differ.
        getDecoderBean.setTime(ClockTimer.getInstance().getTime());
        return (T)getDecoderBean;
    }

    /**
     * Returns "" when no payCode was set.
     */
    public String getPayCode() {
        if (payCode == null) {
            return "";
        } else {
            return payCode;
        }
    }

    public long getTime() {
        return time;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
