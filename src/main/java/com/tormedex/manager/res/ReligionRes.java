/*
 * Response carrying a string array of religions; build returns a separate successful instance
 * holding seven fixed strings.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class ReligionRes extends BaseResponse implements BaseModel {
    String[] religions;

    public String[] getReligions() {
        // A null field is returned as a new zero-length array on each call, so callers can loop
        // over the result without a null check.
        return religions == null ? new String[0] : religions;
    }

    public void setReligions(String[] religions) {
        this.religions = religions;
    }


    @Override
    public <T extends BaseModel> T build() {
        ReligionRes res = new ReligionRes();
        res.setSuccess(true);
        res.setReligions(new String[]{"基督教", "伊斯兰教", "佛教", "道教", "犹太教", "印度教", "其他教派"});
        return (T) res;
    }

}
